/*
 * Replacement of the shop's API server for tests and the start: the server's data, all in memory
 * as plain public fields, loaded from seed.json (beside this class) by ApiServer.reset().
 * Tests read and change these fields directly.
 */
package com.garmeto.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {

    public static class User {
        public int uid;
        public String phone;
        public String password;
        public String passport;
        public String username;
        public String grade = "1"; // "1" normal, "2" VIP
        public String head = "";
        public double balance;
    }

    public static class Topic {
        public int id;
        public String name;
        public String type; // "1" sale page, "2" category page, "3" VIP page
    }

    public static class Banner {
        public int topic;
        public String image;
    }

    public static class Category {
        public int id;
        public int topic;
        public String name;
        public String image;
        public int visible = 1;
    }

    /** A sub-category of a category, shown in sections by /v1/category/tag/{category}. */
    public static class Tag {
        public int id;
        public int category;
        public String section;
        public String name;
        public String image;
    }

    public static class Sku {
        public int skuId;
        public String specification;
        public String price;          // "12.50"
        public String curPrice = "0.00"; // member price, "0.00" = none
        public int number;            // stock
        public int status = 1;        // 0 = off sale
        public int normalPriceUpDown = 3;
        public int vipPriceUpDown = 3;
        public String brand = "嘉美";
        public String factory = "嘉美食品厂";
        public String storage = "常温";
        public String perishable = "12个月";
        public String remark = "";
        public List<String> skuImages = new ArrayList<>();
    }

    public static class Goods {
        public int id;
        public int category;
        public int tag;
        public String name;
        public String thumbnail;
        public int sales;
        public int status = 1;   // 0 = delisted
        public int startPrice;   // minimum order amount, 0 = none
        public List<String> images = new ArrayList<>();
        public List<Sku> sku = new ArrayList<>();
    }

    public static class SaleActivity {
        public int id;
        public String name;
        public String image;
        public String background;
        public String icon;
        public List<Integer> goods = new ArrayList<>();
    }

    public static class Sale {
        public String image;
        public List<SaleActivity> activities = new ArrayList<>();
    }

    public static class Ad {
        public int status; // 1 = show
        public String image;
        public int time;   // seconds
    }

    public static class Region {
        public String regionName;
        public List<Region> city;
        public List<Region> area;
    }

    public static class Address {
        public int id;
        public int uid;
        public String userName;
        public String phone;
        public String province;
        public String city;
        public String country;
        public String street;
        public String shopName;
        public String tag = "0";
        public int flag; // 1 = default
    }

    public static class CartLine {
        public int cartId;
        public int uid;
        public int goodsId;
        public int skuId;
        public int number;
    }

    public static class OrderSku {
        public int skuId;
        public String specification;
        public String image;
        public String price;
        public double curPrice;
    }

    public static class OrderGoods {
        public int goodsId;
        public String goodsName;
        public String thumbnail;
        public String buyPrice;
        public String buyCount;
        public OrderSku sku;
    }

    public static class Order {
        public String orderId;
        public int uid;
        public int status;            // encoded as endpoints.md §3: 0 to pay, 1 paid, 1000001 to evaluate, ...
        public String orderTime;
        public String arrivalTime;
        public String message = "";
        public String payType = "";   // label
        public String invoiceType = "";
        public int invoiceId;
        public String invoiceContent = "1";
        public String payPrice;
        public String payPriceNew;
        public long expireAt;         // epoch ms; the payment countdown ends then
        public boolean locked;        // stock taken
        public Address address;
        public List<OrderGoods> goods = new ArrayList<>();
    }

    public static class Comment {
        public String orderId;
        public int uid;
        public int goodsSatisfaction;
        public int shopAttitude;
        public int deliverSpeed;
        public int deliverymanAttitude;
        public String goodsComment; // JSON text as sent: [{goodsId, skuId, score, comment}]
        public String createAt;
    }

    public static class AfterSale {
        public String orderId;
        public int uid;
        public int type; // 1 return, 2 exchange
        public String descr;
        public String createAt;
    }

    public static class Favorite {
        public int favoriteId;
        public int uid;
        public int type = 1;
        public int contentId;
        public String createAt;
    }

    public static class History {
        public int id;
        public int uid;
        public int contentId;
        public String createAt;
    }

    public static class Invoice {
        public int id;
        public int uid;
        public String company;
        public String taxId;
    }

    public static class SpecialInvoice {
        public int id;
        public int uid;
        public int status; // 0 pending, 1 approved, 2 rejected
        public String companyName;
        public String identification;
        public String registerAddress;
        public String registerPhone;
        public String bankOfDeposit;
        public String bankAccount;
        public String image;
    }

    public static class ConsumeBill {
        public String id; // order id
        public int uid;
        public String type; // the way it was paid: 余额支付, 微信支付, 支付宝支付
        public String createTime;
        public String body;
        public String totalFee;
        public String payLogoUrl;
    }

    public static class RechargeBill {
        public int id;
        public int uid;
        public String type; // the way it was paid
        public String payTime;
        public String title;
        public String price;
        public String givingPrice;
        public String payLogoUrl;
    }

    public static class RefundBill {
        public int id;
        public int refundUserId;
        public String orderId;
        public String refundTitle;
        public String refundOrderId;
        public int refundType;
        public String type; // the refund's kind, shown as text (refundType is its code)
        public String refundLogo;
        public String refundPrice;
        public String refundRemark;
        public String refundTime;
        public int goodsId; // the refunded goods of the order
    }

    /** A payment handed to WeChat Pay or Alipay; it stays unpaid (nothing here confirms it). */
    public static class Payment {
        public int id;
        public int uid;
        public String kind;   // "order", "recharge", "vip"
        public int payType;   // 1 WeChat, 2 Alipay
        public String orderId;
        public String price;
        public String discountId;
        public String vipId;
        public boolean paid;
        public String createAt;
    }

    public static class RechargeTier {
        public int id;
        public String image;
        public String userPrice; // amount paid
        public String sysPrice;  // amount credited (paid + gift)
    }

    public static class VipPlan {
        public int id;
        public int vipId;
        public String price;
        public String name;
        public String cost;
        public String giving;
        public String glass;
    }

    public static class Message {
        public int id;
        public String title;
        public String content;
        public String createAt;
    }

    public static class DiscoveryTopic {
        public String name;
        public int topic;
    }

    public static class Article {
        public int articleId;
        public int topic;
        public String url;
        public String image;
        public String title;
        public String summary;
        public String dateTime;
    }

    public static class ArticleFavorite {
        public int uid;
        public int articleId;
    }

    public static class Problem {
        public String title;
        public String content;
    }

    public static class Application {
        public String shopName;
        public String contacts;
        public String phone;
        public String password;
        public String address;
        public String shopType;
        public String goodsType;
        public String createAt;
    }

    public static class TypeItem {
        public int id;
        public String name;
    }

    public static class Upgrade {
        public int incr;
        public String version;
        public String descr;
        public String url;
    }

    public static class Sts {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String bucket;
        public String folder;
    }

    // ---- seeded data ----
    public List<User> users = new ArrayList<>();
    public List<Topic> topics = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Tag> tags = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public Sale sale = new Sale();
    public List<Ad> ads = new ArrayList<>();
    public List<Region> regions = new ArrayList<>();
    public List<String> arrivalTimes = new ArrayList<>(); // time ranges offered on each of the next days
    public List<Address> addresses = new ArrayList<>();
    public List<CartLine> cart = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<ConsumeBill> consumeBills = new ArrayList<>();
    public List<RechargeBill> rechargeBills = new ArrayList<>();
    public List<RefundBill> refundBills = new ArrayList<>();
    public List<Favorite> favorites = new ArrayList<>();
    public List<History> history = new ArrayList<>();
    public List<Invoice> invoices = new ArrayList<>();
    public List<SpecialInvoice> specialInvoices = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<DiscoveryTopic> discoveryTopics = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<ArticleFavorite> articleFavorites = new ArrayList<>();
    public List<RechargeTier> rechargeTiers = new ArrayList<>();
    public List<VipPlan> vipPlans = new ArrayList<>();
    public List<Problem> problems = new ArrayList<>();
    public List<TypeItem> shopTypes = new ArrayList<>();
    public List<TypeItem> goodsTypes = new ArrayList<>();
    public Upgrade upgrade = new Upgrade();
    public Sts sts = new Sts();

    // ---- made at run time ----
    public List<Comment> comments = new ArrayList<>();
    public List<AfterSale> afterSales = new ArrayList<>();
    public List<Application> applications = new ArrayList<>();
    public List<Payment> payments = new ArrayList<>();
    /** The last SMS code sent to each phone (what an SMS gateway log would show). */
    public Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Session cookie value (sid) to uid. */
    public Map<String, Integer> sessions = new LinkedHashMap<>();
    /** Objects uploaded to the object store, by object key (e.g. "upload/a.jpg"). */
    public Map<String, byte[]> objects = new LinkedHashMap<>();
    /** uid taken for a request that has no valid session cookie; null (default) answers error 6. */
    public Integer fallbackUid;
    public int nextId = 100;

    public synchronized int newId() {
        return ++nextId;
    }

    public User user(int uid) {
        for (User u : users) if (u.uid == uid) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public Goods goods(int id) {
        for (Goods g : goods) if (g.id == id) return g;
        return null;
    }

    public Sku sku(Goods g, int skuId) {
        if (g == null) return null;
        for (Sku s : g.sku) if (s.skuId == skuId) return s;
        return null;
    }

    public Goods goodsOfSku(int skuId) {
        for (Goods g : goods) if (sku(g, skuId) != null) return g;
        return null;
    }

    public Order order(String orderId) {
        for (Order o : orders) if (o.orderId.equals(orderId)) return o;
        return null;
    }

    public List<Order> ordersOf(int uid) {
        List<Order> r = new ArrayList<>();
        for (Order o : orders) if (o.uid == uid) r.add(o);
        return r;
    }

    public List<CartLine> cartOf(int uid) {
        List<CartLine> r = new ArrayList<>();
        for (CartLine c : cart) if (c.uid == uid) r.add(c);
        return r;
    }

    public List<Address> addressesOf(int uid) {
        List<Address> r = new ArrayList<>();
        for (Address a : addresses) if (a.uid == uid) r.add(a);
        return r;
    }

    /** "yyyy-MM-dd HH:mm:ss" of now, the date form the app parses. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

/*
 * Replacement of the shop's API server for tests and the start: the user's own things —
 * favorites, browsing history, wallet, recharge with cash-back, VIP, bills and refund detail,
 * STS credentials for the object store, invoices, messages, upgrade, FAQ and after-sale rules
 * (E24-E30, E52-E62, E64-E70, E75-E77).
 */
package com.garmeto.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static com.garmeto.stub.ApiServer.ApiError;
import static com.garmeto.stub.ApiServer.GSON;
import static com.garmeto.stub.ApiServer.err;
import static com.garmeto.stub.ApiServer.ids;
import static com.garmeto.stub.ApiServer.money;
import static com.garmeto.stub.ApiServer.ok;
import static com.garmeto.stub.ApiServer.tree;

final class MineApi {

    private MineApi() {
    }

    static void register(ApiServer s) {
        // E24 which of these goods are favorites
        s.route("GET", "/v1/favorite/byid", r -> {
            State.User u = r.user();
            List<Integer> want = ids(r.p("contentIds"));
            JsonArray a = new JsonArray();
            for (State.Favorite f : r.state.favorites) {
                if (f.uid == u.uid && f.type == r.pi("type", 1) && want.contains(f.contentId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", f.favoriteId);
                    o.addProperty("contentId", f.contentId);
                    o.addProperty("type", f.type);
                    a.add(o);
                }
            }
            return ok(a);
        });

        // E25 favorites, newest first, paged; a page past the end is data null (the list ends
        // load-more on it; an empty page would be taken for a new, empty first page)
        s.route("GET", "/v1/favorite", r -> {
            State.User u = r.user();
            List<State.Favorite> list = new ArrayList<>();
            for (State.Favorite f : r.state.favorites) {
                if (f.uid == u.uid && f.type == r.pi("type", 1) && r.state.goods(f.contentId) != null) list.add(0, f);
            }
            JsonArray a = new JsonArray();
            for (State.Favorite f : CatalogueApi.page(list, r.pi("page", 1), r.pi("count", 20))) {
                JsonObject o = new JsonObject();
                o.addProperty("favoriteId", f.favoriteId);
                o.addProperty("contentId", f.contentId);
                o.addProperty("createAt", f.createAt);
                o.add("goodsDetail", goodsDetail(r.state.goods(f.contentId)));
                a.add(o);
            }
            if (a.size() == 0) return ok(null);
            JsonObject d = new JsonObject();
            d.addProperty("total", list.size());
            d.add("favorites", a);
            return ok(d);
        });

        // E26 add a favorite
        s.route("POST", "/v1/favorite", r -> {
            State.User u = r.user();
            int contentId = r.pi("contentId", -1);
            int type = r.pi("type", 1);
            if (r.state.goods(contentId) == null) return err(1, "商品不存在");
            for (State.Favorite f : r.state.favorites) {
                if (f.uid == u.uid && f.type == type && f.contentId == contentId) return ok();
            }
            State.Favorite f = new State.Favorite();
            f.favoriteId = r.state.newId();
            f.uid = u.uid;
            f.type = type;
            f.contentId = contentId;
            f.createAt = State.now();
            r.state.favorites.add(f);
            return ok();
        });

        // E27 remove favorites
        s.route("DELETE", "/v1/favorite", r -> {
            State.User u = r.user();
            List<Integer> del = ids(r.p("favoriteIds"));
            List<State.Favorite> gone = new ArrayList<>();
            for (State.Favorite f : r.state.favorites) if (f.uid == u.uid && del.contains(f.favoriteId)) gone.add(f);
            r.state.favorites.removeAll(gone);
            return ok();
        });

        // E28 browsing history, newest first, paged; a page past the end is data null, as E25
        s.route("GET", "/v1/history", r -> {
            State.User u = r.user();
            List<State.History> list = new ArrayList<>();
            for (State.History h : r.state.history) {
                if (h.uid == u.uid && r.state.goods(h.contentId) != null) list.add(0, h);
            }
            JsonArray a = new JsonArray();
            for (State.History h : CatalogueApi.page(list, r.pi("page", 1), r.pi("count", 20))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", h.id);
                o.addProperty("contentId", h.contentId);
                o.addProperty("createAt", h.createAt);
                o.add("goodsDetail", goodsDetail(r.state.goods(h.contentId)));
                a.add(o);
            }
            if (a.size() == 0) return ok(null);
            JsonObject d = new JsonObject();
            d.addProperty("total", list.size());
            d.add("datas", a);
            return ok(d);
        });

        // E29 record a visit (an earlier visit of the same goods is replaced)
        s.route("POST", "/v1/history", r -> {
            State.User u = r.user();
            int contentId = r.pi("contentId", -1);
            if (r.state.goods(contentId) == null) return err(1, "商品不存在");
            List<State.History> old = new ArrayList<>();
            for (State.History h : r.state.history) if (h.uid == u.uid && h.contentId == contentId) old.add(h);
            r.state.history.removeAll(old);
            State.History h = new State.History();
            h.id = r.state.newId();
            h.uid = u.uid;
            h.contentId = contentId;
            h.createAt = State.now();
            r.state.history.add(h);
            return ok();
        });

        // E30 delete history records
        s.route("DELETE", "/v1/history", r -> {
            State.User u = r.user();
            List<Integer> del = ids(r.p("historyIds"));
            List<State.History> gone = new ArrayList<>();
            for (State.History h : r.state.history) if (h.uid == u.uid && del.contains(h.id)) gone.add(h);
            r.state.history.removeAll(gone);
            return ok();
        });

        // E52 balance
        s.route("GET", "/v1/wallet", r -> ok(new JsonPrimitive(money(r.user().balance))));

        // E53 recharge tiers
        s.route("GET", "/v1/recharge/discount", r -> ok(r.state.rechargeTiers));

        // E54 cash-back of an amount: the rate of the highest tier it reaches
        s.route("POST", "/v1/recharge/discount", r -> {
            BigDecimal price;
            try {
                price = new BigDecimal(r.p("price").trim()).setScale(2, RoundingMode.HALF_UP);
            } catch (NumberFormatException e) {
                return err(1, "请输入正确的金额");
            }
            if (price.signum() <= 0) return err(1, "请输入正确的金额");
            BigDecimal rebate = BigDecimal.ZERO;
            State.RechargeTier best = null;
            for (State.RechargeTier t : r.state.rechargeTiers) {
                if (money(t.userPrice).compareTo(price) <= 0 && (best == null || money(t.userPrice).compareTo(money(best.userPrice)) > 0)) {
                    best = t;
                }
            }
            if (best != null) {
                BigDecimal user = money(best.userPrice);
                BigDecimal gift = money(best.sysPrice).subtract(user);
                rebate = price.multiply(gift).divide(user, 2, RoundingMode.DOWN);
            }
            JsonObject d = new JsonObject();
            d.addProperty("user_price", money(price));
            d.addProperty("sys_price", money(price.add(rebate)));
            d.addProperty("rebate", money(rebate));
            return ok(d);
        });

        // E55 recharge through WeChat Pay / Alipay (stays unpaid)
        s.route("POST", "/v1/recharge/pay", r -> {
            State.User u = r.user();
            BigDecimal price;
            try {
                price = new BigDecimal(r.p("price").trim());
            } catch (NumberFormatException e) {
                return err(1, "请输入正确的金额");
            }
            if (price.signum() <= 0) return err(1, "请输入正确的金额");
            State.Payment p = CartOrderApi.payment(r, u, "recharge", r.pi("payType", 0), money(price));
            p.discountId = r.p("discountId");
            return ok(CartOrderApi.sdkData(p));
        });

        // E56 VIP plans
        s.route("GET", "/v1/vip/price", r -> ok(r.state.vipPlans));

        // E57 VIP through WeChat Pay / Alipay (stays unpaid: grade unchanged)
        s.route("POST", "/v1/vip/pay", r -> {
            State.User u = r.user();
            State.VipPlan plan = null;
            for (State.VipPlan v : r.state.vipPlans) if (String.valueOf(v.vipId).equals(r.p("vipId")) || String.valueOf(v.id).equals(r.p("vipId"))) plan = v;
            if (plan == null) return err(1, "会员套餐不存在");
            State.Payment p = CartOrderApi.payment(r, u, "vip", r.pi("payType", 0), plan.price);
            p.vipId = String.valueOf(plan.vipId);
            return ok(CartOrderApi.sdkData(p));
        });

        // E58-E60 bills: pages from 0, data = JSON text of the page, null past the end
        s.route("GET", "/v1/wallet/findConsumeBills", r -> {
            int uid = r.userById().uid;
            List<Object> list = new ArrayList<>();
            for (State.ConsumeBill b : r.state.consumeBills) if (b.uid == uid) list.add(tree(b, "uid"));
            return billPage(r, list);
        });
        s.route("GET", "/v1/wallet/findRechargeBills", r -> {
            int uid = r.userById().uid;
            List<Object> list = new ArrayList<>();
            for (State.RechargeBill b : r.state.rechargeBills) if (b.uid == uid) list.add(tree(b, "uid"));
            return billPage(r, list);
        });
        s.route("GET", "/v1/wallet/findOrderRefundByUserId", r -> {
            int uid = r.userById().uid;
            List<Object> list = new ArrayList<>();
            for (State.RefundBill b : r.state.refundBills) if (b.refundUserId == uid) list.add(tree(b, "goodsId"));
            return billPage(r, list);
        });

        // E61 refund detail of an order
        s.route("GET", "/v1/wallet/findByRefundOrderDetail", r -> {
            State.Order o = r.state.order(r.p("orderId"));
            if (o == null) return err(1, "订单不存在");
            List<State.RefundBill> refunds = new ArrayList<>();
            for (State.RefundBill b : r.state.refundBills) if (b.orderId.equals(o.orderId)) refunds.add(b);
            JsonObject d = new JsonObject();
            State.Address a = o.address;
            d.addProperty("userName", a == null ? "" : a.userName);
            d.addProperty("phone", a == null ? "" : a.phone);
            d.addProperty("address", a == null ? "" : a.province + a.city + a.country + a.street);
            d.addProperty("orderId", o.orderId);
            d.addProperty("arrivalTime", o.arrivalTime);
            d.addProperty("orderTime", o.orderTime);
            d.addProperty("payType", o.payType);
            d.addProperty("invoice", o.invoiceType);
            d.addProperty("message", o.message);
            d.addProperty("payPrice", o.payPrice);
            BigDecimal total = BigDecimal.ZERO;
            for (State.RefundBill b : refunds) total = total.add(money(b.refundPrice));
            d.addProperty("refundMoney", money(total));
            JsonArray goods = new JsonArray();
            for (boolean all : new boolean[]{false, true}) {
                for (State.OrderGoods og : o.goods) {
                    JsonArray rl = new JsonArray();
                    for (State.RefundBill b : refunds) {
                        if (b.goodsId != 0 && b.goodsId != og.goodsId) continue;
                        JsonObject x = new JsonObject();
                        x.addProperty("refundOrderId", b.refundOrderId);
                        x.addProperty("refundType", b.type);
                        x.addProperty("refundPrice", b.refundPrice);
                        x.addProperty("refundTime", b.refundTime);
                        x.addProperty("refundRemark", b.refundRemark);
                        rl.add(x);
                    }
                    if (rl.size() == 0 && !all) continue;
                    JsonObject g = new JsonObject();
                    g.addProperty("goodsId", og.goodsId);
                    g.addProperty("image", og.sku != null && og.sku.image != null ? og.sku.image : og.thumbnail);
                    g.addProperty("name", og.goodsName);
                    g.addProperty("specification", og.sku == null ? "" : og.sku.specification);
                    g.addProperty("goodsPrice", og.buyPrice);
                    g.addProperty("curPrice", og.sku == null ? "0.00" : money(BigDecimal.valueOf(og.sku.curPrice)));
                    g.addProperty("count", og.buyCount);
                    g.add("refundList", rl);
                    goods.add(g);
                }
                if (goods.size() > 0) break;
            }
            d.add("refunGoods", goods);
            return ok(d);
        });

        // E62 STS credentials: the object store is this server. The domain is a host name
        // (localhost), not the IP: for an IP endpoint the OSS SDK sends a Host header only from
        // ClientConfiguration.setIpWithHeader, which the app does not set.
        s.route("GET", "/v1/sts", r -> {
            r.user();
            JsonObject d = tree(r.state.sts);
            d.addProperty("domain", r.base.replace("http://127.0.0.1", "localhost"));
            return ok(d);
        });

        // E64 invoices (null list = none)
        s.route("GET", "/v1/invoice", r -> {
            State.User u = r.user();
            JsonArray normal = new JsonArray();
            for (State.Invoice i : r.state.invoices) if (i.uid == u.uid) normal.add(tree(i, "uid"));
            JsonArray special = new JsonArray();
            for (State.SpecialInvoice i : r.state.specialInvoices) if (i.uid == u.uid) special.add(tree(i, "uid"));
            JsonObject d = new JsonObject();
            if (normal.size() > 0) d.add("invoices", normal);
            if (special.size() > 0) d.add("specialInvoices", special);
            return ok(d);
        });

        // E65 add a normal invoice title (it becomes the first)
        s.route("POST", "/v1/invoice/invoice", r -> {
            State.User u = r.user();
            if (r.p("company").trim().isEmpty()) return err(1, "请填写发票抬头");
            State.Invoice i = new State.Invoice();
            i.id = r.state.newId();
            i.uid = u.uid;
            i.company = r.p("company");
            i.taxId = r.p("taxId");
            r.state.invoices.add(0, i);
            return ok();
        });

        // E66 update a normal invoice title
        s.route("PUT", "/v1/invoice/invoice", r -> {
            State.User u = r.user();
            if (r.p("company").trim().isEmpty()) return err(1, "请填写发票抬头");
            for (State.Invoice i : r.state.invoices) {
                if (i.uid == u.uid && i.id == r.pi("id", -1)) {
                    i.company = r.p("company");
                    i.taxId = r.p("taxId");
                    return ok();
                }
            }
            return err(1, "发票信息不存在");
        });

        // E67 add the VAT invoice qualification (waits for audit: status 0)
        s.route("POST", "/v1/invoice/special", r -> {
            State.User u = r.user();
            checkSpecial(r);
            State.SpecialInvoice i = new State.SpecialInvoice();
            i.id = r.state.newId();
            i.uid = u.uid;
            fillSpecial(i, r);
            r.state.specialInvoices.add(0, i);
            return ok();
        });

        // E68 update it (back to status 0)
        s.route("PUT", "/v1/invoice/special", r -> {
            State.User u = r.user();
            checkSpecial(r);
            for (State.SpecialInvoice i : r.state.specialInvoices) {
                if (i.uid == u.uid && i.id == r.pi("id", -1)) {
                    fillSpecial(i, r);
                    return ok();
                }
            }
            return err(1, "发票信息不存在");
        });

        // E69 delete an invoice: type 1 normal, 3 special (no type: either)
        s.route("DELETE", "/v1/invoice", r -> {
            State.User u = r.user();
            int id = r.pi("id", -1);
            int type = r.pi("type", 0);
            if (type != 3) {
                for (State.Invoice i : r.state.invoices) {
                    if (i.uid == u.uid && i.id == id) {
                        r.state.invoices.remove(i);
                        return ok();
                    }
                }
            }
            if (type != 1) {
                for (State.SpecialInvoice i : r.state.specialInvoices) {
                    if (i.uid == u.uid && i.id == id) {
                        r.state.specialInvoices.remove(i);
                        return ok();
                    }
                }
            }
            return err(1, "发票信息不存在");
        });

        // E70 messages
        s.route("GET", "/v1/msgbox/content", r -> {
            r.user();
            return ok(r.state.messages);
        });

        // E75 upgrade: null when the version code incr is the newest
        s.route("GET", "/v1/upgrade", r -> {
            State.Upgrade up = r.state.upgrade;
            if (r.pi("incr", 0) >= up.incr) return ok(null);
            return ok(up);
        });

        // E76 FAQ, 10 a page (page from 1)
        s.route("POST", "/v1/sys/findProblems", r -> ok(CatalogueApi.page(r.state.problems, Math.max(1, r.pi("page", 1)), 10)));

        // E77 the after-sale rules page
        s.route("POST", "/v1/sys/getBackGoodsUrl", r -> ok(new JsonPrimitive(r.base + "/static/back_goods.html")));
    }

    private static JsonObject billPage(ApiServer.Req r, List<Object> list) {
        int rows = r.pi("rows", 10);
        if (rows < 1) rows = 10;
        List<Object> page = CatalogueApi.page(list, r.pi("pages", 0) + 1, rows);
        return ok(page.isEmpty() ? null : new JsonPrimitive(GSON.toJson(page)));
    }

    /** GoodsDetailEntity per sku: name, thumbnail, skuBean. */
    private static JsonArray goodsDetail(State.Goods g) {
        JsonArray a = new JsonArray();
        for (State.Sku k : g.sku) {
            JsonObject o = new JsonObject();
            o.addProperty("name", g.name);
            o.addProperty("thumbnail", g.thumbnail);
            o.add("skuBean", CatalogueApi.sku(g, k));
            a.add(o);
        }
        return a;
    }

    private static void checkSpecial(ApiServer.Req r) {
        if (r.p("companyName").trim().isEmpty() || r.p("identification").trim().isEmpty()
                || r.p("registerAddress").trim().isEmpty() || r.p("registerPhone").trim().isEmpty()
                || r.p("bankOfDeposit").trim().isEmpty() || r.p("bankAccount").trim().isEmpty()) {
            throw new ApiError(1, "请填写完整的资质信息");
        }
    }

    private static void fillSpecial(State.SpecialInvoice i, ApiServer.Req r) {
        i.status = 0;
        i.companyName = r.p("companyName");
        i.identification = r.p("identification");
        i.registerAddress = r.p("registerAddress");
        i.registerPhone = r.p("registerPhone");
        i.bankOfDeposit = r.p("bankOfDeposit");
        i.bankAccount = r.p("bankAccount");
        i.image = r.p("image");
    }
}

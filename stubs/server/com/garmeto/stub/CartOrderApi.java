/*
 * Replacement of the shop's API server for tests and the start: cart, settlement check,
 * addresses, delivery slots, orders and their status changes, stock lock, evaluation,
 * after-sale requests and payment (E31-E39, E41-E51).
 */
package com.garmeto.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.garmeto.stub.ApiServer.ApiError;
import static com.garmeto.stub.ApiServer.err;
import static com.garmeto.stub.ApiServer.ids;
import static com.garmeto.stub.ApiServer.money;
import static com.garmeto.stub.ApiServer.ok;
import static com.garmeto.stub.ApiServer.tree;

final class CartOrderApi {

    static final int TO_PAY = 0;
    static final int PAID = 1;
    static final int TO_EVALUATE = 1000001;
    static final int RETURNING = 10001;
    static final int EXCHANGING = 20001;
    static final int COMPLETED = 1100001;
    static final int CANCELLED = 100;

    private CartOrderApi() {
    }

    static void register(ApiServer s) {
        // E31 cart lines
        s.route("GET", "/v1/cart", r -> {
            State.User u = r.user();
            JsonArray a = new JsonArray();
            for (State.CartLine c : r.state.cartOf(u.uid)) {
                State.Goods g = r.state.goods(c.goodsId);
                if (g == null) continue;
                State.Sku k = r.state.sku(g, c.skuId);
                JsonObject o = new JsonObject();
                o.addProperty("cartId", c.cartId);
                o.addProperty("goodsId", c.goodsId);
                o.addProperty("skuId", c.skuId);
                o.addProperty("number", c.number);
                o.addProperty("name", g.name);
                o.addProperty("thumbnail", g.thumbnail);
                o.addProperty("status", g.status);
                o.addProperty("startPrice", g.startPrice);
                if (k != null) {
                    JsonObject ks = new JsonObject();
                    ks.addProperty("price", money(k.price));
                    ks.addProperty("curPrice", money(k.curPrice));
                    ks.addProperty("specification", k.specification);
                    ks.addProperty("status", k.status == 1 && k.number > 0 ? 1 : 0);
                    ks.addProperty("number", k.number);
                    o.add("sku", ks);
                }
                a.add(o);
            }
            return ok(a);
        });

        // E32 add to cart (raises an existing line of the same sku)
        s.route("POST", "/v1/cart", r -> {
            State.User u = r.user();
            int number = r.pi("number", 0);
            if (number <= 0) return err(1, "数量错误");
            State.Goods g = r.state.goods(r.pi("goodsId", -1));
            State.Sku k = r.state.sku(g, r.pi("skuId", -1));
            if (g == null || k == null) return err(1, "商品不存在");
            if (g.status != 1) return err(1, "商品已下架");
            if (k.status != 1 || k.number <= 0) return err(1, "商品已售罄");
            State.CartLine line = null;
            for (State.CartLine c : r.state.cartOf(u.uid)) {
                if (c.goodsId == g.id && c.skuId == k.skuId) line = c;
            }
            int total = number + (line == null ? 0 : line.number);
            if (total > k.number) return err(1, "库存不足，仅剩" + k.number + "件");
            if (line == null) {
                line = new State.CartLine();
                line.cartId = r.state.newId();
                line.uid = u.uid;
                line.goodsId = g.id;
                line.skuId = k.skuId;
                r.state.cart.add(line);
            }
            line.number = total;
            return ok();
        });

        // E33 set a line's quantity
        s.route("PUT", "/v1/cart/{cartId}", r -> {
            State.CartLine line = cartLine(r, Integer.parseInt(r.var(0)));
            int number = r.pi("number", 0);
            if (number <= 0) return err(1, "数量错误");
            State.Goods g = r.state.goods(line.goodsId);
            State.Sku k = r.state.sku(g, r.pi("skuId", line.skuId));
            if (k == null) return err(1, "商品不存在");
            if (number > k.number) return err(1, "库存不足，仅剩" + k.number + "件");
            line.skuId = k.skuId;
            line.number = number;
            return ok();
        });

        // E34 delete a line
        s.route("DELETE", "/v1/cart/{cartId}", r -> {
            r.state.cart.remove(cartLine(r, Integer.parseInt(r.var(0))));
            return ok();
        });

        // E35 settlement check of the chosen lines: error 14 when one cannot be bought
        s.route("GET", "/v1/settlement", r -> {
            State.User u = r.user();
            List<Integer> cartIds = ids(r.p("cartIds"));
            if (cartIds.isEmpty()) return err(1, "请选择商品");
            for (int id : cartIds) {
                String problem = problem(r.state, lineOf(r.state, u.uid, id));
                if (problem != null) return err(14, problem);
            }
            return ok();
        });

        // E36 addresses
        s.route("GET", "/v1/address/query", r -> ok(addresses(r.state, r.user().uid)));

        // E37 add an address
        s.route("POST", "/v1/address", r -> {
            State.User u = r.user();
            if (r.p("userName").trim().isEmpty() || r.p("phone").trim().isEmpty() || r.p("province").isEmpty()
                    || r.p("street").trim().isEmpty()) {
                return err(1, "请填写完整的收货信息");
            }
            State.Address a = new State.Address();
            a.id = r.state.newId();
            a.uid = u.uid;
            fill(a, r);
            a.tag = r.p("tag").isEmpty() ? "0" : r.p("tag");
            a.flag = r.pi("flag", 0) == 1 || r.state.addressesOf(u.uid).isEmpty() ? 1 : 0;
            r.state.addresses.add(a);
            if (a.flag == 1) onlyDefault(r.state, a);
            return ok(addresses(r.state, u.uid));
        });

        // E38 edit an address, or (all text fields empty) only its default flag; data = the list
        s.route("PUT", "/v1/address/update/{id}", r -> {
            State.User u = r.user();
            State.Address a = address(r.state, u.uid, Integer.parseInt(r.var(0)));
            boolean flagOnly = r.p("userName").isEmpty() && r.p("phone").isEmpty() && r.p("province").isEmpty()
                    && r.p("street").isEmpty() && r.p("shopName").isEmpty();
            if (!flagOnly) {
                if (r.p("userName").trim().isEmpty() || r.p("phone").trim().isEmpty() || r.p("street").trim().isEmpty()) {
                    return err(1, "请填写完整的收货信息");
                }
                fill(a, r);
            }
            if (!r.p("tag").isEmpty()) a.tag = r.p("tag");
            if (!r.p("flag").isEmpty()) a.flag = r.pi("flag", 0) == 1 ? 1 : 0;
            if (a.flag == 1) onlyDefault(r.state, a);
            return ok(addresses(r.state, u.uid));
        });

        // E39 delete an address
        s.route("DELETE", "/v1/address/delete/{id}", r -> {
            State.User u = r.user();
            r.state.addresses.remove(address(r.state, u.uid, Integer.parseInt(r.var(0))));
            return ok();
        });

        // E41 delivery slots of the next three days (the first slot of the first day is full)
        s.route("GET", "/v1/arrival_time", r -> {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            JsonArray a = new JsonArray();
            for (int day = 1; day <= 3; day++) {
                JsonObject d = new JsonObject();
                d.addProperty("date", f.format(new Date(System.currentTimeMillis() + day * 24 * 3600 * 1000L)));
                JsonArray times = new JsonArray();
                for (int i = 0; i < r.state.arrivalTimes.size(); i++) {
                    JsonObject t = new JsonObject();
                    t.addProperty("timeRange", r.state.arrivalTimes.get(i));
                    t.addProperty("status", day == 1 && i == 0 ? 0 : 1);
                    times.add(t);
                }
                d.add("times", times);
                a.add(d);
            }
            return ok(a);
        });

        // E42 make an order from the chosen cart lines (they leave the cart)
        s.route("POST", "/v1/order", r -> {
            State.User u = r.user();
            List<State.CartLine> lines = new ArrayList<>();
            for (int id : ids(r.p("cartIds"))) lines.add(lineOf(r.state, u.uid, id));
            if (lines.isEmpty()) return err(1, "请选择商品");
            State.Address addr = null;
            for (State.Address a : r.state.addressesOf(u.uid)) if (a.id == r.pi("addressId", -1)) addr = a;
            if (addr == null) return err(1, "请选择收货地址");
            if (r.p("arrivalTime").isEmpty()) return err(1, "请选择配送时间");
            for (State.CartLine c : lines) {
                String problem = problem(r.state, c);
                if (problem != null) return err(14, problem);
            }
            State.Order o = new State.Order();
            o.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", r.state.newId() % 10000);
            o.uid = u.uid;
            o.status = TO_PAY;
            o.orderTime = State.now();
            o.arrivalTime = r.p("arrivalTime");
            o.message = r.p("message");
            o.invoiceContent = r.p("invoiceContent").isEmpty() ? "1" : r.p("invoiceContent");
            o.invoiceId = r.pi("invoiceId", 0);
            if ("1".equals(o.invoiceContent) || o.invoiceId == 0) {
                o.invoiceType = "不开发票";
            } else {
                o.invoiceType = r.pi("invoiceType", 1) == 3 ? "增值税专用发票" : "普通发票";
            }
            o.address = new State.Address();
            o.address.id = addr.id;
            o.address.uid = addr.uid;
            o.address.userName = addr.userName;
            o.address.phone = addr.phone;
            o.address.province = addr.province;
            o.address.city = addr.city;
            o.address.country = addr.country;
            o.address.street = addr.street;
            o.address.shopName = addr.shopName;
            BigDecimal total = BigDecimal.ZERO;
            for (State.CartLine c : lines) {
                State.Goods g = r.state.goods(c.goodsId);
                State.Sku k = r.state.sku(g, c.skuId);
                BigDecimal unit = unitPrice(u, k);
                State.OrderGoods og = new State.OrderGoods();
                og.goodsId = g.id;
                og.goodsName = g.name;
                og.thumbnail = g.thumbnail;
                og.buyPrice = money(unit);
                og.buyCount = String.valueOf(c.number);
                og.sku = new State.OrderSku();
                og.sku.skuId = k.skuId;
                og.sku.specification = k.specification;
                og.sku.image = k.skuImages.isEmpty() ? g.thumbnail : k.skuImages.get(0);
                og.sku.price = k.price;
                og.sku.curPrice = money(k.curPrice).doubleValue();
                o.goods.add(og);
                total = total.add(unit.multiply(BigDecimal.valueOf(c.number)));
            }
            o.payPrice = money(total);
            o.payPriceNew = o.payPrice;
            o.expireAt = System.currentTimeMillis() + 30 * 60 * 1000L;
            r.state.orders.add(o);
            r.state.cart.removeAll(lines);
            JsonObject d = new JsonObject();
            d.addProperty("orderId", o.orderId);
            d.addProperty("orderExpire", expire(o));
            return ok(d);
        });

        // E43 take the order's stock (once; called again before each payment)
        s.route("POST", "/v1/goods/number/lock/{orderId}", r -> {
            State.Order o = order(r, r.var(0));
            payable(o);
            if (decode(o.status) == 2) lock(r.state, o);
            return ok();
        });

        // E44 the user's orders, newest first
        s.route("GET", "/v1/order", r -> {
            State.User u = r.user();
            List<State.Order> list = r.state.ordersOf(u.uid);
            Collections.sort(list, new Comparator<State.Order>() {
                @Override
                public int compare(State.Order a, State.Order b) {
                    return b.orderTime.compareTo(a.orderTime);
                }
            });
            JsonArray a = new JsonArray();
            for (State.Order o : list) a.add(orderJson(o));
            return ok(a);
        });

        // E45 one order
        s.route("GET", "/v1/order/detail", r -> ok(orderJson(order(r, r.p("orderId")))));

        // E46 cancel an unpaid order (its stock goes back)
        s.route("PUT", "/v1/order", r -> {
            State.Order o = order(r, r.p("orderId"));
            if (decode(o.status) != 2) return err(1, "订单当前状态不能取消");
            unlock(r.state, o);
            o.status = CANCELLED;
            return ok();
        });

        // E47 delete a cancelled or completed order
        s.route("DELETE", "/v1/order", r -> {
            State.Order o = order(r, r.p("orderId"));
            int st = decode(o.status);
            if (st != 1 && st != 0) return err(1, "订单当前状态不能删除");
            r.state.orders.remove(o);
            return ok();
        });

        // E48 goods received
        s.route("POST", "/v1/order/recved", r -> {
            State.Order o = order(r, r.p("orderId"));
            if (decode(o.status) != 3) return err(1, "订单当前状态不能确认收货");
            o.status = TO_EVALUATE;
            return ok();
        });

        // E49 evaluate: the order is completed
        s.route("POST", "/v1/comment/order/{orderId}", r -> {
            State.Order o = order(r, r.var(0));
            if (decode(o.status) != 4) return err(1, "订单当前状态不能评价");
            State.Comment c = new State.Comment();
            c.orderId = o.orderId;
            c.uid = o.uid;
            c.goodsSatisfaction = r.pi("goodsSatisfaction", 0);
            c.shopAttitude = r.pi("shopAttitude", 0);
            c.deliverSpeed = r.pi("deliverSpeed", 0);
            c.deliverymanAttitude = r.pi("deliverymanAttitude", 0);
            c.goodsComment = r.p("goodsComment");
            c.createAt = State.now();
            r.state.comments.add(c);
            o.status = COMPLETED;
            return ok();
        });

        // E50 after-sale request: type 2 exchange, otherwise return
        s.route("POST", "/v1/order/customer_service/{orderId}", r -> {
            State.Order o = order(r, r.var(0));
            int st = decode(o.status);
            if (st != 3 && st != 4 && st != 0) return err(1, "订单当前状态不能申请售后");
            State.AfterSale a = new State.AfterSale();
            a.orderId = o.orderId;
            a.uid = o.uid;
            a.type = r.pi("type", 1);
            a.descr = r.p("descr");
            a.createAt = State.now();
            r.state.afterSales.add(a);
            o.status = a.type == 2 ? EXCHANGING : RETURNING;
            return ok();
        });

        // E51 pay an order: 4 from the balance; 1 WeChat / 2 Alipay answer the SDK parameters only
        s.route("POST", "/v1/pay", r -> {
            State.User u = r.user();
            State.Order o = order(r, r.p("orderId"));
            if (decode(o.status) != 2) return err(1, "订单已支付或已取消");
            payable(o);
            int payType = r.pi("payType", 0);
            if (payType == 4) {
                BigDecimal price = money(o.payPrice);
                BigDecimal balance = money(u.balance);
                if (balance.compareTo(price) < 0) return err(1, "余额不足");
                lock(r.state, o);
                u.balance = balance.subtract(price).doubleValue();
                o.status = PAID;
                o.payType = "余额支付";
                State.ConsumeBill b = new State.ConsumeBill();
                b.id = o.orderId;
                b.uid = u.uid;
                b.type = o.payType;
                b.createTime = State.now();
                b.body = "订单支付";
                b.totalFee = o.payPrice;
                b.payLogoUrl = r.state.consumeBills.isEmpty() ? "" : r.state.consumeBills.get(0).payLogoUrl;
                r.state.consumeBills.add(0, b);
                return ok();
            }
            State.Payment p = payment(r, u, "order", payType, o.payPrice);
            p.orderId = o.orderId;
            return ok(sdkData(p));
        });
    }

    // ---- helpers ----

    /** endpoints.md §3: the status the app shows for an encoded status. */
    static int decode(int s) {
        int a = s % 10, b = s / 100 % 10, c = s / 10000 % 10, d = s / 100000 % 10, e = s / 1000000 % 10;
        if (b == 1) return 1;
        if (a == 0) return 2;
        if (a == 1 && b == 0 && c == 0 && d == 0 && e == 0) return 3;
        if (a == 1 && e == 1 && b == 0 && c == 0 && d == 0) return 4;
        if (c >= 1 && c <= 4 && d == 0) return 4 + c;
        if (a == 1 && b == 0 && c == 0 && d == 1 && e == 1) return 0;
        return -1;
    }

    /** Member price for grade "2" when the sku has one, else the price. */
    static BigDecimal unitPrice(State.User u, State.Sku k) {
        BigDecimal cur = money(k.curPrice);
        return "2".equals(u.grade) && cur.signum() != 0 ? cur : money(k.price);
    }

    /** Why a cart line cannot be bought, or null. */
    private static String problem(State s, State.CartLine c) {
        State.Goods g = s.goods(c.goodsId);
        State.Sku k = s.sku(g, c.skuId);
        if (g == null || k == null || g.status != 1) return "商品「" + (g == null ? "" : g.name) + "」已下架，请重新选择";
        if (k.status != 1 || k.number <= 0) return "商品「" + g.name + " " + k.specification + "」已售罄，请重新选择";
        if (c.number > k.number) return "商品「" + g.name + " " + k.specification + "」库存不足，仅剩" + k.number + "件";
        return null;
    }

    private static State.CartLine lineOf(State s, int uid, int cartId) {
        for (State.CartLine c : s.cartOf(uid)) if (c.cartId == cartId) return c;
        throw new ApiError(14, "购物车已变化，请刷新后重试");
    }

    private static State.CartLine cartLine(ApiServer.Req r, int cartId) {
        State.User u = r.user();
        for (State.CartLine c : r.state.cartOf(u.uid)) if (c.cartId == cartId) return c;
        throw new ApiError(1, "购物车商品不存在");
    }

    private static State.Address address(State s, int uid, int id) {
        for (State.Address a : s.addressesOf(uid)) if (a.id == id) return a;
        throw new ApiError(1, "地址不存在");
    }

    private static JsonArray addresses(State s, int uid) {
        JsonArray a = new JsonArray();
        for (State.Address ad : s.addressesOf(uid)) a.add(tree(ad, "uid", "tag"));
        return a;
    }

    private static void fill(State.Address a, ApiServer.Req r) {
        a.userName = r.p("userName");
        a.phone = r.p("phone");
        a.province = r.p("province");
        a.city = r.p("city");
        a.country = r.p("country");
        a.street = r.p("street");
        a.shopName = r.p("shopName");
    }

    private static void onlyDefault(State s, State.Address keep) {
        for (State.Address a : s.addressesOf(keep.uid)) if (a != keep) a.flag = 0;
    }

    static State.Order order(ApiServer.Req r, String orderId) {
        State.User u = r.user();
        State.Order o = r.state.order(orderId);
        if (o == null || o.uid != u.uid) throw new ApiError(1, "订单不存在");
        return o;
    }

    private static void lock(State s, State.Order o) {
        if (o.locked) return;
        for (State.OrderGoods og : o.goods) {
            State.Sku k = s.sku(s.goods(og.goodsId), og.sku.skuId);
            if (k == null || k.number < Integer.parseInt(og.buyCount)) {
                throw new ApiError(14, "商品「" + og.goodsName + "」库存不足");
            }
        }
        for (State.OrderGoods og : o.goods) {
            State.Goods g = s.goods(og.goodsId);
            s.sku(g, og.sku.skuId).number -= Integer.parseInt(og.buyCount);
            g.sales += Integer.parseInt(og.buyCount);
        }
        o.locked = true;
    }

    private static void unlock(State s, State.Order o) {
        if (!o.locked) return;
        for (State.OrderGoods og : o.goods) {
            State.Goods g = s.goods(og.goodsId);
            State.Sku k = s.sku(g, og.sku.skuId);
            if (k != null) {
                k.number += Integer.parseInt(og.buyCount);
                g.sales = Math.max(0, g.sales - Integer.parseInt(og.buyCount));
            }
        }
        o.locked = false;
    }

    /**
     * The payment period in seconds, counted from the order time: the app takes off the time
     * gone since orderTime itself (PayOrder2Activity), so this is not the time left.
     */
    private static long expire(State.Order o) {
        if (decode(o.status) != 2) return 0;
        try {
            long placed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.orderTime).getTime();
            return Math.max(0, (o.expireAt - placed) / 1000);
        } catch (java.text.ParseException e) {
            return Math.max(0, (o.expireAt - System.currentTimeMillis()) / 1000);
        }
    }

    /** An unpaid order whose payment period is over can no longer be locked or paid. */
    private static void payable(State.Order o) {
        if (decode(o.status) == 2 && o.expireAt < System.currentTimeMillis()) {
            throw new ApiError(1, "订单已失效");
        }
    }

    static JsonObject orderJson(State.Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("orderId", o.orderId);
        j.addProperty("status", o.status);
        j.addProperty("payPrice", o.payPrice);
        j.addProperty("payPriceNew", o.payPriceNew);
        j.addProperty("orderExpire", expire(o));
        j.addProperty("orderTime", o.orderTime);
        j.addProperty("arrivalTime", o.arrivalTime);
        j.addProperty("message", o.message);
        j.addProperty("payType", o.payType);
        j.addProperty("invoiceType", o.invoiceType);
        if (o.address != null) j.add("address", tree(o.address, "uid", "tag", "flag"));
        JsonArray goods = new JsonArray();
        for (State.OrderGoods og : o.goods) {
            JsonObject g = tree(og);
            if (og.sku != null) g.getAsJsonObject("sku").remove("price"); // a goods whose sku is gone has none
            goods.add(g);
        }
        j.add("goods", goods);
        return j;
    }

    /** A WeChat Pay or Alipay payment that stays unpaid here. */
    static State.Payment payment(ApiServer.Req r, State.User u, String kind, int payType, String price) {
        if (payType != 1 && payType != 2) throw new ApiError(1, "不支持的支付方式");
        State.Payment p = new State.Payment();
        p.id = r.state.newId();
        p.uid = u.uid;
        p.kind = kind;
        p.payType = payType;
        p.price = price;
        p.createAt = State.now();
        r.state.payments.add(p);
        return p;
    }

    /** payType 1: PayWxData; 2: the Alipay order text. */
    static Object sdkData(State.Payment p) {
        if (p.payType == 2) {
            return new com.google.gson.JsonPrimitive("app_id=local&method=alipay.trade.app.pay&out_trade_no=" + p.id
                    + "&total_amount=" + p.price + "&subject=" + p.kind + "&sign=local");
        }
        JsonObject w = new JsonObject();
        w.addProperty("appid", "wxlocal");
        w.addProperty("partnerid", "1000000001");
        w.addProperty("prepayid", "wx" + p.id);
        w.addProperty("package", "Sign=WXPay");
        w.addProperty("packagex", "Sign=WXPay");
        w.addProperty("noncestr", Integer.toHexString(p.id * 7919));
        w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        w.addProperty("sign", "local");
        return w;
    }
}

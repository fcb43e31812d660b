/*
 * Replacement of the shop's API server for tests and the start: accounts — splash ads, login and
 * logout (session cookie "sid"), SMS codes, register, reset password, merchant application,
 * grade, avatar (E01-E10, E63).
 */
package com.garmeto.stub;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

import static com.garmeto.stub.ApiServer.ApiError;
import static com.garmeto.stub.ApiServer.err;
import static com.garmeto.stub.ApiServer.ok;

final class AccountApi {

    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(ApiServer s) {
        // E01 splash ads
        s.route("GET", "/v1/start", r -> ok(r.state.ads));

        // E02 login by password or SMS code
        s.route("POST", "/v1/session/phone/{phone}", r -> {
            String phone = r.p("phone").isEmpty() ? r.var(0) : r.p("phone");
            State.User u = r.state.userByPhone(phone);
            if (u == null) return err(1, "账号不存在");
            if (!r.p("password").isEmpty()) {
                if (!r.p("password").equals(u.password)) return err(1, "密码错误");
            } else if (!r.p("code").isEmpty()) {
                checkCode(r, phone);
            } else {
                return err(1, "请输入密码");
            }
            String sid = UUID.randomUUID().toString().replace("-", "");
            r.state.sessions.put(sid, u.uid);
            ApiServer.setCookie(r, sid);
            JsonObject d = new JsonObject();
            d.addProperty("uid", u.uid);
            d.addProperty("passport", u.passport);
            d.addProperty("password", u.password);
            d.addProperty("username", u.username);
            d.addProperty("grade", u.grade);
            d.addProperty("head", u.head);
            return ok(d);
        });

        // E03 logout: ends this session
        s.route("DELETE", "/v1/session/phone/{phone}", r -> {
            if (r.sid != null) r.state.sessions.remove(r.sid);
            return ok();
        });

        // E04 send an SMS code (kept in state.smsCodes)
        s.route("POST", "/v1/message/sms/code/{phone}", r -> {
            String phone = r.var(0);
            if (!phone.matches("1\\d{10}")) return err(1, "手机号格式错误");
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            r.state.smsCodes.put(phone, code);
            return ok();
        });

        // E05 register
        s.route("POST", "/v1/account/phone/{phone}", r -> {
            String phone = r.var(0);
            if (!phone.matches("1\\d{10}")) return err(1, "手机号格式错误");
            if (r.state.userByPhone(phone) != null) return err(1, "该手机号已注册");
            if (r.p("password").isEmpty()) return err(1, "请输入密码");
            checkCode(r, phone);
            State.User u = new State.User();
            u.uid = r.state.newId();
            u.phone = phone;
            u.password = r.p("password");
            u.passport = "p" + phone;
            u.username = "用户" + phone.substring(phone.length() - 4);
            u.grade = "1";
            u.head = "";
            u.balance = 0;
            r.state.users.add(u);
            return ok();
        });

        // E06 reset password with an SMS code
        s.route("PUT", "/v1/account/phone/{phone}", r -> {
            String phone = r.var(0);
            State.User u = r.state.userByPhone(phone);
            if (u == null) return err(1, "账号不存在");
            if (r.p("password").isEmpty()) return err(1, "请输入密码");
            checkCode(r, phone);
            u.password = r.p("password");
            return ok();
        });

        // E07/E08 types for the merchant application
        s.route("GET", "/v1/apply/shopType", r -> ok(r.state.shopTypes));
        s.route("GET", "/v1/apply/goodsType", r -> ok(r.state.goodsTypes));

        // E09 merchant application
        s.route("POST", "/v1/apply/account", r -> {
            if (r.p("shopName").isEmpty() || r.p("contacts").isEmpty() || r.p("phone").isEmpty()
                    || r.p("password").isEmpty() || r.p("address").isEmpty() || r.p("shopType").isEmpty()) {
                return err(1, "请填写完整信息");
            }
            State.Application a = new State.Application();
            a.shopName = r.p("shopName");
            a.contacts = r.p("contacts");
            a.phone = r.p("phone");
            a.password = r.p("password");
            a.address = r.p("address");
            a.shopType = r.p("shopType");
            a.goodsType = r.p("goodsType");
            a.createAt = State.now();
            r.state.applications.add(a);
            return ok();
        });

        // E10 grade
        s.route("GET", "/v1/grade", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("grade", r.user().grade);
            return ok(d);
        });

        // E63 avatar url after the upload
        s.route("POST", "/v1/account/uploadUserImg", r -> {
            State.User u = r.userById();
            if (r.p("userHeadUrl").isEmpty()) return err(1, "头像地址为空");
            u.head = r.p("userHeadUrl");
            return ok(u.head);
        });
    }

    /** The code must be the last one sent to this phone. */
    private static void checkCode(ApiServer.Req r, String phone) {
        String code = r.state.smsCodes.get(phone);
        if (code == null || !code.equals(r.p("code").trim())) throw new ApiError(1, "验证码错误");
    }
}

/*
 * Builds the user-module requests: login, logout, registration, account application, shop-type and
 * goods-type lists, and wallet. It also has the Gson parsers for their replies. Every request
 * method gives the endpoint path and the parameters it sends to CalcOpaque. It then attaches
 * CalcOpaque's opaque, timestamp, rand and token values to the same request. Login, register and
 * applyAccount send their fields as POST form parameters, logout uses DELETE, and the list and
 * wallet calls use GET. Each parser shows a toast and returns null on failure.
 */
package com.garmeto.garmeto.engine;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.RegisterResultResponse;
import com.garmeto.garmeto.domain.RegisterTypeResponse;
import com.garmeto.garmeto.domain.UserRegisterResponse;
import com.garmeto.garmeto.domain.UserResponse;
import com.garmeto.garmeto.domain.WalletResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 用与用户模块相关请求接口.
 */
public class User {

    /**
     * 零售商用户登录.
     *
     * @param phone    登录的手机号 String
     * @param password 用户登录密码 String
     * @param callback 回调接口 StringCallback
     */
    public static void login(String phone, String password, String code, StringCallback callback) {
        // The phone number fills the {phone} placeholder in the path and is also sent as a
        // parameter. A null phone makes replace throw NullPointerException.
        String url = Constants.url_user_login.replace("{phone}", phone);
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        calcOpaque.setParam("phone", phone);
        // password and code are each optional and are only included when non-empty. With an empty
        // password and code "1234", only code is given to CalcOpaque and added to the form.
        if (EmptyUtils.isNotEmpty(password)) {
            calcOpaque.setParam("password", password);
        }
        if (EmptyUtils.isNotEmpty(code)) {
            calcOpaque.setParam("code", code);
        }
        // deviceType is fixed at "1" and is added to the form at the end with the same value.
        calcOpaque.setParam("deviceType", "1");
        // Login sends its fields as POST form parameters, not on the query string. password and
        // code are added only when non-empty, as for CalcOpaque above.
        OkHttpRequestBuilder builder = OkHttpUtils.post().url(Constants.url_base + url)
                .addParams("opaque", calcOpaque.getOpaque())
                .addParams("timestamp", calcOpaque.getTimestamp())
                .addParams("rand", calcOpaque.getRand())
                .addParams("token", calcOpaque.getToken())
                .addParams("phone", phone);
        // These conditions repeat the two checks above. The form must carry exactly the keys that
        // were given to CalcOpaque, so the two pairs of checks must change together.
        if (EmptyUtils.isNotEmpty(password)) {
            builder.addParams("password", password);
        }
        if (EmptyUtils.isNotEmpty(code)) {
            builder.addParams("code", code);
        }
        builder.addParams("deviceType", "1")
                .build().connTimeOut(10000).execute(callback);
    }

    /**
     * 用户登出.
     *
     * @param phone    手机号
     * @param callback 回调 HttpString
     */
    public static void logout(String phone, StringCallback callback) {
        // Logout adds no parameters. The phone appears only in the path, and the request is a
        // DELETE that carries just the four CalcOpaque values.
        String url = Constants.url_user_logout.replace("{phone}", phone);
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        String path = "?opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" +
                calcOpaque.getRand() + "&token=" + calcOpaque.getToken();
        OkHttpUtils.delete().url(Constants.url_base + url + path).build().connTimeOut(10000).execute(callback);
    }

    /**
     * 用户登录注册功能
     *
     * @param phone
     * @param password
     * @param code
     */
    public static void register(String phone, String password, String code, StringCallback callback) {
        // Unlike login, register always sets phone, password and code with no emptiness check,
        // both for CalcOpaque and for the form.
        String url = Constants.url_user_registration.replace("{phone}", phone);
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        calcOpaque.setParam("phone", phone);
        calcOpaque.setParam("password", password);
        calcOpaque.setParam("code", code);
        calcOpaque.setParam("deviceType", "1");
        OkHttpUtils.post().url(Constants.url_base + url)
                .addParams("opaque", calcOpaque.getOpaque())
                .addParams("timestamp", calcOpaque.getTimestamp())
                .addParams("rand", calcOpaque.getRand())
                .addParams("token", calcOpaque.getToken())
                .addParams("phone", phone)
                .addParams("password", password)
                .addParams("code", code)
                .addParams("deviceType", "1").build().connTimeOut(10000).execute(callback);
    }

    /**
     * 接口解析
     *
     * @param response
     */
    public static UserResponse format(String response) {
        // Parses into UserResponse. It shows a toast and returns null on failure.
        Gson gson = new Gson();
        try {
            return gson.fromJson(response, UserResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }

    /**
     * 申请账号.
     */
    public static void applyAccount(String shopName, String contacts, String phone, String password, String address,
                                    String shopType, String goodType, StringCallback callback) {
        // Here path holds the endpoint. The fields travel as POST form parameters, not on the
        // query string.
        String path = Constants.url_user_account;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(path);
        calcOpaque.setParam("shopName", shopName);
        calcOpaque.setParam("contacts", contacts);
        calcOpaque.setParam("phone", phone);
        calcOpaque.setParam("password", password);
        calcOpaque.setParam("address", address);
        calcOpaque.setParam("shopType", shopType);
        // The goodType argument is sent under the key goodsType, both here and in the form below.
        calcOpaque.setParam("goodsType", goodType);
        // The form carries the same seven fields given to CalcOpaque plus the four CalcOpaque
        // values. token is added last here, but the set of keys matches the other requests.
        OkHttpUtils.post().url(Constants.url_base + path)
                .addParams("opaque", calcOpaque.getOpaque())
                .addParams("timestamp", calcOpaque.getTimestamp())
                .addParams("rand", calcOpaque.getRand())
                .addParams("shopName", shopName)
                .addParams("contacts", contacts)
                .addParams("phone", phone)
                .addParams("password", password)
                .addParams("address", address)
                .addParams("shopType", shopType)
                .addParams("goodsType", goodType)
                .addParams("token", calcOpaque.getToken())
                .build().connTimeOut(10000).execute(callback);
    }

    /**
     * 处理register接口返回值.
     *
     * @param response
     */
    public static UserRegisterResponse formatRegister(String response) {
        // Same parse-or-null handling as format, but targets UserRegisterResponse.
        Gson gson = new Gson();
        try {
            return gson.fromJson(response, UserRegisterResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }

    /**
     * 处理获取钱包的数据.
     *
     * @param response
     * @return
     */
    public static WalletResponse formatWallet(String response) {
        // Parses the wallet reply into WalletResponse. It returns null after a toast on failure.
        Gson gson = new Gson();
        try {
            return gson.fromJson(response, WalletResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }

    /**
     * 接口解析
     *
     * @param response
     */
    public static RegisterTypeResponse formatType(String response) {
        // Parses into RegisterTypeResponse, returning null after a toast if parsing fails.
        Gson gson = new Gson();
        try {
            return gson.fromJson(response, RegisterTypeResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }

    /**
     * 处理register接口返回值.
     *
     * @param response
     */
    public static RegisterResultResponse formatRegisterResult(String response) {
        // Parses into RegisterResultResponse. On failure it shows a toast and returns null.
        Gson gson = new Gson();
        try {
            return gson.fromJson(response, RegisterResultResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }

    /**
     * 申请账号类型.
     *
     * @param callback
     */
    public static void applyType(StringCallback callback) {
        // Here path holds the endpoint and url holds the query string, the reverse of the naming
        // in logout. The request URL is built in the same order either way.
        String path = Constants.url_user_apply_shoptype;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(path);
        String url = "?opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" +
                calcOpaque.getRand() + "&token=" + calcOpaque.getToken();
        OkHttpUtils.get().url(Constants.url_base + path + url).build().connTimeOut(10000).execute(callback);
    }

    /**
     * Same pattern as applyType, with only the endpoint constant changed. No parameters beyond the
     * four CalcOpaque values.
     */
    public static void goodsType(StringCallback callback) {
        String path = Constants.url_user_goods_shoptype;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(path);
        String url = "?opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" +
                calcOpaque.getRand() + "&token=" + calcOpaque.getToken();
        OkHttpUtils.get().url(Constants.url_base + path + url).build().connTimeOut(10000).execute(callback);
    }


    /**
     * 获取钱包信息.
     *
     * @param callback 回调
     */
    public static void wallet(StringCallback callback) {
        String url = Constants.url_wallet;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        // The four CalcOpaque values are added through the builder's addParams instead of being
        // joined into a query string by hand, as in applyType.
        OkHttpUtils.get().url(Constants.url_base + url).addParams("opaque", calcOpaque.getOpaque())
                .addParams("timestamp", calcOpaque.getTimestamp())
                .addParams("rand", calcOpaque.getRand())
                .addParams("token", calcOpaque.getToken()).build().connTimeOut(10000).execute(callback);
    }
}

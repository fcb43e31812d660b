/*
 * Sends address create, update, delete and list requests and parses the JSON replies. Every
 * request follows the same steps: build the path from a Constants template, give that path and any
 * form fields to a new CalcOpaque, then send its opaque, timestamp, rand and token values with the
 * request. POST sends them as form params, PUT inside a hand-built urlencoded body, and GET and
 * DELETE as a query string. Reply text reaches the caller's StringCallback unparsed; formatCommon
 * or format turns it into a response object, or into null.
 */
package com.garmeto.garmeto.engine;

import android.net.Uri;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.AddressResponse;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Address {
    /**
     * Creates an address by POST. Each field is given to calcOpaque as text and then sent as a
     * form param with the same text; the ints become decimal text, so tag 3 is sent as "3".
     */
    public static void add(String shopName, String userName, String phone, String province, String city
            , String country, String street, int tag, int flag, StringCallback callback) {
        String pathOrigin = Constants.url_address_add;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(pathOrigin);
        calcOpaque.setParam("shopName", shopName + "");
        calcOpaque.setParam("userName", userName + "");
        calcOpaque.setParam("phone", phone + "");
        calcOpaque.setParam("province", province + "");
        calcOpaque.setParam("city", city + "");
        calcOpaque.setParam("country", country + "");
        calcOpaque.setParam("street", street + "");
        calcOpaque.setParam("tag", tag + "");
        calcOpaque.setParam("flag", flag + "");

        // The four calcOpaque values are added ahead of the address fields; the connect timeout of
        // 10 * 1000L ms is 10 seconds, as in every call here.
        OkHttpUtils
                .post()//
                .url(Constants.url_base + pathOrigin)
                .addParams("opaque", calcOpaque.getOpaque())
                .addParams("timestamp", calcOpaque.getTimestamp())
                .addParams("rand", calcOpaque.getRand())
                .addParams("token", calcOpaque.getToken())
                .addParams("shopName", shopName + "")
                .addParams("userName", userName + "")
                .addParams("phone", phone + "")
                .addParams("province", province + "")
                .addParams("city", city + "")
                .addParams("country", country + "")
                .addParams("street", street + "")
                .addParams("tag", tag + "")
                .addParams("flag", flag + "")
                .build()
                .connTimeOut(10 * 1000L).execute(callback);
    }


    /**
     * Full update of address id by PUT, sending all nine fields as in add.
     */
    public static void update(int id, String shopName, String userName, String phone, String province, String city
            , String country, String street, int tag, int flag, StringCallback callback) {


        // For id 42, a "{id}" in the template becomes "42"; this replaced path is what calcOpaque
        // receives and what the URL uses.
        String pathReplace = Constants.url_address_update.replace("{id}", "" + id);
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(pathReplace);
        calcOpaque.setParam("shopName", shopName + "");
        calcOpaque.setParam("userName", userName + "");
        calcOpaque.setParam("phone", phone + "");
        calcOpaque.setParam("province", province + "");
        calcOpaque.setParam("city", city + "");
        calcOpaque.setParam("country", country + "");
        calcOpaque.setParam("street", street + "");
        calcOpaque.setParam("tag", tag + "");
        calcOpaque.setParam("flag", flag + "");

        // The PUT body is a form string built by hand. Its fields and their order match those
        // given to calcOpaque; the text values are URL-encoded, so the server decodes what was
        // signed.
        String s = ("opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" + calcOpaque.getRand() + "&token=" + calcOpaque.getToken() + "&shopName=" + Uri.encode(shopName) + "&userName=" + Uri.encode(userName) + "&phone=" + Uri.encode(phone) + "&province=" + Uri.encode(province) + "&city=" + Uri.encode(city) + "&country=" + Uri.encode(country) + "&street=" + Uri.encode(street) + "&tag=" + tag + "&flag=" + flag);


        // The form text is sent as a ready-made RequestBody with the urlencoded content type,
        // instead of being added with addParams as in add.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), s);
        OkHttpUtils
                .put()//
                .requestBody(requestBody)
                .url(Constants.url_base + pathReplace)
                .build()
                .connTimeOut(10 * 1000L).execute(callback);

    }


    /**
     * Update without tag and flag: both are given to calcOpaque as empty text and sent as empty
     * fields.
     */
    public static void update(int id, String shopName, String userName, String phone, String province, String city
            , String country, String street, StringCallback callback) {
        String pathReplace = Constants.url_address_update.replace("{id}", "" + id);
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(pathReplace);
        calcOpaque.setParam("shopName", shopName + "");
        calcOpaque.setParam("userName", userName + "");
        calcOpaque.setParam("phone", phone + "");
        calcOpaque.setParam("province", province + "");
        calcOpaque.setParam("city", city + "");
        calcOpaque.setParam("country", country + "");
        calcOpaque.setParam("street", street + "");
        calcOpaque.setParam("tag", "");
        calcOpaque.setParam("flag", "");

        // Same body layout as the full update; tag and flag are left empty to match the empty
        // values given to calcOpaque above, so the body ends "&tag=&flag=".
        String s = ("opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" + calcOpaque.getRand() + "&token=" + calcOpaque.getToken() + "&shopName=" + Uri.encode(shopName) + "&userName=" + Uri.encode(userName) + "&phone=" + Uri.encode(phone) + "&province=" + Uri.encode(province) + "&city=" + Uri.encode(city) + "&country=" + Uri.encode(country) + "&street=" + Uri.encode(street) + "&tag=" + "" + "&flag=" + "");


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), s);
        OkHttpUtils
                .put()//
                .requestBody(requestBody)
                .url(Constants.url_base + pathReplace)
                .build()
                .connTimeOut(10 * 1000L).execute(callback);
    }


    /**
     * Changes only flag for address id: every text field is empty and tag is 0, both in what
     * calcOpaque receives and in the body.
     */
    public static void update(int id, int flag, StringCallback callback) {

        String pathReplace = Constants.url_address_update.replace("{id}", "" + id);
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(pathReplace);
        calcOpaque.setParam("shopName", ("" + "" + ""));
        calcOpaque.setParam("userName", ("" + "" + ""));
        calcOpaque.setParam("phone", ("" + "" + ""));
        calcOpaque.setParam("province", ("" + "" + ""));
        calcOpaque.setParam("city", ("" + "" + ""));
        calcOpaque.setParam("country", ("" + "" + ""));
        calcOpaque.setParam("street", ("" + "" + ""));
        // ("" + 0 + "") is the text "0", the same text the body builds with "" + 0.
        calcOpaque.setParam("tag", ("" + 0 + ""));
        calcOpaque.setParam("flag", flag + "");

        // Empty fields need no encoding; with flag 1 the body ends "&tag=0&flag=1".
        String s = ("opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" + calcOpaque.getRand() + "&token=" + calcOpaque.getToken() + "&shopName=" + "" + "&userName=" + "" + "&phone=" + "" + "&province=" + "" + "&city=" + "" + "&country=" + "" + "&street=" + "" + "&tag=" + "" + 0 + "&flag=" + flag);


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), s);
        OkHttpUtils
                .put()//
                .requestBody(requestBody)
                .url(Constants.url_base + pathReplace)
                .build()
                .connTimeOut(10 * 1000L).execute(callback);
    }

    /**
     * Deletes address id by DELETE. No form fields exist, so only the replaced path goes to
     * calcOpaque, and its four values make up the whole query string.
     */
    public static void delete(int id, StringCallback callback) {
        String pathReplace = Constants.url_address_delete.replace("{id}", "" + id);
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(pathReplace);
        String append = "?opaque=" + calcOpaque.getOpaque()
                + "&timestamp=" + calcOpaque.getTimestamp()
                + "&rand=" + calcOpaque.getRand()
                + "&token=" + calcOpaque.getToken();
        OkHttpUtils
                .delete()//
                .url(Constants.url_base + pathReplace + append)
                .build()
                .connTimeOut(10 * 1000L).execute(callback);
    }

    /**
     * Lists all addresses by GET. As in delete, only the path goes to calcOpaque.
     */
    public static void getAll(StringCallback callback) {
        String pathOrigin = Constants.url_address_query;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(pathOrigin);
        String append = "?opaque=" + calcOpaque.getOpaque()
                + "&timestamp=" + calcOpaque.getTimestamp()
                + "&rand=" + calcOpaque.getRand()
                + "&token=" + calcOpaque.getToken();
        OkHttpUtils
                .get()//
                .url(Constants.url_base + pathOrigin + append)
                .build()
                .connTimeOut(10 * 1000L).execute(callback);

    }

    /**
     * Parses a reply into CommonResponse. Any Gson exception shows a short toast and returns null,
     * so callers must check for null.
     */
    public static CommonResponse formatCommon(String json) {
        Gson gson = new Gson();
        CommonResponse commonResponse;
        try {
            commonResponse = gson.fromJson(json, CommonResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
        return commonResponse;
    }

    /**
     * Same parse-or-null rule as formatCommon, but the result type is AddressResponse.
     */
    public static AddressResponse format(String json) {
        Gson gson = new Gson();
        AddressResponse addressResponse;
        try {
            addressResponse = gson.fromJson(json, AddressResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
        return addressResponse;
    }

}

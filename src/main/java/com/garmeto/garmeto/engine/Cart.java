/*
 * Sends cart requests (add, update, stock check, delete and fetch) and parses their JSON replies.
 * Each request builds its path from a Constants template and gives it, with any form fields, to a
 * new CalcOpaque. It then sends the four values that object yields: as form params for POST,
 * inside a hand-built urlencoded body for PUT, and as a query string for GET and DELETE.
 * isEmptyList builds on format to tell whether a cart reply carries data.
 */
package com.garmeto.garmeto.engine;

import android.util.Log;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.CartResponse;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Cart {

    public static void add(int goodsId, int skuId, int number, StringCallback callback) {
        // A zero or negative number sends nothing and never calls callback, so the caller gets
        // neither a reply nor an error.
        if (number <= 0) {
            return;
        }
        String pathOrigin = Constants.url_cart_add;

        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(pathOrigin);
        // The ids and count go to calcOpaque as text, with the same text then sent as form params.
        calcOpaque.setParam("goodsId", goodsId + "");
        calcOpaque.setParam("skuId", skuId + "");
        calcOpaque.setParam("number", number + "");

        // The connect timeout of 1000L * 10 ms is 10 seconds, the same as the other calls.
        OkHttpUtils
                .post()//
                .url(Constants.url_base + pathOrigin)
                .addParams("opaque", calcOpaque.getOpaque())
                .addParams("timestamp", calcOpaque.getTimestamp())
                .addParams("rand", calcOpaque.getRand())
                .addParams("token", calcOpaque.getToken())
                .addParams("goodsId", goodsId + "")
                .addParams("skuId", skuId + "")
                .addParams("number", number + "")
                .build()
                .connTimeOut(1000L * 10).execute(callback);
    }


    /**
     * Sets cart row cartId to goodsId, skuId and number by PUT. Unlike add, number is not checked
     * here, so zero or negative values are sent.
     */
    public static void update(int cartId, int goodsId, int skuId, int number, StringCallback callback) {
        String pathOrigin = Constants.url_cart_update;
        String pathReplace = pathOrigin.replace("{cartId}", cartId + "");

        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(pathReplace);
        calcOpaque.setParam("goodsId", goodsId + "");
        calcOpaque.setParam("skuId", skuId + "");
        calcOpaque.setParam("number", number + "");

        // The ints need no URL encoding and are appended directly; goodsId 5, skuId 7 and number 2
        // end the body with "&goodsId=5&skuId=7&number=2".
        String s = ("opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" + calcOpaque.getRand() + "&token=" + calcOpaque.getToken() + "&goodsId=" + goodsId + "&skuId=" + skuId + "&number=" + number);


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), s);
        OkHttpUtils
                .put()//
                .requestBody(requestBody)
                .url(Constants.url_base + pathReplace)
                .build()
                .connTimeOut(1000L * 10).execute(callback);

    }


    /**
     * Checks cartIds by GET. cartIds is both given to calcOpaque and appended to the query as is,
     * without encoding, so its text must already be valid in a URL.
     */
    public static void isSoldOut(String cartIds, StringCallback callback) {
        String pathOrigin = Constants.url_is_sold_out;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(pathOrigin);
        calcOpaque.setParam("cartIds", cartIds + "");

        String append = "?opaque=" + calcOpaque.getOpaque()
                + "&timestamp=" + calcOpaque.getTimestamp()
                + "&rand=" + calcOpaque.getRand()
                + "&token=" + calcOpaque.getToken()
                + "&cartIds=" + cartIds;
        // the query string carries the token, so only the path is logged
        Log.e("CartListFragment", Constants.url_base + pathOrigin);

        OkHttpUtils
                .get()//
                .url(Constants.url_base + pathOrigin + append)
                .build()
                .connTimeOut(1000L * 10).execute(callback);
    }


    /**
     * Deletes cart row cartId. Only the replaced path goes to calcOpaque, and its four values make
     * up the whole query string.
     */
    public static void delete(int cartId, StringCallback callback) {
        String pathOrigin = Constants.url_cart_delete;
        String pathReplace = pathOrigin.replace("{cartId}", cartId + "");

        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(pathReplace);

        String append = "?opaque=" + calcOpaque.getOpaque()
                + "&timestamp=" + calcOpaque.getTimestamp()
                + "&rand=" + calcOpaque.getRand()
                + "&token=" + calcOpaque.getToken();


        OkHttpUtils
                .delete()
                .url(Constants.url_base + pathReplace + append)
                .build()
                .connTimeOut(1000L * 10).execute(callback);

    }

    /**
     * Fetches the whole cart by GET; the reply text can be parsed with format or tested with
     * isEmptyList.
     */
    public static void get(StringCallback callback) {
        String pathOrigin = Constants.url_cart_get;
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
                .connTimeOut(1000L * 10).execute(callback);
    }

    /**
     * A Gson exception shows a short toast and returns null, so callers must check for null.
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
     * Same parse-or-null rule as formatCommon, but the result type is CartResponse.
     */
    public static CartResponse format(String json) {
        Gson gson = new Gson();
        CartResponse cartResponse;
        try {
            cartResponse = gson.fromJson(json, CartResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
        return cartResponse;
    }

    /**
     * True when the reply can't be parsed or its data is null; a failed parse also shows format's
     * toast. Data that is present but holds no items still gives false.
     */
    public static boolean isEmptyList(String json) {
        CartResponse cartResponse = format(json);
        return cartResponse == null || cartResponse.getData() == null;
    }

}

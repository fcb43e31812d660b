/*
 * Sends two kinds of order requests as form POSTs and parses a generic JSON reply. Each sender
 * fills the "{orderId}" placeholder in a path taken from Constants. It gives that filled path and
 * the same parameters to a new CalcOpaque. It then posts CalcOpaque's opaque, timestamp, rand and
 * token, along with the plain parameters, to url_base plus the path, with a 10-second connect
 * timeout. The reply goes to the caller's StringCallback, and formatCommon turns such a body into
 * a CommonResponse.
 */
package com.garmeto.garmeto.engine;

import android.util.Log;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class Comment {
    public static void addAftermarket(String orderId, int type, String descr,StringCallback  callback) {
        String url_order_customer_service = Constants.url_order_customer_service;
        // Appending "" turns a null orderId into the text "null" in the path, so replace never
        // receives null.
        url_order_customer_service = url_order_customer_service.replace("{orderId}", orderId + "");
        CalcOpaque calcOpaque = new CalcOpaque();
        // The values given to setParam mirror the form fields added below, so a new field has to
        // be added in both places to keep them in step.
        calcOpaque.setPath(url_order_customer_service);
        calcOpaque.setParam("type", type + "");
        calcOpaque.setParam("descr", descr + "");
        // connTimeOut is in milliseconds, so 10000 gives the connection 10 seconds.
        OkHttpUtils.post()
                .url(Constants.url_base + url_order_customer_service)
                .addParams("opaque", calcOpaque.getOpaque())
                .addParams("timestamp", calcOpaque.getTimestamp())
                .addParams("rand", calcOpaque.getRand())
                .addParams("token", calcOpaque.getToken())
                .addParams("type", type + "")
                .addParams("descr", descr + "")
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }

    public static void add(String id,int goodsSatisfaction,int shopAttitude, int deliverSpeed,int deliverymanAttitude,String goodsComment, StringCallback callback) {

        String url_comment_order = Constants.url_comment_order;
        url_comment_order = url_comment_order.replace("{orderId}", id + "");
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url_comment_order);
        calcOpaque.setParam("goodsSatisfaction", goodsSatisfaction + "");
        calcOpaque.setParam("shopAttitude", shopAttitude + "");
        calcOpaque.setParam("deliverSpeed", deliverSpeed + "");
        calcOpaque.setParam("deliverymanAttitude", deliverymanAttitude + "");
        calcOpaque.setParam("goodsComment", goodsComment + "");
        // Logs the raw comment text at error level under the "devlog" tag.
        Log.e("devlog",goodsComment + "");
        OkHttpUtils.post()
                .url(Constants.url_base + url_comment_order)
                .addParams("opaque", calcOpaque.getOpaque())
                .addParams("timestamp", calcOpaque.getTimestamp())
                .addParams("rand", calcOpaque.getRand())
                .addParams("token", calcOpaque.getToken())
                .addParams("goodsSatisfaction", goodsSatisfaction + "")
                .addParams("shopAttitude", shopAttitude + "")
                .addParams("deliverSpeed", deliverSpeed + "")
                .addParams("deliverymanAttitude", deliverymanAttitude + "")
                .addParams("goodsComment", goodsComment + "")
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }

    /**
     * On a parse exception this shows a short toast and returns null. Gson also returns null for
     * null or empty input without throwing, so callers must null-check the result either way.
     */
    public static CommonResponse formatCommon(String jsonData) {
        Gson gson = new Gson();
        CommonResponse commonResponse = null;
        try {
            commonResponse = gson.fromJson(jsonData, CommonResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return commonResponse;
    }
}

/*
 * Requests the message box content and parses the reply into MessageResponse. Unlike the other
 * request helpers it passes the four CalcOpaque values through addParams, letting OkHttpUtils
 * build the query string itself.
 */
package com.garmeto.garmeto.engine;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.MessageResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 描述：消息
 */
public class Message {

    //消息列表接口
    public static void msgContent(StringCallback callback) {
        String sub = Constants.url_msgbox_content;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);

        // GET with a 10000 ms connect timeout; it sends no parameters besides the four calc
        // values, which are read after setPath.
        OkHttpUtils
                .get()
                .url(Constants.url_base + sub)
                .addParams("opaque",calc.getOpaque())
                .addParams("timestamp",calc.getTimestamp())
                .addParams("rand",calc.getRand())
                .addParams("token",calc.getToken())
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }


    /**
     * Returns null after a short toast when Gson throws, and null for a null or empty string, so
     * callers check before use.
     */
    public static MessageResponse formatList(String jsonStr) {
        Gson gson = new Gson();

        try {
            return gson.fromJson(jsonStr, MessageResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
    }
}

/*
 * Fetches the search-box hot words with a GET request and turns the reply into a TopicResponse.
 * getTopic gives the endpoint path to CalcOpaque and puts its opaque, timestamp, rand and token
 * values on the query string. The response text from the callback can then be passed to format.
 */
package com.garmeto.garmeto.engine;

import android.util.Log;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.TopicResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 供应商搜索框热词接口请求
 */

public class Topic {

    private static TopicResponse topicResponse;

    /**
     * No parameters are given to CalcOpaque, so the query holds only its four values.
     */
    public static void getTopic(StringCallback callback) {
        String url = Constants.url_get_topic;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        String path = "?opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" +
                calcOpaque.getRand() + "&token=" + calcOpaque.getToken();
        Log.i("xiaoyuer", "TOpic ==== " + Constants.url_base + url);
        OkHttpUtils.get().url(Constants.url_base + url + path).build().connTimeOut(10000).execute(callback);
    }

    /**
     * On a parse failure a short toast is shown and null is returned, so callers must check for
     * null.
     */
    public static TopicResponse format(String response) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(response, TopicResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }
}

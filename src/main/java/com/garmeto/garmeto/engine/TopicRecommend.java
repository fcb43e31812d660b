/*
 * Builds the GET requests for topic recommendations, for the activity list and for one activity's
 * paged items. format parses the replies into TopicRecommendResponse. Each request gives the final
 * path to CalcOpaque and puts its opaque, timestamp, rand and token values on the query. Any extra
 * query parameters are also given to CalcOpaque under the same keys.
 */
package com.garmeto.garmeto.engine;

import android.util.Log;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.TopicRecommendResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 供应商搜索框热词接口请求
 */

public class TopicRecommend {

    private static TopicRecommendResponse topicRecommendResponse;

    public static void getTopicRecommend(int topic, StringCallback callback) {
        // The topic number fills the {topic} placeholder before CalcOpaque sees the path, so the
        // concrete path is what it works from. For example, topic 7 turns "{topic}" into "7".
        String url = Constants.url_get_topic_recommend.replace("{topic}", topic + "");
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        String path = "?opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" +
                calcOpaque.getRand() + "&token=" + calcOpaque.getToken();
        Log.i("xiaoyuer", "热销url===" + Constants.url_base + url);
        OkHttpUtils.get().url(Constants.url_base + url + path).build().connTimeOut(10000).execute(callback);
    }

    /**
     * Takes no arguments and adds no parameters, so only the four CalcOpaque values go on the
     * query.
     */
    public static void getTopicMovable(StringCallback callback) {
        String url = Constants.url_movable;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        String path = "?opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" +
                calcOpaque.getRand() + "&token=" + calcOpaque.getToken();
        Log.i("xiaoyuer", "活动===" + Constants.url_base + url);
        OkHttpUtils.get().url(Constants.url_base + url + path).build().connTimeOut(10000).execute(callback);
    }

    public static void getTopicMovableList(String activityId, int page, StringCallback callback) {
        // String.replace throws NullPointerException for a null activityId, so the caller must
        // pass a non-null id. The id goes into the path as given, without URL encoding.
        String url = Constants.url_movable_list.replace("{activityId}", activityId);
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        // page and the fixed count of 10 are given to CalcOpaque and then repeated on the query
        // with the same keys and values. For page 2 the query ends with "&page=2&count=10".
        calcOpaque.setParam("page", String.valueOf(page));
        calcOpaque.setParam("count", "10");
        String path = "?opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" +
                calcOpaque.getRand() + "&token=" + calcOpaque.getToken() + "&page=" + page + "&count=" + 10;
        Log.i("xiaoyuer", "活动列表===" + Constants.url_base + url);
        OkHttpUtils.get().url(Constants.url_base + url + path).build().connTimeOut(10000).execute(callback);
    }

    /**
     * Shows a toast and returns null when Gson cannot parse the text, so callers must check for
     * null.
     */
    public static TopicRecommendResponse format(String response) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(response, TopicRecommendResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }
}

/*
 * Requests banner data for a topic by GET and parses the reply into BannerResponse. The topic
 * number replaces "{topic}" in the path template. The replaced path goes to CalcOpaque, and its
 * four values are sent in the query string.
 */
package com.garmeto.garmeto.engine;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.BannerResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class Banner {
    private static BannerResponse bannerResponse;

    public static void getTopicRecommend(int topic, StringCallback callback) {
        String pathOrigin = Constants.url_banner;
        // For topic 2, "{topic}" becomes "2"; the same replaced text is given to calcOpaque and
        // used in the URL.
        String pathReplace = pathOrigin.replace("{topic}", topic + "");
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(pathReplace);
        String append = "?opaque=" + calcOpaque.getOpaque()
                + "&timestamp=" + calcOpaque.getTimestamp()
                + "&rand=" + calcOpaque.getRand()
                + "&token=" + calcOpaque.getToken();
        // The reply text goes to callback unparsed; the connect timeout is 10 seconds.
        OkHttpUtils
                .get()//
                .url(Constants.url_base + pathReplace + append)
                .build()
                .connTimeOut(10 * 1000L).execute(callback);

    }

    /**
     * Builds a new BannerResponse on each call; a Gson exception shows a short toast and returns
     * null.
     */
    public static BannerResponse format(String json) {
        Gson gson = new Gson();
        BannerResponse bannerResponse;
        try {
            bannerResponse = gson.fromJson(json, BannerResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
        return bannerResponse;
    }
}

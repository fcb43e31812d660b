/*
 * Loads the articles of one discovery topic by GET and parses the reply. Both getArticle overloads
 * fill "{topic}", give the filled path to a new CalcOpaque and put its opaque, timestamp, rand and
 * token in the query string. The paged overload also gives CalcOpaque beginId, direction and
 * count, and appends the same three to the query. format converts the body into a
 * DiscoveryArticleResponse, returning null after a toast when parsing fails.
 */
package com.garmeto.garmeto.engine;

import android.util.Log;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.DiscoveryArticleResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class DiscoveryArticle {
    public static void getArticle(int topic, int beginId, int direction, int count, StringCallback callback){
        String url_get_discovery_article = Constants.url_get_discovery_article;
        url_get_discovery_article = url_get_discovery_article.replace("{topic}", topic + "");
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url_get_discovery_article);
        // These three values are appended below under the same names and values; the values given
        // to setParam and the query string must stay in step.
        calcOpaque.setParam("beginId", beginId + "");
        calcOpaque.setParam("direction", direction + "");
        calcOpaque.setParam("count", count + "");

        String buffer =  "?opaque=" + calcOpaque.getOpaque()
                + "&timestamp=" + calcOpaque.getTimestamp()
                + "&rand=" + calcOpaque.getRand()
                + "&token=" + calcOpaque.getToken()
                + "&beginId=" + beginId
                + "&direction=" + direction
                + "&count=" + count;
        // Logs only the base URL plus the path, without the query string.
        Log.e("发现devlog",Constants.url_base + url_get_discovery_article);
        OkHttpUtils.get()
                .url(Constants.url_base + url_get_discovery_article + buffer)
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }


    /**
     * Sends no paging values, neither to CalcOpaque nor in the query string.
     */
    public static void getArticle(int topic, StringCallback callback){
        String url_get_discovery_article = Constants.url_get_discovery_article;
        url_get_discovery_article = url_get_discovery_article.replace("{topic}", topic + "");
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url_get_discovery_article);

        String buffer =  "?opaque=" + calcOpaque.getOpaque()
                + "&timestamp=" + calcOpaque.getTimestamp()
                + "&rand=" + calcOpaque.getRand()
                + "&token=" + calcOpaque.getToken();
        OkHttpUtils.get()
                .url(Constants.url_base + url_get_discovery_article + buffer)
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }


    public static DiscoveryArticleResponse format(String jsonData) {
        Gson gson = new Gson();
        DiscoveryArticleResponse discoveryArticleResponse = null;
        try {
            discoveryArticleResponse = gson.fromJson(jsonData, DiscoveryArticleResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return discoveryArticleResponse;
    }
}

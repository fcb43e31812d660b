/*
 * Static helpers for the user's product browsing history: listing, deleting and recording entries,
 * plus Gson parsers for the replies. All three requests use the same Constants.url_history path
 * and are told apart by HTTP method: GET lists a page, DELETE removes the given ids, POST adds a
 * content id. Each builds a CalcOpaque from that path and its parameters before reading the four
 * values it writes into the query, and sends with a 10000 ms connect timeout. The three parsers
 * return null after a short toast when Gson throws.
 */
package com.garmeto.garmeto.engine;

import android.util.Log;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.BrowsingHistory;
import com.garmeto.garmeto.domain.HistoryResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 描述：浏览历史
 */
public class GoodsBrowsingHistory {
    //历史列表
    public static void getHistoryList(int page, int count, StringCallback callback) {
        String sub = Constants.url_history;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);

        // page and count are sent as given; no bounds are checked here.
        calc.setParam("page", page + "");
        calc.setParam("count", count + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&page=" + page + "&count=" + count;

        OkHttpUtils.get().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    //删除历史
    public static void deleteHistory(String historyIds, StringCallback callback) {
        String sub = Constants.url_history;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        // historyIds goes to calc unchanged, without the + "" used elsewhere, and the same text is
        // appended to the query.
        calc.setParam("historyIds",  historyIds);

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&historyIds=" + historyIds;
        Log.i("appdebug","historyId_url====="+Constants.url_base + sub + url);
        OkHttpUtils.delete().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

//记录商品浏览历史
    public static void addGoodsBrowsingHistory(int contentId, StringCallback callback) {
        // Records a visit by POSTing contentId to the history path.
        String sub = Constants.url_history;

        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        calc.setParam("contentId", contentId + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&contentId=" + contentId;

        Log.e("浏览历史appdebug",Constants.url_base + sub + url);
        OkHttpUtils.post().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    /**
     * Parses into HistoryResponse; null after a toast on failure, and also null for a null or
     * empty string, since Gson returns null then.
     */
    public static HistoryResponse formatHistory(String jsonStr) {
        Gson gson = new Gson();

        try {
            return gson.fromJson(jsonStr, HistoryResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
    }

    /**
     * Same body as the other parsers, with BaseResponse as the target type.
     */
    public static BaseResponse formatDelete(String jsonStr) {
        Gson gson = new Gson();

        try {
            return gson.fromJson(jsonStr, BaseResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
    }

    /**
     * Parses a single BrowsingHistory object rather than a response wrapper, with the same
     * null-on-failure rule.
     */
    public static BrowsingHistory format(String jsonStr) {
        Gson gson = new Gson();

        try {
            return gson.fromJson(jsonStr, BrowsingHistory.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
    }

}

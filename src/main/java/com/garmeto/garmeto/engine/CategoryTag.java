/*
 * Requests the tags of one category by GET and parses the reply into CategoryTagResponse. The
 * category number replaces "{category}" in the path. That path goes to CalcOpaque, and its opaque,
 * timestamp, rand and token values form the query string.
 */
package com.garmeto.garmeto.engine;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.CategoryTagResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class CategoryTag {
    public static void get(int category, StringCallback callback) {
        String pathOrigin = Constants.url_categorys_tag;
        // For category 12, the placeholder becomes "12"; calcOpaque and the URL use the same
        // replaced path.
        String pathReplace = pathOrigin.replace("{category}", category+"");
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(pathReplace);
        String append = "?opaque=" + calcOpaque.getOpaque()
                + "&timestamp=" + calcOpaque.getTimestamp()
                + "&rand=" + calcOpaque.getRand()
                + "&token=" + calcOpaque.getToken();
        // The connect timeout of 10 * 1000L ms is 10 seconds; callback receives the reply text
        // unparsed.
        OkHttpUtils
                .get()//
                .url(Constants.url_base + pathReplace + append)
                .build()
                .connTimeOut(10 * 1000L).execute(callback);
    }
    /**
     * Any Gson exception shows a short toast and returns null, so callers must check for null
     * before reading the response.
     */
    public static CategoryTagResponse format(String json){
        Gson gson = new Gson();
        CategoryTagResponse categoryTagResponse;
        try {
            categoryTagResponse = gson.fromJson(json, CategoryTagResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
        return categoryTagResponse;
    }
}

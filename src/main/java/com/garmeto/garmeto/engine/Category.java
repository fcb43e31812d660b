/*
 * Requests category data for a topic by GET, lets callers cancel that request, and parses the
 * reply. The topic number replaces "{topic}" in the path before the path goes to CalcOpaque, whose
 * four values form the query string. The request carries the caller's tag, so cancelRequest with
 * the same tag can cancel it through OkHttpUtils.
 */
package com.garmeto.garmeto.engine;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.CategoryResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class Category {
    public static void getCategorys(String tag,int topic, StringCallback callback) {
        String pathOrigin = Constants.url_categorys;
        String pathReplace = pathOrigin.replace("{topic}", topic + "");
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(pathReplace);
        String append = "?opaque=" + calcOpaque.getOpaque()
                + "&timestamp=" + calcOpaque.getTimestamp()
                + "&rand=" + calcOpaque.getRand()
                + "&token=" + calcOpaque.getToken();
        OkHttpUtils
                .get()//
                .tag(tag)
                .url(Constants.url_base + pathReplace + append)
                .build()
                .connTimeOut(10 * 1000L).execute(callback);
    }
    /**
     * Cancels the OkHttpUtils calls carrying this tag; a tag never passed to getCategorys matches
     * nothing.
     */
    public static void cancelRequest(String tag){
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * A Gson exception shows a short toast and returns null, so callers must check for null.
     */
    public static CategoryResponse format(String json) {
        Gson gson = new Gson();
        CategoryResponse categoryResponse;
        try {
            categoryResponse = gson.fromJson(json, CategoryResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
        return categoryResponse;
    }
}

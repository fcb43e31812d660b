/*
 * Adds or removes an article favorite on the server and parses the reply. Both requests fill
 * "{article}" in the same Constants path and give only that path to a new CalcOpaque. add posts
 * CalcOpaque's four values as form fields, while delete puts them in the URL. format turns a reply
 * into a FavoriteResponse, or null with a toast on a parse error.
 */
package com.garmeto.garmeto.engine;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.FavoriteResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * add adds a favorite with POST. delete removes it with DELETE on the same path.
 */
public class FavoriteDiscover {
    private static FavoriteResponse favoriteResponse;



    public static void add(int article, StringCallback callback){
        String url_get_discovery_favorite = Constants.url_get_discovery_favorite;
        // article is an int, so the placeholder always becomes a plain decimal number, e.g. 42
        // puts "42" in the path.
        url_get_discovery_favorite = url_get_discovery_favorite.replace("{article}", article + "");
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url_get_discovery_favorite);
        OkHttpUtils.post()
                .url(Constants.url_base + url_get_discovery_favorite)
                .addParams("opaque", calcOpaque.getOpaque())
                .addParams("timestamp", calcOpaque.getTimestamp())
                .addParams("rand", calcOpaque.getRand())
                .addParams("token", calcOpaque.getToken())
                        .build()
                        .connTimeOut(10000)
                        .execute(callback);
    }

    /**
     * Builds the same path as add, but sends the four values in the query string.
     */
    public static void delete(int article,StringCallback callback){
        String url_get_discovery_favorite = Constants.url_get_discovery_favorite;
        url_get_discovery_favorite = url_get_discovery_favorite.replace("{article}", article + "");
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url_get_discovery_favorite);

        String buffer =  "?opaque=" + calcOpaque.getOpaque()
                + "&timestamp=" + calcOpaque.getTimestamp()
                + "&rand=" + calcOpaque.getRand()
                + "&token=" + calcOpaque.getToken();
        // Uses the same 10000 ms connect timeout as add.
        OkHttpUtils.delete()
                .url(Constants.url_base + url_get_discovery_favorite + buffer)
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }


    /**
     * Gson returns null for a null or empty body without throwing, so a null result means either
     * an empty reply or a parse failure, and only the parse failure shows a toast.
     */
    public static FavoriteResponse format(String jsonData) {
        Gson gson = new Gson();
        FavoriteResponse favoriteResponse = null;
        try {
            favoriteResponse = gson.fromJson(jsonData, FavoriteResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return favoriteResponse;
    }

}

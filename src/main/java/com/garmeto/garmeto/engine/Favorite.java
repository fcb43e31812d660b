/*
 * Sends add-favorite and remove-favorite requests for one article and parses the server's JSON
 * reply. Both requests fill the article id into the same URL template and read the four signing
 * values (opaque, timestamp, rand, token) from a CalcOpaque that was given that path. add sends
 * them as POST form parameters, while delete appends them to the URL of a DELETE request. Each
 * reply goes to the caller's StringCallback, and the caller can turn its body into a
 * FavoriteResponse with format.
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
 * 收藏操作
 */
public class Favorite {

    private static FavoriteResponse favoriteResponse;

    /**
     * 收藏
     */
    public static void add(int article, StringCallback callback) {

        // The article id is put in place of the "{article}" placeholder, so article 42 gives the
        // template with "42" in that spot.
        String path = Constants.url_get_discovery_favorite.replace("{article}", "" + article);
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(path);
        // Form-encoded POST to url_base + path with a connection timeout of 10 * 1000 = 10,000 ms,
        // or 10 seconds.
        OkHttpUtils
                .post()
                .url(Constants.url_base+path)
                .addParams("opaque", calcOpaque.getOpaque())
                .addParams("timestamp", calcOpaque.getTimestamp())
                .addParams("rand", calcOpaque.getRand())
                .addParams("token", calcOpaque.getToken())
                .build()
                .connTimeOut(10 * 1000)
                .execute(callback);
    }

    /**
     * 取消收藏
     */

    public static void delete(int article, StringCallback callback) {

        // Same path and signing as add(); only the HTTP method and where the values travel differ.
        String path = Constants.url_get_discovery_favorite.replace("{article}", "" + article);
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(path);

        // Here the four values go in the query string as ?opaque=..&timestamp=..&rand=..&token=..,
        // appended as-is after the path.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("?");
        stringBuilder.append("opaque").append("=").append(calcOpaque.getOpaque()).append("&");
        stringBuilder.append("timestamp").append("=").append(calcOpaque.getTimestamp()).append("&");
        stringBuilder.append("rand").append("=").append(calcOpaque.getRand()).append("&");
        stringBuilder.append("token").append("=").append(calcOpaque.getToken());

        // DELETE with no body, because the signing values are already in the URL; it uses the same
        // 10-second connection timeout as add().
        OkHttpUtils
                .delete()
                .url(Constants.url_base+path + stringBuilder.toString())
                .build()
                .connTimeOut(10 * 1000)
                .execute(callback);
    }

    /**
     * Callers must check for null. The result is null when Gson throws, after a short toast is
     * shown, and Gson also returns null for null or empty input.
     */
    public static FavoriteResponse format(String json) {
        Gson gson = new Gson();
        FavoriteResponse response = null;
        try {
            response = gson.fromJson(json, FavoriteResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return response;
    }

}

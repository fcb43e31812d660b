/*
 * Fetches the current user's level with a GET request and parses the reply into UserInfo.
 * userGrade gives the endpoint path to CalcOpaque and sends only its opaque, timestamp, rand and
 * token on the query. The callback's response text can then be passed to format.
 */
package com.garmeto.garmeto.engine;

import android.util.Log;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.entity.UserInfo;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 获取用户等级的网络请求.
 */

public class UserLevel {
    /**
     * 获取用户等级.
     *
     * @param callback
     */
    public static void userGrade(StringCallback callback) {
        String url = Constants.url_level;
        CalcOpaque calcOpaque = new CalcOpaque();
        // No parameters are set on CalcOpaque, so the query below carries nothing but its four
        // values.
        calcOpaque.setPath(url);
        String path = "?opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" +
                calcOpaque.getRand() + "&token=" + calcOpaque.getToken();
        // Logs the endpoint URL without the query, so the four CalcOpaque values are not written
        // to the log.
        Log.i("xiaoyuer", "获取用户等级===" + Constants.url_base + url);
        OkHttpUtils.get().url(Constants.url_base + url + path).build().connTimeOut(10000).execute(callback);
    }

    /**
     * 等级选项.
     *
     * @param response
     * @return
     */
    public static UserInfo format(String response) {
        // Returns null after a short toast if the text does not parse as UserInfo, so callers must
        // check for null.
        Gson gson = new Gson();
        try {
            return gson.fromJson(response, UserInfo.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }
}

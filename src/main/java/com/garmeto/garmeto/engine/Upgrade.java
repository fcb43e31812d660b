/*
 * Asks the server whether an upgrade exists and parses the reply into UpgradeResponse. update
 * reads the device id and app version code from SysEnv and gives them to CalcOpaque, along with
 * the fixed values type=1 and channel=1. It then repeats the same four parameters on the GET query
 * after CalcOpaque's opaque, timestamp, rand and token.
 */
package com.garmeto.garmeto.engine;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.config.SysEnv;
import com.garmeto.garmeto.domain.UpgradeResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 升级接口.
 */
public class Upgrade {

    /**
     * 升级的接口.
     *
     * @param context
     * @param callback
     */
    public static void update(Context context, StringCallback callback) {
        Log.i("升级", SysEnv.APP_VERSION_CODE + "");
        String url = Constants.url_upgrade;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        calcOpaque.setParam("type", "1");
        calcOpaque.setParam("channel", "1");
        // Appending "" turns a null DEVICE_ID into the text "null". The query concatenation below
        // does the same, so both sides carry the same text.
        calcOpaque.setParam("deviceId", SysEnv.DEVICE_ID + "");
        calcOpaque.setParam("incr", SysEnv.APP_VERSION_CODE + "");
        // The literals "type=1&channel=1" and the SysEnv values must stay equal to what was given
        // to CalcOpaque just above. Any change has to be made in both places.
        String param = "?opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" +
                calcOpaque.getRand() + "&token=" + calcOpaque.getToken() + "&type=1&channel=1&deviceId=" +
                SysEnv.DEVICE_ID + "&incr=" + SysEnv.APP_VERSION_CODE;
        OkHttpUtils.get().url(Constants.url_base + url + param).build().connTimeOut(10000).execute(callback);
    }

    /**
     * 对返回数据进行处理.
     *
     * @param response
     * @return
     */
    public static UpgradeResponse format(String response) {
        // Returns null after a short toast if the text is not valid for UpgradeResponse, so
        // callers must check for null.
        Gson gson = new Gson();
        try {
            return gson.fromJson(response, UpgradeResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }
}

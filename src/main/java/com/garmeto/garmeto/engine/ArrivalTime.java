/*
 * Fetches the data at Constants.url_arrival_time with one GET and parses the reply. The path has
 * no placeholders; only that path goes to CalcOpaque, and its opaque, timestamp, rand and token
 * values are appended as a query string.
 */
package com.garmeto.garmeto.engine;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.ArrivalTimeResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class ArrivalTime {
    public static void getAll(StringCallback callback) {
        String pathOrigin = Constants.url_arrival_time;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(pathOrigin);
        String append = "?opaque=" + calcOpaque.getOpaque()
                + "&timestamp=" + calcOpaque.getTimestamp()
                + "&rand=" + calcOpaque.getRand()
                + "&token=" + calcOpaque.getToken();
        // The connect timeout of 10 * 1000L ms is 10 seconds; the reply text reaches callback
        // unparsed, for format to handle.
        OkHttpUtils
                .get()//
                .url(Constants.url_base + pathOrigin + append)
                .build()
                .connTimeOut(10 * 1000L).execute(callback);

    }

    /**
     * A Gson exception shows a short toast and yields null instead of being thrown, so callers
     * must check for null.
     */
    public static ArrivalTimeResponse format(String json) {
        Gson gson = new Gson();
        ArrivalTimeResponse arrivalTimeResponse;
        try {
            arrivalTimeResponse = gson.fromJson(json, ArrivalTimeResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
        return arrivalTimeResponse;
    }
}

/*
 * Fetches the discovery topics with a GET request and parses the reply. getTopic gives the
 * Constants path, with no extra parameters, to a new CalcOpaque. It appends CalcOpaque's opaque,
 * timestamp, rand and token as a query string. format turns the body the callback receives into a
 * DiscoveryResponse, or null with a toast when parsing throws.
 */
package com.garmeto.garmeto.engine;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.DiscoveryResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class Discovery {
    private static DiscoveryResponse discoveryResponse;



    public static void getTopic(StringCallback callback){
        String url_get_discovery = Constants.url_get_discovery;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url_get_discovery);

        // The values are concatenated without URL encoding, so they reach the URL exactly as
        // CalcOpaque returns them.
        String buffer =  "?opaque=" + calcOpaque.getOpaque()
                + "&timestamp=" + calcOpaque.getTimestamp()
                + "&rand=" + calcOpaque.getRand()
                + "&token=" + calcOpaque.getToken();
        OkHttpUtils.get()
                .url(Constants.url_base + url_get_discovery + buffer)
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }


    /**
     * Gson returns null for a null or empty body without throwing, so a null result does not
     * always mean a toast was shown.
     */
    public static DiscoveryResponse format(String jsonData) {
        Gson gson = new Gson();
        DiscoveryResponse discoveryResponse = null;
        try {
            discoveryResponse = gson.fromJson(jsonData, DiscoveryResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return discoveryResponse;
    }

}

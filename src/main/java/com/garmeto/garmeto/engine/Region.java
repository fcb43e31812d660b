/*
 * Fetches region data with a GET whose query string holds only CalcOpaque's four values, and
 * parses the reply into a RegionResponse. format returns null after a short toast when Gson
 * throws, so callers must check for null.
 */
package com.garmeto.garmeto.engine;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.RegionResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class Region {
    public static void get(StringCallback callback){
        String method= Constants.url_region;
        CalcOpaque calcOpaque=new CalcOpaque();
        calcOpaque.setPath(method);
        // The path is the only input given to CalcOpaque, because no other parameter is sent.
        String urlParams="?opaque="+calcOpaque.getOpaque()+"&timestamp="+calcOpaque.getTimestamp()+"&rand="+calcOpaque.getRand()+"&token="+calcOpaque.getToken();
        OkHttpUtils.get()
                .url(Constants.url_base+method+urlParams)
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }
    public static RegionResponse format(String result){
        Gson gson=new Gson();
        try{
            return gson.fromJson(result,RegionResponse.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }
}

/*
 * Builds the VIP membership requests and parses their JSON replies. Each request method creates a
 * fresh CalcOpaque and gives it the endpoint path; for payment it also gives it the parameters
 * being sent. It then reads opaque, timestamp, rand and token from it and sends them through
 * OkHttpUtils with a 10000 ms connect timeout, so results arrive only through the caller's
 * StringCallback. The three format methods turn a reply string into its response type. When Gson
 * throws they show a short toast and return null, so callers must check for null.
 */
package com.garmeto.garmeto.engine;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.config.SysEnv;
import com.garmeto.garmeto.domain.PayResponse;
import com.garmeto.garmeto.domain.PayWxResponse;
import com.garmeto.garmeto.domain.UpdateToVipResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class VipPay {

    //获得开通会员价钱
    public static void vipPrice(StringCallback callback){
        String path = Constants.url_vip_price;
        //参数核验
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(path);
        // The four values are read after setPath and sent in the query string of a GET.
        String params = "?opaque="+calcOpaque.getOpaque()+"&timestamp="+calcOpaque.getTimestamp()+"&rand="+calcOpaque.getRand()+"&token="+calcOpaque.getToken();
        OkHttpUtils.get().url(Constants.url_base + path + params).build().connTimeOut(10000L).execute(callback);
    }

    //开通会员(根据ID)
    public static void vipPay(int paytype,String vipId,StringCallback callback){
        String deviceId = SysEnv.DEVICE_ID;
        String path = Constants.url_vip_pay;
        //参数核验
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(path);
        // Each form value is registered on calcOpaque before any getter is read, and the same
        // three strings are posted as fields below. payType becomes text by concatenation with an
        // empty string.
        calcOpaque.setParam("payType",""+ paytype);
        calcOpaque.setParam("deviceId",deviceId);
        calcOpaque.setParam("vipId",vipId);
        OkHttpUtils.post().url(Constants.url_base + path)
                .addParams("opaque",calcOpaque.getOpaque())
                .addParams("timestamp",calcOpaque.getTimestamp())
                .addParams("rand",calcOpaque.getRand())
                .addParams("token",calcOpaque.getToken())
                .addParams("payType",""+ paytype)
                .addParams("deviceId",deviceId)
                .addParams("vipId",vipId)
                .build().connTimeOut(10000L).execute(callback);
    }

    //开通会员格式化为实体
    public static UpdateToVipResponse format(String jsonStr){
        Gson gson = new Gson();
        UpdateToVipResponse response;
        try{
            response = gson.fromJson(jsonStr,UpdateToVipResponse.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
            return null;
        }
        return response;
    }

    //支付宝格式化为实体
    public static PayResponse formatAli(String jsonStr){
        Gson gson = new Gson();
        PayResponse response;
        try{
            response = gson.fromJson(jsonStr,PayResponse.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
            return null;
        }
        return response;
    }

    //微信格式化为实体
    public static PayWxResponse formatWx(String jsonStr){
        Gson gson = new Gson();
        PayWxResponse response;
        try{
            response = gson.fromJson(jsonStr,PayWxResponse.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
            return null;
        }
        return response;
    }
}

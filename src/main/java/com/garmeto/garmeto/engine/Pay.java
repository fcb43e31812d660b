/*
 * Starts payment of an order and parses the reply into one of three shapes. pay sets the path,
 * payType and orderId on CalcOpaque and posts those two fields with its four values. The caller
 * then picks format, formatWx or formatBase for the reply string.
 */
package com.garmeto.garmeto.engine;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.PayResponse;
import com.garmeto.garmeto.domain.PayWxResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class Pay {
    /**
     * The posted payType and orderId must match the values set on CalcOpaque, in both name and
     * value.
     */
    public static void pay(int payType,String orderId,StringCallback callback){
        String method = Constants.url_pay;
        CalcOpaque calcOpaque=new CalcOpaque();
        calcOpaque.setPath(method);
        calcOpaque.setParam("payType",payType+"");
        calcOpaque.setParam("orderId",orderId+"");
        OkHttpUtils.post()
                .url(Constants.url_base+method)
                .addParams("opaque",calcOpaque.getOpaque())
                .addParams("timestamp",calcOpaque.getTimestamp())
                .addParams("rand",calcOpaque.getRand())
                .addParams("token",calcOpaque.getToken())
                .addParams("payType",payType+"")
                .addParams("orderId",orderId+"")
                .build()
                .connTimeOut(10000)
                .execute(callback);

    }

    /**
     * Each parser below returns null after a short toast when Gson throws, so callers must check
     * for null before reading fields.
     */
    public static PayResponse format(String result){
        Gson gson=new Gson();
        try{
            return gson.fromJson(result,PayResponse.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }

    public static PayWxResponse formatWx(String result){
        Gson gson=new Gson();
        try{
            return gson.fromJson(result,PayWxResponse.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }

    public static BaseResponse formatBase(String result){
        Gson gson=new Gson();
        try{
            return gson.fromJson(result,BaseResponse.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }

}

/*
 * Handles the recharge endpoints: fetching membership prices, starting a recharge payment, and
 * looking up discounts either as a list or for an entered amount, then parsing the replies with
 * Gson. Each request sets the path and its parameters on a new CalcOpaque, then sends its four
 * values together with the same parameters, with a 10-second connect timeout. The two discount
 * lookups are tagged with the caller's tag, so destroy can cancel whichever of them is still
 * pending.
 */
package com.garmeto.garmeto.engine;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.config.SysEnv;
import com.garmeto.garmeto.domain.PayResponse;
import com.garmeto.garmeto.domain.PayWxResponse;
import com.garmeto.garmeto.domain.RechargeListResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class Recharge {
    /**
     * 会员中心充值
     */
    public static void vipPrice(StringCallback callback){
        String method=Constants.url_vip_price;
        CalcOpaque calcOpaque=new CalcOpaque();
        calcOpaque.setPath(method);
        // For a GET, OkHttpUtils appends these params to the URL query string.
        OkHttpUtils.get()
                .url(Constants.url_base+method)
                .addParams("opaque",calcOpaque.getOpaque())
                .addParams("timestamp",calcOpaque.getTimestamp())
                .addParams("rand",calcOpaque.getRand())
                .addParams("token",calcOpaque.getToken())
                .build()
                .connTimeOut(10000)
                .execute(callback);

    }

    /**
     * 点击充值按钮(充值)
     */
    public static void recharge(int payType,String price,String discountId,StringCallback callback){
        String deviceId= SysEnv.DEVICE_ID;
        String method=Constants.url_recharge;
        CalcOpaque calcOpaque=new CalcOpaque();
        calcOpaque.setPath(method);
        calcOpaque.setParam("payType",payType+"");
        calcOpaque.setParam("deviceId",deviceId);
        calcOpaque.setParam("price",price);
        //判断一下是否传入优惠
        if(!TextUtils.equals(discountId,"0")){
            calcOpaque.setParam("discountId",discountId);
            OkHttpUtils.post()
                    .url(Constants.url_base+method)
                    .addParams("opaque",calcOpaque.getOpaque())
                    .addParams("timestamp",calcOpaque.getTimestamp())
                    .addParams("rand",calcOpaque.getRand())
                    .addParams("token",calcOpaque.getToken())
                    .addParams("payType",payType+"")
                    .addParams("deviceId",deviceId)
                    .addParams("price",price)
                    .addParams("discountId",discountId)
                    .build()
                    .connTimeOut(10000)
                    .execute(callback);

        }else {
            OkHttpUtils.post()
                    .url(Constants.url_base+method)
                    .addParams("opaque",calcOpaque.getOpaque())
                    .addParams("timestamp",calcOpaque.getTimestamp())
                    .addParams("rand",calcOpaque.getRand())
                    .addParams("token",calcOpaque.getToken())
                    .addParams("payType",payType+"")
                    .addParams("deviceId",deviceId)
                    .addParams("price",price)
                    .build()
                    .connTimeOut(10000)
                    .execute(callback);
        }
    }

    /**
     * 获取可用优惠申请列表
     */
    public static void rechargeList(String tag,StringCallback callback){
        String method=Constants.url_recharge_discount;
        CalcOpaque calcOpaque=new CalcOpaque();
        calcOpaque.setPath(method);
        // Logs the full endpoint URL under the appdebug tag before the request is sent.
        Log.i("appdebug","充值列表=="+Constants.url_base+method);
        OkHttpUtils.get()
                .tag(tag)
                .url(Constants.url_base+method)
                .addParams("opaque",calcOpaque.getOpaque())
                .addParams("timestamp",calcOpaque.getTimestamp())
                .addParams("rand",calcOpaque.getRand())
                .addParams("token",calcOpaque.getToken())
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }

    /**
     * 输入金额获取可用优惠活动
     */
    public static void rechargeAmount(String tag,String price,StringCallback callback){
        // Uses the same endpoint as rechargeList, but sends a POST in which price is set on
        // CalcOpaque and posted as a field.
        String method=Constants.url_recharge_discount;
        CalcOpaque calcOpaque=new CalcOpaque();
        calcOpaque.setPath(method);
        calcOpaque.setParam("price",price);
        Log.i("appdebug","充值输入金额=="+Constants.url_base+method);
        OkHttpUtils.post()
                .tag(tag)
                .url(Constants.url_base+method)
                .addParams("opaque",calcOpaque.getOpaque())
                .addParams("timestamp",calcOpaque.getTimestamp())
                .addParams("rand",calcOpaque.getRand())
                .addParams("token",calcOpaque.getToken())
                .addParams("price",price)
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }
    /**
     * 获取可用优惠申请列表（充值列表解析）
     */
    public static RechargeListResponse formatList(String result){
        Gson gson = new Gson();
        try {
            return gson.fromJson(result,RechargeListResponse.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
        }
        return  null;
    }

    /**
     * 点击充值（充值解析）
     */
    public static PayResponse format(String result){
        Gson gson = new Gson();
        try {
            return gson.fromJson(result,PayResponse.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
        }
        return  null;
    }

    /**
     * 取消请求
     */
    public static void destroy(String tag){
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * Parses a reply into PayWxResponse and gives the same null-and-toast result on failure.
     */
    public static PayWxResponse formatWx(String result){
        Gson gson=new Gson();
        try{
            return gson.fromJson(result,PayWxResponse.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }


}

/*
 * Requests a verification code for a phone number and parses the reply into
 * VerificationCodeResponse. getCode puts the phone into the endpoint path, gives it to CalcOpaque
 * as a parameter, and POSTs it as a form field along with the four CalcOpaque values.
 */
package com.garmeto.garmeto.engine;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.VerificationCodeResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 验证码网络请求.
 */
public class VerificationCode {

    private static VerificationCodeResponse verificationCodeResponse;

    /**
     * 获取验证码
     *
     * @param phone    手机号码
     * @param callback 回调
     */
    public static void getCode(String phone, StringCallback callback) {
        // A null phone makes String.replace throw NullPointerException. The number appears both in
        // the path and as the phone parameter.
        String url = Constants.url_send_verification_code.replace("{phone}", phone);
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        calcOpaque.setParam("phone", phone);
        // The connect timeout here is 2000 ms, shorter than the 10000 ms used by the other
        // requests in these files.
        OkHttpUtils.post().url(Constants.url_base + url)
                .addParams("opaque", calcOpaque.getOpaque())
                .addParams("timestamp", calcOpaque.getTimestamp())
                .addParams("rand", calcOpaque.getRand())
                .addParams("token", calcOpaque.getToken())
                .addParams("phone", phone)
                .build()
                .connTimeOut(2000)
                .execute(callback);
    }

    /**
     * 验证码网络请求结果解析.
     *
     * @param response 请求回调数据
     * @return Object VerificationCodeResponse
     */
    public static VerificationCodeResponse format(String response) {
        // A parse failure gives a toast and a null result, so callers must check for null before
        // reading fields.
        Gson gson = new Gson();
        try {
            return gson.fromJson(response, VerificationCodeResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }

}

/*
 * Sends the forgotten-password reset and parses its reply. reset fills the phone slot of the path
 * template and also sends phone as a parameter. It gives the path, phone, password, code and a
 * fixed deviceType to CalcOpaque, then sends them with its four values as a URL-encoded form body
 * in a PUT. format parses the reply with Gson.
 */
package com.garmeto.garmeto.engine;

import android.net.Uri;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.PasswordResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Password {
    private static PasswordResponse passwordResponse;
    public static void reset(String phone,String password,String verifyCode,StringCallback callback){
        String method=Constants.url_forget_password.replace("{phone}",phone);
        CalcOpaque calcOpaque=new CalcOpaque();
        calcOpaque.setPath(method);
        calcOpaque.setParam("phone",phone);
        calcOpaque.setParam("password",password);
        calcOpaque.setParam("code",verifyCode);
        // deviceType 1 is written again as a literal in the body below, so both must change
        // together.
        calcOpaque.setParam("deviceType","1");
        // Values are URL-encoded, so the server decodes the same values that were signed.
        String url="opaque="+calcOpaque.getOpaque()+"&timestamp="+calcOpaque.getTimestamp()+"&rand="+calcOpaque.getRand()+"&token="+calcOpaque.getToken()+"&phone="+Uri.encode(phone)+"&password="+Uri.encode(password)+"&code="+Uri.encode(verifyCode)+"&deviceType=1";
        OkHttpUtils.put()
                .requestBody(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),url))
                .url(Constants.url_base+method)
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }
    /**
     * Returns null after a short toast if Gson throws, so callers must check for null.
     */
    public static PasswordResponse format(String result){
        Gson gson=new Gson();
        try{
            return gson.fromJson(result,PasswordResponse.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }
}

/*
 * Starts a WeChat Pay payment through ShareUtil from a PayWxData. ShareManager is initialised with
 * the order's app id, each signed field is copied into WXPayParamsBean, and PayUtil runs the
 * payment. Unlike the Alipay helper, success posts both PayOrderEvent and PayOrder2Event, because
 * this single entry point serves both payment screens.
 */
package com.garmeto.garmeto.pay.wx;

import android.content.Context;

import com.garmeto.garmeto.domain.entity.PayWxData;
import com.garmeto.garmeto.entity.PayOrder2Event;
import com.garmeto.garmeto.entity.PayOrderEvent;
import com.garmeto.garmeto.tools.ToolToast;
import com.shareutil.PayUtil;
import com.shareutil.ShareConfig;
import com.shareutil.ShareManager;
import com.shareutil.pay.PayListener;
import com.shareutil.pay.WXPayParamsBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付：交给 ShareUtil 的 PayUtil，支付成功后通知支付界面.
 */
public class ToolWxpay {

    public static void pay(Context activity, final Context context, PayWxData payData) {
        // The same appid feeds both ShareManager and the params below, so the two always agree
        // within one call.
        ShareManager.init(ShareConfig.instance().wxId(payData.getAppid()).debug(true));
        WXPayParamsBean params = new WXPayParamsBean();
        params.setAppid(payData.getAppid());
        params.setPartnerid(payData.getPartnerid());
        params.setPrepayId(payData.getPrepayid());
        // packagex is the getter name on PayWxData; its value goes into packageValue unchanged.
        params.setPackageValue(payData.getPackagex());
        params.setNonceStr(payData.getNoncestr());
        params.setTimestamp(payData.getTimestamp());
        params.setSign(payData.getSign());
        PayUtil.pay(activity, 2, params, new PayListener() {
            @Override
            public void paySuccess() {
                ToolToast.showShort(context, "支付成功");
                // 打开的支付界面（新订单或待支付订单）收到后关闭
                EventBus.getDefault().post(new PayOrderEvent(1));
                EventBus.getDefault().post(new PayOrder2Event(1));
            }

            @Override
            public void payFailed(Exception error) {
                ToolToast.showShort(context, "支付失败 " + error.getMessage());
            }

            @Override
            public void payCancel() {
                ToolToast.showShort(context, "取消支付");
            }
        });
    }
}

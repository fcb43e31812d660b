/*
 * Starts an Alipay payment through ShareUtil. Both public entry points funnel into one private
 * pay, which initialises ShareManager, wraps the order string in AliPayParamsBean and hands it to
 * PayUtil. Only on success is an event posted on the default EventBus: a PayOrderEvent for pay and
 * a PayOrder2Event for pay2, so only the matching payment screen reacts. Failure and cancel just
 * show a toast.
 */
package com.garmeto.garmeto.pay.alipay;

import android.content.Context;

import com.garmeto.garmeto.entity.PayOrder2Event;
import com.garmeto.garmeto.entity.PayOrderEvent;
import com.garmeto.garmeto.tools.ToolToast;
import com.shareutil.PayUtil;
import com.shareutil.ShareConfig;
import com.shareutil.ShareManager;
import com.shareutil.pay.AliPayParamsBean;
import com.shareutil.pay.PayListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付宝支付：交给 ShareUtil 的 PayUtil，支付成功后通知支付界面.
 */
public class ToolAlipay {

    /** 新订单支付（PayOrderActivity） */
    public static void pay(Context activity, Context context, String orderInfo) {
        pay(activity, context, orderInfo, new PayOrderEvent(1));
    }

    /** 待支付订单支付（PayOrder2Activity） */
    public static void pay2(Context activity, Context context, String orderInfo) {
        pay(activity, context, orderInfo, new PayOrder2Event(1));
    }

    private static void pay(Context activity, final Context context, String orderInfo, final Object successEvent) {
        ShareManager.init(ShareConfig.instance().debug(true));
        AliPayParamsBean params = new AliPayParamsBean();
        params.setOrderInfo(orderInfo);
        // activity is handed to PayUtil to run the payment, while context only shows the toasts,
        // so the two may differ.
        PayUtil.pay(activity, 1, params, new PayListener() {
            @Override
            public void paySuccess() {
                ToolToast.showShort(context, "支付成功");
                EventBus.getDefault().post(successEvent);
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

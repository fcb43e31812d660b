/*
 * Stand-in (billing) for the unserved library ShareUtil (com.shareutil) payment: the WeChat and
 * Alipay payment services cannot be had here, so pay() answers unpaid: PayListener.payFailed with
 * an exception saying there is no payment service, delivered on the main looper. Only a test's own
 * call to setTestResult can make the next pay() answer paySuccess (or payCancel); it applies to
 * that one call only. The app's code never calls setTestResult.
 */
package com.shareutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.shareutil.pay.AliPayParamsBean;
import com.shareutil.pay.PayListener;
import com.shareutil.pay.WXPayParamsBean;

public class PayUtil {

    /** For tests: the next pay() answers payFailed (the default). */
    public static final int TEST_RESULT_FAILED = 0;
    /** For tests: the next pay() answers paySuccess. */
    public static final int TEST_RESULT_SUCCESS = 1;
    /** For tests: the next pay() answers payCancel. */
    public static final int TEST_RESULT_CANCEL = 2;

    private static int sTestResult = TEST_RESULT_FAILED;

    private PayUtil() {
    }

    /**
     * Test hook only: sets the answer of the next pay() call, after which it goes back to
     * TEST_RESULT_FAILED.
     */
    public static void setTestResult(int result) {
        sTestResult = result;
    }

    /** platform: 1 Alipay. */
    public static void pay(Context context, int platform, AliPayParamsBean params, PayListener listener) {
        // The context, platform and order parameters are ignored here, whereas the library hands
        // them to the Alipay or WeChat SDK to open the payment.
        answer(listener);
    }

    /** platform: 2 WeChat. */
    public static void pay(Context context, int platform, WXPayParamsBean params, PayListener listener) {
        answer(listener);
    }

    private static void answer(final PayListener listener) {
        final int result = sTestResult;
        sTestResult = TEST_RESULT_FAILED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (result == TEST_RESULT_SUCCESS) {
                    listener.paySuccess();
                } else if (result == TEST_RESULT_CANCEL) {
                    listener.payCancel();
                } else {
                    listener.payFailed(new Exception("no payment service"));
                }
            }
        });
    }
}

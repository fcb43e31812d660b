/*
 * Shows the amount and a countdown for an existing order, lets the user pick a pay type, then
 * locks the order on the server and pays it. Launch extras read in getParameter supply the
 * countdown seconds, the price, the order id and the isOrderPay flag. A confirm click runs
 * lockOrder, and its verified response calls pay. For the balance type, pay's response completes
 * the payment directly. For the other two types it hands server-built parameters to PayUtil, whose
 * outcome arrives at payListener. Success from either path, or a PayOrderEvent, leaves the screen
 * in a way chosen by isOrderPay, and every back action goes through overdueDialog.
 */
package com.garmeto.garmeto.tab_common;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.shareutil.PayUtil;
import com.shareutil.ShareConfig;
import com.shareutil.ShareManager;
import com.shareutil.pay.AliPayParamsBean;
import com.shareutil.pay.PayListener;
import com.shareutil.pay.WXPayParamsBean;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.MyOrderActivity;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.PayResponse;
import com.garmeto.garmeto.domain.PayWxResponse;
import com.garmeto.garmeto.domain.entity.PayWxData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Order;
import com.garmeto.garmeto.engine.Pay;
import com.garmeto.garmeto.entity.MineEvent;
import com.garmeto.garmeto.entity.MyOrderAllEvent;
import com.garmeto.garmeto.entity.PayOrderEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.utils.DateUtils;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayOrderActivity extends BaseActivity {
    private TextView tv_time;
    private RadioGroup rg_payType;
    private Button bt_yes;
    private TextView tv_totalPrice;
    /**
     * Seconds left to pay, from the "timeCount" extra; addTimer counts the display down from this
     * value to zero.
     */
    private long timeCount;
    private Disposable mDisposable;
    /**
     * Pay type code sent to the server: 1 uses the WX parameters, 2 the Ali parameters, 4 the
     * balance. It starts at 4, so the balance check applies before any radio button is touched.
     */
    private int payType = 4;//支付方式
    private String orderId;
    private float totalPrice;
    private Context mContext;
    /**
     * When true, leaving posts MyOrderAllEvent(1) and goes back; when false, leaving calls
     * removeToTop, or opens MyOrderActivity when the user backs out.
     */
    private boolean isOrderPay;
    /**
     * Holds the parsed response of the last lock request.
     */
    private CommonResponse commonResponse;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_payorder);
        getParameter();
        mContext = this;

    }

    /**
     * Missing extras fall back to 0, 0, null and false. A timeCount of 0 makes the timer emit a
     * single tick and then show the expired text.
     */
    public void getParameter() {
        timeCount = getIntent().getLongExtra("timeCount", 0);
        totalPrice = getIntent().getFloatExtra("totalPrice", 0);
        orderId = getIntent().getStringExtra("orderId");
        isOrderPay = getIntent().getBooleanExtra("isOrderPay", false);
    }

    @Override
    public void findViewById() {
        setLeftButton();
        tv_totalPrice = findViewById(R.id.tv_totalPrice);
        rg_payType = findViewById(R.id.rg_payType);
        bt_yes = findViewById(R.id.bt_yes);
    }

    /**
     * Besides the back icon, this starts the countdown, so timeCount must already be read by
     * getParameter when it runs. tv_time is hidden here and made visible again by addTimer.
     */
    @Override
    public void setLeftButton() {
        ImageView iv_back = findViewById(R.id.iv_back);
        tv_time = findViewById(R.id.tv_time);
        tv_time.setVisibility(View.GONE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overdueDialog(isOrderPay);
            }
        });

        addTimer();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no further ticks write to tv_time once the activity is destroyed.
        if (mDisposable != null && mDisposable.isDisposed() == false) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    private void addTimer() {
        tv_time.setVisibility(View.VISIBLE);
        // intervalRange(0, timeCount + 1, ...) emits 0, 1, …, timeCount, one per second starting
        // at once. With timeCount = 3 it emits 0, 1, 2, 3, then completes.
        mDisposable = Flowable.intervalRange(0, timeCount + 1, 0, 1, TimeUnit.SECONDS)
                //每秒刷新一次剩余支付时间
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        // Remaining seconds are timeCount minus the tick. With timeCount = 3 this
                        // shows 3, 2, 1, 0, formatted by DateUtils.secToTime.
                        String time = DateUtils.secToTime((int) (timeCount - count));
                        tv_time.setText("支付剩余时间：" + time);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        tv_time.setText("支付剩余时间：订单失效");
                    }
                })
                .subscribe();
    }

    @Override
    public void intview() {
        // The isRegistered check avoids a double registration if intview runs again; destroy
        // removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_totalPrice.setText("¥" + Common.doubleFormat(totalPrice));
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void setBodyListener() {
        rg_payType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio button to the server pay type code. Unknown ids leave
                // payType unchanged.
                switch (checkedId) {
                    case R.id.rb_zhifubao:
                        payType = 2;
                        break;
                    case R.id.rb_weixin:
                        payType = 1;
                        break;
                    case R.id.rb_yue:
                        payType = 4;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setBottomListener() {
        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the balance only on the client, against Constants.balance. For example, a
                // balance of 50 and a price of 80 shows a toast and never locks the order.
                if (payType == 4 && Constants.balance < totalPrice) {
                    ToolAlert.toastShort("余额不足");
                    return;
                }
                if (payType == 3) {
                    ToolAlert.toastShort("暂不支持该支付方式");
                    return;
                }
                lockOrder(orderId);
            }
        });
    }

    @Override
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void resume() {

    }

    /**
     * The order is locked first, and only a parsed, verified lock response goes on to pay. A
     * network error shows a toast, and a null or unverified response stops silently here.
     */
    private void lockOrder(final String orderId) {
        Order.lock(orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int id) {
                Log.e("xiaoyuer", s);
                commonResponse = Order.formatCommon(s);
                if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                    pay(payType, orderId);
                }
            }
        });
    }

    /**
     * The payType parameter shadows the field. The response is therefore parsed for the type
     * chosen at click time, even if the radio selection changes while the request runs.
     */
    private void pay(final int payType, String orderId) {
        Pay.pay(payType, orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int id) {
                // The balance payment completes on the server. On a verified response it posts
                // MineEvent(3), shows a toast and leaves after 1000 ms by the same isOrderPay rule
                // as payListener.
                if (payType == 4) {
                    BaseResponse baseResponse = Pay.formatBase(s);
                    if (EmptyUtils.isNotEmpty(baseResponse) && Common.verify(baseResponse.getError(), baseResponse.getMsg())) {
                        EventBus.getDefault().post(new MineEvent(3));
                        ToolToast.showShort(mContext, "支付成功");
                        bt_yes.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isOrderPay) {
                                    EventBus.getDefault().post(new MyOrderAllEvent(1));
                                    onBackPressed();
                                } else {
                                    removeToTop();
                                }
                            }
                        }, 1000);
                    }
                } else if (payType == 1) {
                    PayWxResponse payWxResponse = Pay.formatWx(s);
                    if (payWxResponse != null) {
                        if (Common.verify(payWxResponse.getError(), payWxResponse.getMsg(), mContext)) {
                            PayWxData payData = payWxResponse.getData();

                            // The share library is configured with the app id returned by the
                            // server before PayUtil is invoked.
                            ShareManager.init(
                                    ShareConfig.instance()
                                            .wxId(payData.getAppid())
                                            .debug(true));

                            WXPayParamsBean wxPayParamsBean = new WXPayParamsBean();
                            wxPayParamsBean.setAppid(payData.getAppid());
                            wxPayParamsBean.setPartnerid(payData.getPartnerid());
                            wxPayParamsBean.setPrepayId(payData.getPrepayid());
                            wxPayParamsBean.setPackageValue(payData.getPackagex());
                            wxPayParamsBean.setNonceStr(payData.getNoncestr());
                            wxPayParamsBean.setTimestamp(payData.getTimestamp());
                            wxPayParamsBean.setSign(payData.getSign());
                            // PayUtil's channel number 2 goes with the WX parameters, unlike the
                            // server's code 1 for the same type.
                            PayUtil.pay(mContext, 2, wxPayParamsBean, payListener);
                        }
                    }
                } else if (payType == 2) {
                    PayResponse payResponse = Pay.format(s);
                    if (payResponse != null) {
                        if (Common.verify(payResponse.getError(), payResponse.getMsg(), mContext)) {

                            // For the Ali flow, the library is configured without an app id, and
                            // the server's data string is passed as the order info.
                            ShareManager.init(
                                    ShareConfig.instance()
                                            .debug(true));

                            AliPayParamsBean aliPayParamsBean = new AliPayParamsBean();
                            aliPayParamsBean.setOrderInfo(payResponse.getData());
                            // PayUtil's channel 1 goes with the Ali parameters, while the server
                            // code for this type is 2.
                            PayUtil.pay(mContext, 1, aliPayParamsBean, payListener);
                        }
                    }
                }

            }
        });
    }

    /**
     * Shared by both external pay flows. Only paySuccess leaves the screen; failure and cancel
     * just show a toast and keep the user here to retry.
     */
    private PayListener payListener = new PayListener() {
        @Override
        public void paySuccess() {
            ToolToast.showShort(mContext, "支付成功");
            if (isOrderPay) {
                EventBus.getDefault().post(new MyOrderAllEvent(1));
                onBackPressed();
            } else {
                removeToTop();
            }

        }

        @Override
        public void payFailed(Exception error) {
            ToolToast.showShort(mContext, "支付失败 " + error.getMessage());
        }

        @Override
        public void payCancel() {
            ToolToast.showShort(mContext, "取消支付");
        }
    };

    /**
     * Handles only a message value of 1, leaving the same way as a successful payment; other
     * values are ignored. Events arrive only between registration in intview and unregistration in
     * destroy.
     */
    @Subscribe
    public void onEvent(PayOrderEvent messageEvent) {
        if (messageEvent.getmMsg() == 1) {
            if (isOrderPay) {
                EventBus.getDefault().post(new MyOrderAllEvent(1));
                onBackPressed();
            } else {
                removeToTop();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so super never runs its default back handling;
        // overdueDialog decides where to go instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//完全控制点击back键
            overdueDialog(isOrderPay);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When isOrderPay is false, MyOrderActivity is started with 1 before this screen is closed.
     * Otherwise the screen is only closed.
     */
    private void overdueDialog(boolean isOrderPay) {
        if (isOrderPay == false) {
            //跳转到全部订单
            MyOrderActivity.startMyOrderActivity(mContext, 1);
            onBackPressed();
        } else {
            onBackPressed();
        }

    }
}

/*
 * Takes an order id, total price, countdown length and order time from the launching intent, shows
 * the price and a per-second payment countdown, and lets the user pick balance, WeChat or Alipay.
 * Pressing the confirm button first checks the balance when paying by balance, then locks the
 * order on the server, and only after a verified lock reply requests the chosen payment. WeChat
 * and Alipay outcomes arrive later as a PayOrder2Event on EventBus, so the activity registers in
 * intview and unregisters in destroy. Balance payment closes the screen itself after a short
 * delay.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.PayResponse;
import com.garmeto.garmeto.domain.PayWxResponse;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Order;
import com.garmeto.garmeto.engine.Pay;
import com.garmeto.garmeto.entity.MineEvent;
import com.garmeto.garmeto.entity.MyOrderAllEvent;
import com.garmeto.garmeto.entity.PayOrder2Event;
import com.garmeto.garmeto.pay.alipay.ToolAlipay;
import com.garmeto.garmeto.pay.wx.ToolWxpay;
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

import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 付款清单
 */
public class PayOrder2Activity extends BaseActivity{

    /**
     * Payment channel code, set by the radio group listener: 4 is balance and the default when no
     * radio changes, 1 is WeChat, 2 is Alipay.
     */
    private int payType=4;

    private String orderId,totalPrice,orderTimeStr;
    private CommonResponse commonResponse;
    private TextView tv_time,tv_totalPrice;
    private RadioGroup rg_payType;
    private Button bt_yes;
    private Context mContext;
    private PayWxResponse payWxResponse;
    private PayResponse payResponse;
    private long orderTime;
    /**
     * Seconds left to pay; getParameter derives it and addTimer counts it down.
     */
    private long timeCount;//倒计时间, 默认30分钟

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_payorder);
        getParameter();
        mContext=this;
    }

    /**
     * Reads the intent extras and derives the remaining seconds. A missing or zero timeCount falls
     * back to 1800 seconds. When the order time parses, the seconds since then are subtracted: an
     * order placed 600 s ago gives 1800 - 600 = 1200, and an order older than the window gives a
     * negative value that addTimer shows as expired.
     */
    public void getParameter(){
        totalPrice=getIntent().getStringExtra("totalPrice");
        orderId=getIntent().getStringExtra("orderId");
        timeCount=getIntent().getLongExtra("timeCount",1800);
        timeCount=timeCount!=0?timeCount:1800;
        orderTimeStr=getIntent().getStringExtra("orderTime");
        getOrderTime();
        if(orderTime!=0){
            // orderTime is subtracted from System.currentTimeMillis, so it is treated as epoch
            // milliseconds, and the division by 1000 turns the gap into seconds.
            timeCount-=(System.currentTimeMillis()-orderTime)/1000;
        }
    }

    /**
     * Parses orderTimeStr into orderTime. An empty string or a parse failure leaves 0, which
     * getParameter reads as no order time and so skips the subtraction.
     */
    private void getOrderTime() {
        if(EmptyUtils.isEmpty(orderTimeStr)){
            orderTime=0;
        }else{
            try {
                orderTime= DateUtils.dateToStamp(orderTimeStr);
            } catch (ParseException e) {
                e.printStackTrace();
                orderTime=0;
            }
        }
    }

    @Override
    public void findViewById() {
        setLeftButton();
        tv_time=findViewById(R.id.tv_time);
        tv_totalPrice=findViewById(R.id.tv_totalPrice);
        rg_payType=findViewById(R.id.rg_payType);
        bt_yes=findViewById(R.id.bt_yes);
    }


    @Override
    public void intview() {
        // Guards against a second registration, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        tv_totalPrice.setText("¥"+ Common.doubleFormat(totalPrice));
        tv_time.setVisibility(View.GONE);
        addTimer();//支付倒计时
    }


    @Override
    public void resume() {

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void setBodyListener() {
        // Maps the checked radio button to payType; an id outside the three cases leaves the
        // previous value.
        rg_payType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_yue:
                        payType=4;
                        break;
                    case R.id.rb_weixin:
                        payType=1;
                        break;
                    case R.id.rb_zhifubao:
                        payType=2;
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
                // totalPrice must parse as a float here. Balance payment is refused locally when
                // Constants.balance is below the price, for example 50 against 68.00, and no
                // server call is made.
                if(payType==4&& Constants.balance<Float.parseFloat(totalPrice)){
                    //如果是余额支付的话，就要判断余额是否足够
                    ToolAlert.toastShort("余额不足");
                }else if(payType==3){
                    //暂不支持的支付方式
                    ToolAlert.toastShort("暂不支持该支付方式");
                }else{
                    // Every accepted choice goes through the order lock first; the payment request
                    // is sent from the lock callback.
                    lockOrder();//进入订单锁定接口方法
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer write to tv_time after the activity is
        // destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    private Disposable mDisposable;
    /**
     *支付倒计时
     */
    private void addTimer() {
        // The view is shown in both branches. A negative timeCount means the window has already
        // passed, so the expired text is shown and no timer starts.
        tv_time.setVisibility(View.VISIBLE);
        if (timeCount < 0) {
            tv_time.setText("支付剩余时间：订单失效");
            return;
        }
        // intervalRange emits 0 through timeCount, the first value at once and then one per
        // second, so timeCount - aLong counts down to 0. With timeCount 3 it shows 3, 2, 1 and 0
        // seconds, then the completion text. Values are moved to the main thread because they
        // update a TextView, and the Disposable is kept for onDestroy.
        mDisposable = Flowable.intervalRange(0, timeCount + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        String time = DateUtils.secToTime((int) (timeCount - aLong));
                        tv_time.setText("支付剩余时间：" + time);
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        tv_time.setText("支付剩余时间：订单失效");
                    }
                }).subscribe();
    }

    @Override
    public void destroy() {
        // Pairs with the registration in intview.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 微信支付接口
     */
    private void payWx(final int payType, String orderId){
        // Requests WeChat payment parameters for the locked order. A network error is only logged,
        // and the client SDK is called only when the reply parses and Common.verify accepts its
        // error code and message.
        Pay.pay(payType,orderId,new StringCallback(){
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("xiaoyuer","---msg===="+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiaoyuer",response);
                payWxResponse=Pay.formatWx(response);
                if(payWxResponse!=null){
                    if(Common.verify(payWxResponse.getError(),payWxResponse.getMsg(),mContext)){
                        ToolWxpay.pay(getContext(),mContext,payWxResponse.getData());//微信支付方法
                    }
                }
            }
        });
    }

    /**
     * 支付宝支付接口
     */
    private void pay(final int payType, String orderId){
        // Same flow as payWx, but for Alipay: Pay.format parses the reply and ToolAlipay.pay2
        // starts the client payment.
        Pay.pay(payType,orderId,new StringCallback(){
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("xiaoyuer","---msg===="+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiaoyuer",response);
                payResponse=Pay.format(response);
                if(payResponse!=null){
                    if(Common.verify(payResponse.getError(),payResponse.getMsg(),mContext)){
                        ToolAlipay.pay2(getContext(),mContext,payResponse.getData());//支付宝支付方法
                    }
                }
            }
        });
    }

    //接收支付成功事件
    @Subscribe
    public void onEvent(PayOrder2Event payOrder2Event){
        // Only message 1 counts as a finished payment. It tells the order list to refresh through
        // MyOrderAllEvent(1) and closes this screen; other values are ignored.
        if (payOrder2Event.getmMsg()==1){
            EventBus.getDefault().post(new MyOrderAllEvent(1));
            finish();
        }
    }

    /**
     * 订单锁定接口
     */
    private void lockOrder(){
        // The channel chosen, and checked, when the button was pressed.
        final int payType = this.payType;
        // The order is locked before any payment request. If this call fails it is only logged and
        // no payment starts.
        Order.lock(orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("xiaoyuer","---msg===="+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiaoyuer",response);
                // The reply is kept in a field; a null parse result ends the flow without
                // feedback.
                commonResponse=Order.formatCommon(response);
                if(commonResponse!=null){
                    if (Common.verify(commonResponse.getError(),commonResponse.getMsg(),mContext)){
                        // Uses the payType of the button press, so a radio change before the lock
                        // reply does not decide the channel. Only 1, 2 and 4 start a payment.
                        if(payType==1){
                            //微信支付
                            payWx(payType,orderId);
                        }
                        if(payType==2){
                            //支付宝支付
                            pay(payType,orderId);
                        }
                        if (payType == 4) {
                            //余额支付
                            yePay(payType, orderId);
                        }
                    }
                }
            }
        });
    }
    /**
     * @param payType
     * @param orderId
     * 余额支付
     */
    private void yePay(int payType, String orderId) {
        // Balance payment has no client SDK step, so the server reply alone decides success; the
        // error callback does nothing.
        Pay.pay(payType, orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String result, int id) {
                BaseResponse baseResponse = Pay.formatBase(result);
                if (EmptyUtils.isNotEmpty(baseResponse)) {
                    // Uses the verify overload without a Context.
                    if (Common.verify(baseResponse.getError(), baseResponse.getMsg())) {
                        // Posts MineEvent(3) right away. After 1000 ms on the UI thread, through
                        // postDelayed on the button, it shows the toast, asks the order list to
                        // refresh and leaves through onBackPressed.
                        EventBus.getDefault().post(new MineEvent(3));
                        bt_yes.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToolToast.showShort(mContext, "支付成功");
                                EventBus.getDefault().post(new MyOrderAllEvent(1));
                                onBackPressed();
                            }
                        }, 1000);

                    }
                }
            }
        });

    }

}

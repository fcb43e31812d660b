/*
 * Shows an order's total, lets the user pick WeChat Pay or Alipay, and then runs a two-step server
 * exchange. First the order is locked through Order.lock. Only after that reply passes
 * Common.verify is a payment request sent through Pay.pay, and its parsed data goes to the
 * matching platform tool. The choice lives in payType: the radio group sets it, and the lock reply
 * reads it again when it arrives. The screen stays registered on EventBus from intview to destroy,
 * so a PayOrderEvent can close it.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.PayResponse;
import com.garmeto.garmeto.domain.PayWxResponse;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Order;
import com.garmeto.garmeto.engine.Pay;
import com.garmeto.garmeto.entity.PayOrderEvent;
import com.garmeto.garmeto.pay.alipay.ToolAlipay;
import com.garmeto.garmeto.pay.wx.ToolWxpay;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.view.CommonDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayOrderActivity extends BaseActivity {
    /**
     * Read from the intent once in getParameter. It is 0 when the extra is absent, and it is shown
     * as a whole number.
     */
    private int totalPrice;
    private String orderId;

    private TextView tv_totalPrice;
    private RadioGroup rg_payType;
    private Button bt_yes;

    private Context mContext;

    /**
     * Stays 0 until a radio button is picked, then becomes 1 for WeChat Pay or 2 for Alipay. It is
     * both the branch key in lockOrder and the value sent to Pay.pay.
     */
    private int payType = 0;
    private CommonResponse commonResponse;
    private PayResponse payResponse;
    private PayWxResponse payWxResponse;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_payorder);
        getParameter();
        mContext = this;
    }

    /**
     * Called from loadViewLayout, so the values are set before intview shows the total. orderId is
     * null if the caller put no such extra.
     */
    public void getParameter(){
        totalPrice = getIntent().getIntExtra("totalPrice",0);
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void findViewById() {
        setLeftButton();
        tv_totalPrice = findViewById(R.id.tv_totalPrice);
        rg_payType = findViewById(R.id.rg_payType);
        bt_yes = findViewById(R.id.bt_yes);
    }

    @Override
    public void setLeftButton(){
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog commonDialog = CommonDialog.newInstance(mContext);
                commonDialog.setCanceledOnTouchOutside(true);
                commonDialog.setTitleText("确认要取消订单吗?");
                commonDialog.setContentText("您的订单会在29分钟后失效，请您尽快\n完成支付");
                commonDialog.show(getSupportFragmentManager(),"exit");
                commonDialog.setCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                });
                commonDialog.setSubmit(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyOrderActivity.startMyOrderActivity(mContext,1);
                        commonDialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void intview() {
        // EventBus throws if the same subscriber registers twice, hence the check. Registration
        // must happen before a PayOrderEvent is posted for onEvent to receive it.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Plain integer concatenation: a totalPrice of 128 shows as ¥128.
        tv_totalPrice.setText("¥"+totalPrice);

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void setBodyListener() {
        rg_payType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known ids change payType; any other id leaves the previous choice
                // in place.
                switch (checkedId){
                    case R.id.rb_weixin://微信
                        payType = 1;
                        break;
                    case R.id.rb_zhifubao://支付宝
                        payType = 2;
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
                // With no method picked (payType 0), only a toast is shown and no request is sent.
                if(payType == 0){
                    ToolAlert.toastShort("余额不足");
                }else if(payType == 3){
                    ToolAlert.toastShort("暂不支持该支付方式");
                }else{
                    lockOrder(orderId);
                }
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * First step of payment. payType is read when the lock reply arrives, not when the button was
     * pressed, to choose between payWx and pay. Only one of the two ifs can run, because payType
     * holds a single value.
     */
    private void lockOrder(final String orderId){
        Order.lock(orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错"+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("devlog",response);
                commonResponse = Order.formatCommon(response);
                // A null parse result, or a reply that Common.verify rejects, ends the flow here
                // without a payment request.
                if(commonResponse != null && Common.verify(commonResponse.getError(),commonResponse.getMsg(),mContext)){
                    if(payType==1){//微信支付
                        payWx(payType,orderId);
                    }
                    if(payType==2){//支付宝支付
                        pay(payType,orderId);
                    }
                }
            }
        });
    }

    /**
     * Alipay path. If the reply parses and verifies, its data is passed with getContext() and this
     * activity to ToolAlipay.pay.
     */
    private void pay(int pay,String orderId){

        Pay.pay(pay, orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错"+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("devlog",response);
                payResponse = Pay.format(response);
                if(payResponse != null &&Common.verify(payResponse.getError(),payResponse.getMsg(),mContext)){
                    ToolAlipay.pay(getContext(),mContext,payResponse.getData());
                }
            }
        });
    }

    /**
     * Sends the same request as pay, but parses the reply with Pay.formatWx and hands it to
     * ToolWxpay.pay.
     */
    private void payWx(int pay,String orderId){
        Pay.pay(pay, orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错"+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("devlog",response);
                payWxResponse = Pay.formatWx(response);
                if(payWxResponse != null &&Common.verify(payWxResponse.getError(),payWxResponse.getMsg(),mContext)){
                    ToolWxpay.pay(getContext(),mContext,payWxResponse.getData());
                }
            }
        });
    }

    /**
     * Received only while registered. A message of 1 calls removeToTop(); any other value is
     * ignored.
     */
    @Subscribe
    public void onEvent(PayOrderEvent event){
        if(event.getmMsg() == 1){
            removeToTop();
        }
    }
}

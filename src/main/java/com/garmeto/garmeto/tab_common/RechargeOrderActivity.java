/*
 * Pays for a balance top-up. It shows the top-up amount and the bonus, lets the user pick one of
 * two external pay types, asks the server for payment parameters through Recharge.recharge, and
 * passes them to PayUtil. The balance option is hidden and payType starts at 0, so a click does
 * nothing until a type is chosen. Outcomes arrive at payListener, where a success returns
 * RESULT_OK to the caller and closes the screen. isPayFinsh is set just before the WX flow starts,
 * so onResume also closes the screen when the user comes back from it.
 */
package com.garmeto.garmeto.tab_common;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.shareutil.PayUtil;
import com.shareutil.ShareConfig;
import com.shareutil.ShareManager;
import com.shareutil.pay.AliPayParamsBean;
import com.shareutil.pay.PayListener;
import com.shareutil.pay.WXPayParamsBean;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.PayResponse;
import com.garmeto.garmeto.domain.PayWxResponse;
import com.garmeto.garmeto.domain.entity.PayWxData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Pay;
import com.garmeto.garmeto.engine.Recharge;
import com.garmeto.garmeto.entity.MineEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class RechargeOrderActivity extends BaseActivity {
    private TextView tv_title;
    private RadioGroup rg_payType;
    private TextView bt_yes;
    private TextView tv_totalPrice;
    private double totalPrice;
    /**
     * Bonus shown when discountId is 0.
     */
    private double rebate;//返利
    /**
     * 1 uses the WX parameters and 2 the Ali parameters. The initial 0 makes the confirm click a
     * no-op until a radio button is chosen.
     */
    private int payType = 0;//支付方式
    private RadioButton rb_yue;
    private View view_line;
    /**
     * 0 selects the rebate text in intview; any other value is sent to the server and selects the
     * returnPrice-based text.
     */
    private int discountId;
    private double returnPrice;
    /**
     * Set only just before the WX flow starts; onResume uses it to close the screen on return.
     */
    private boolean isPayFinsh;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_recharge_order);
        getParameter();
    }

    /**
     * Missing extras default to 0, giving a zero amount, no discount id and a zero bonus.
     */
    public void getParameter() {
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
        discountId = getIntent().getIntExtra("discountId", 0);
        returnPrice = getIntent().getDoubleExtra("returnPrice", 0);
        rebate = getIntent().getDoubleExtra("rebate", 0);
    }

    @Override
    public void findViewById() {
        setLeftButton();
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("支付方式");
        tv_totalPrice = findViewById(R.id.tv_totalPrice);
        rg_payType = findViewById(R.id.rg_payType);
        bt_yes = findViewById(R.id.bt_yes);
        rb_yue = findViewById(R.id.rb_yue);
        view_line = findViewById(R.id.view_line);
        // Hides the balance option and its divider, so only the two external types can be chosen.
        rb_yue.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
    }

    @Override
    public void intview() {
        // With discountId 0 the bonus is the rebate extra, shown without doubleFormat. Otherwise
        // it is returnPrice minus totalPrice; for example, 120 and 100 give a bonus of 20.
        if (discountId == 0) {
            tv_totalPrice.setText("充值" + Common.doubleFormat(totalPrice) + "元,赠送" + rebate + "元");
        } else {
            tv_totalPrice.setText("充值" + Common.doubleFormat(totalPrice) + "元,赠送" + Common.doubleFormat(returnPrice - totalPrice) + "元");
        }
        bt_yes.setText("确认支付 " + Common.doubleFormat(totalPrice) + "元");
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void setBodyListener() {
        rg_payType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_zhifubao:
                        payType = 2;
                        break;
                    case R.id.rb_weixin:
                        payType = 1;
                        break;
                    case R.id.rb_yue:
                        payType = 0;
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
                // Clicking before choosing a type returns without feedback.
                if (payType == 0) {
                    return;
                }
                if (payType == 3) {
                    return;
                }
                pay(payType, totalPrice);
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void resume() {

    }

    private void pay(int payType, double totalPrice) {
        // The amount and discount are sent as strings built by concatenation. For example, 100.0
        // becomes "100.0" and discountId 0 becomes "0".
        Recharge.recharge(payType, totalPrice + "", discountId + "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错");
            }

            @Override
            public void onResponse(String s, int id) {
                // Uses the pay type passed in at click time, not the field, so a later radio
                // change does not affect how this response is parsed.
                if (payType == 0) {
                    BaseResponse baseResponse = Pay.formatBase(s);
                    if (EmptyUtils.isNotEmpty(baseResponse) && Common.verify(baseResponse.getError(), baseResponse.getMsg())) {
                        EventBus.getDefault().post(new MineEvent(3));
                        ToolToast.showShort(mContext, "支付成功");
                        bt_yes.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        }, 1000);
                    }
                } else if (payType == 1) {
                    PayWxResponse payWxResponse = Pay.formatWx(s);
                    if (payWxResponse != null) {
                        if (Common.verify(payWxResponse.getError(), payWxResponse.getMsg(), mContext)) {
                            PayWxData payData = payWxResponse.getData();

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
                            // Set before PayUtil.pay so that onResume, after control returns from
                            // the WX flow, closes this screen whatever the outcome.
                            isPayFinsh = true;
                            PayUtil.pay(mContext, 2, wxPayParamsBean, payListener);
                        }
                    }
                } else if (payType == 2) {
                    PayResponse payResponse = Pay.format(s);
                    if (payResponse != null) {
                        if (Common.verify(payResponse.getError(), payResponse.getMsg(), mContext)) {

                            // The Ali flow is configured without an app id, and the server's data
                            // string becomes the order info. PayUtil channel 1 goes with the Ali
                            // parameters.
                            ShareManager.init(
                                    ShareConfig.instance()
                                            .debug(true));

                            AliPayParamsBean aliPayParamsBean = new AliPayParamsBean();
                            aliPayParamsBean.setOrderInfo(payResponse.getData());
                            PayUtil.pay(mContext, 1, aliPayParamsBean, payListener);
                        }
                    }
                }

            }
        });
    }

    /**
     * setResult runs before onBackPressed so the caller receives RESULT_OK when this screen
     * closes. The toast is shown through mContext after that.
     */
    private PayListener payListener = new PayListener() {
        @Override
        public void paySuccess() {
            setResult(RESULT_OK, new Intent());
            onBackPressed();
            ToolToast.showShort(mContext, "支付成功");
        }

        @Override
        public void payFailed(Exception error) {
            ToolToast.showShort(mContext, "支付失败" + error.getMessage());
        }

        @Override
        public void payCancel() {
            ToolToast.showShort(mContext, "取消支付");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (isPayFinsh) {
            onBackPressed();
        }
    }

}

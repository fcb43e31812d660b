/*
 * Upgrades the user to VIP through a WeChat or Alipay payment. processLogic fetches the VIP price
 * and keeps the id of the first entry. The user picks a channel and taps the pay button, which
 * checks both choices and asks for the phone-state permission before vipPay runs. vipPay sends the
 * order, parses the reply according to the channel and passes it to PayUtil together with
 * payListener. A WeChat payment also sets isGotoWxPay, so that coming back to the screen makes the
 * app fetch the user's grade from the server again.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.shareutil.PayUtil;
import com.shareutil.ShareConfig;
import com.shareutil.ShareManager;
import com.shareutil.pay.AliPayParamsBean;
import com.shareutil.pay.PayListener;
import com.shareutil.pay.WXPayParamsBean;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.PayResponse;
import com.garmeto.garmeto.domain.PayWxResponse;
import com.garmeto.garmeto.domain.UpdateToVipResponse;
import com.garmeto.garmeto.domain.entity.PayWxData;
import com.garmeto.garmeto.domain.entity.UpdateToVipData;
import com.garmeto.garmeto.domain.entity.UserInfo;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Pay;
import com.garmeto.garmeto.engine.UserLevel;
import com.garmeto.garmeto.engine.VipPay;
import com.garmeto.garmeto.entity.MineEvent;
import com.garmeto.garmeto.tools.PermissionUtils;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class VipMemberActivity extends BaseActivity {

    private RadioGroup rg_payType;
    private Context mContext;
    private TextView tv_payText;
    /**
     * Stays 0 until a radio button is checked, then is 1 for WeChat or 2 for Alipay; the pay
     * button refuses to go on while it is 0.
     */
    private int type; //选择的支付类型
    /**
     * Id of the first VIP price entry, kept as a string; it stays empty or null until the price
     * request succeeds, and payment is blocked until then.
     */
    private String vipId;
    private TextView tv_recharge;
    private TextView ev_price;
    /**
     * Set just before a WeChat payment starts and cleared only after a verified grade reply that
     * carries data, so every onResume in between queries the grade again.
     */
    private boolean isGotoWxPay;
    /**
     * 支付监控
     */
    private PayListener payListener = new PayListener() {
        @Override
        public void paySuccess() {
            // Grade "2" is written both to preferences and to Constants.grade, so reads from
            // either place see the upgrade; MineEvent(2) tells subscribers to refresh.
            ToolSharedPreferences.put(mContext,"grade","2");
            Constants.grade = "2";
            EventBus.getDefault().post(new MineEvent(2));
            onBackPressed();
            ToolToast.showShort(mContext,"支付成功");
        }

        @Override
        public void payFailed(Exception e) {
            ToolToast.showShort(mContext,"支付失败 " + e.getMessage());
        }

        @Override
        public void payCancel() {
            ToolToast.showShort(mContext,"取消支付");
        }
    };


    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_vip_member);
        mContext = this;
    }

    @Override
    public void findViewById() {
        setLeftButton();
        rg_payType = findViewById(R.id.rg_payType);
        tv_payText = findViewById(R.id.payText);
        tv_recharge = findViewById(R.id.tv_recharge);

        ev_price = findViewById(R.id.ev_price);
    }

    @Override
    public void intview() {
        // Html.fromHtml renders the font tag, so the threshold amount shows in red within the
        // plain text.
        String show_text="一次性充值"+"<font color=red>"+"3万元及以上"+"</font>"+"均可享受超级会员待遇，"+"可购买VIP会员专区优惠食材";
        tv_payText.setText(Html.fromHtml(show_text));
    }

    @Override
    public void processLogic() {
        VipPay.vipPrice(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错");
            }

            @Override
            public void onResponse(String response, int id) {
                UpdateToVipResponse res = VipPay.format(response);
                if (res != null && Common.verify(res.getError(), res.getMsg(), mContext)) {
                    List<UpdateToVipData> list = res.getData();
                    if (EmptyUtils.isNotEmpty(list)) {
                        // Only the first entry is used; an empty or null list leaves vipId unset
                        // and the price blank.
                        vipId = list.get(0).getId() + "";
                        ev_price.setText(Common.doubleFormat(list.get(0).getPrice()));
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the user comes back from the WeChat app, so the flag limits the
        // grade check to returns from a payment started here.
        if(isGotoWxPay){
            getUserLevel();
        }
    }

    private void getUserLevel(){

        UserLevel.userGrade(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("等级获取失败");
            }

            @Override
            public void onResponse(String response, int id) {
                UserInfo res = UserLevel.format(response);
                if (res != null && Common.verify(res.getError(), res.getMsg(), VipMemberActivity.this)) {
                    // A verified reply without data leaves isGotoWxPay set, so the next resume
                    // checks again.
                    if(res.getData() == null){
                        return;
                    }
                    isGotoWxPay = false;
                    // An unchanged grade means the server has not applied the upgrade; any
                    // different grade counts as success and is stored locally as "2", whatever
                    // value the server returned.
                    if(Constants.grade.equals(res.getData().getGrade())){
                        ToolToast.showShort(mContext,"升级失败");
                    }else{
                        ToolSharedPreferences.put(mContext,"grade","2");
                        Constants.grade = "2";
                        EventBus.getDefault().post(new MineEvent(2));
                        onBackPressed();
                        ToolToast.showShort(mContext,"升级成功");
                    }
                }
            }
        });
    }

    @Override
    public void setBottomListener() {
        rg_payType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both cases turn the button blue first; type is the value vipPay reads when the
                // request is sent.
                switch (checkedId) {
                    case R.id.rb_weixin:
                        updateButtonUi();
                        type = 1;
                        break;
                    case R.id.rb_zhifubao:
                        updateButtonUi();
                        type = 2;
                        break;
                }
            }
        });
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, price id first and then channel, so a failed price
                // fetch is reported even when no channel has been chosen.
                if (EmptyUtils.isEmpty(vipId)) {
                    ToolToast.showShort(mContext, "升级金额获取失败");
                    return;
                }
                if (type == 0) {
                    ToolToast.showShort(mContext, "请选择支付方式");
                    return;
                }
                initPermission();
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    private void updateButtonUi() {
        // Sets the same colour whichever channel is picked; nothing here resets it.
        tv_recharge.setBackgroundResource(R.color.blue);
    }

    private void vipPay(){
        // The channel chosen when the request is sent, whatever the radio shows when it answers.
        final int type = this.type;
        // For type 1 the server reply carries WeChat's signed order fields, and for type 2 an
        // Alipay order string; no other type reaches this call.
        VipPay.vipPay(type, vipId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错");
            }
            @Override
            public void onResponse(String response, int id) {
                // type is the one sent with the request, and it decides which parser and payment
                // channel are used.
                if(type == 1){
                    PayWxResponse res = Pay.formatWx(response);
                    if (res != null && Common.verify(res.getError(), res.getMsg(), mContext)) {
                        PayWxData data = res.getData();
                        // The share manager is initialised with the app id from this reply before
                        // every WeChat payment, so the id matches the order being paid.
                        ShareManager.init(ShareConfig.instance()
                                .wxId(data.getAppid())
                                .debug(true));
                        WXPayParamsBean wxPayParamsBean = new WXPayParamsBean();
                        wxPayParamsBean.setAppid(data.getAppid());
                        wxPayParamsBean.setPartnerid(data.getPartnerid());
                        wxPayParamsBean.setPrepayId(data.getPrepayid());
                        wxPayParamsBean.setPackageValue(data.getPackagex());
                        wxPayParamsBean.setNonceStr(data.getNoncestr());
                        wxPayParamsBean.setTimestamp(data.getTimestamp());
                        wxPayParamsBean.setSign(data.getSign());
                        // Set before PayUtil.pay so the flag is already true when the user returns
                        // from the WeChat app.
                        isGotoWxPay = true;
                        // 2 = 微信支付
                        PayUtil.pay(mContext, 2, wxPayParamsBean, payListener);
                    }
                }else if(type == 2){
                    PayResponse res = Pay.format(response);
                    if (res != null && Common.verify(res.getError(), res.getMsg(), mContext)) {
                        // Alipay needs no app id here; the whole order string from data is passed
                        // through as order info.
                        ShareManager.init(ShareConfig.instance().debug(true));
                        AliPayParamsBean aliPayParamsBean = new AliPayParamsBean();
                        aliPayParamsBean.setOrderInfo(res.getData());
                        // 1 = 支付宝支付
                        PayUtil.pay(mContext, 1, aliPayParamsBean, payListener);
                    }
                }
            }
        });
    }
    // ---------------------------------------------------申请READ_PHONE_STATE权限------------------------------------------------------
    private final int REQUEST_CODE_READ_PHONE_STATE = 0x01;
    /**
     * Used for the single request after the explanation dialog, while PERMISSIONS drives the check
     * and the don't-ask-again request; both name the same permission.
     */
    private final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    private final String[] PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE"};

    /**
     * description: 检查必须要的权限
     */
    private void initPermission() {
        // Payment starts only through onHasPermission, either here or in
        // onRequestPermissionsResult once the user grants the permission.
        PermissionUtils.checkMorePermissions(mContext, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {

            @Override
            public void onHasPermission() {
                vipPay();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showExplainDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestPermission(mContext, PERMISSION_READ_PHONE_STATE, REQUEST_CODE_READ_PHONE_STATE);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                // Asks again even after a permanent refusal; the result then arrives in
                // onRequestPermissionsResult, which offers the settings screen.
                PermissionUtils.requestMorePermissions(mContext, PERMISSIONS, REQUEST_CODE_READ_PHONE_STATE);
            }
        });
    }

    private void showExplainDialog(String[] permission, DialogInterface.OnClickListener listener) {
        // The message lists the permission names through Arrays.toString, for example
        // "[android.permission.READ_PHONE_STATE]".
        new AlertDialog.Builder(mContext)
                .setTitle("申请权限")
                .setMessage("我们需要" + Arrays.toString(permission) + "权限")
                .setPositiveButton("确定", listener)
                .show();
    }

    private void showToAppSettingDialog() {
        // Shown only after a refusal marked don't-ask-again; the positive button opens this app's
        // system settings page.
        new AlertDialog.Builder(mContext)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.toAppSetting(mContext);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are handled only by the superclass.
        if (requestCode == REQUEST_CODE_READ_PHONE_STATE)
            PermissionUtils.onRequestMorePermissionsResult(mContext, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    // Granting the permission goes straight on to payment, using the type and
                    // vipId chosen before the prompt appeared.
                    vipPay();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    Toast.makeText(mContext, "我们需要" + Arrays.toString(permission) + "权限", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    Toast.makeText(mContext, "我们需要" + Arrays.toString(permission) + "权限", Toast.LENGTH_SHORT).show();
                    showToAppSettingDialog();
                }
            });
    }


}

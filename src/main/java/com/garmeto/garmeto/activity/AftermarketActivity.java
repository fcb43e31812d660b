/*
 * Files a return or exchange request for one order. The order arrives as the JSON extra
 * "orderData" and is parsed with Gson during loadViewLayout, before any view code reads it. The
 * radio group sets type, and submit sends the order id, the type and the trimmed reason through
 * Comment.addAftermarket. On an accepted reply it posts refresh events for the order list and the
 * mine page, then closes.
 */
package com.garmeto.garmeto.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.entity.OrderData;
import com.garmeto.garmeto.engine.Comment;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.entity.MineEvent;
import com.garmeto.garmeto.entity.MyOrderAllEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 换货/退货申请：订单由 "orderData"（OrderData 的 JSON）传入，选择退货(1)或换货(2)并填写原因后提交.
 */
public class AftermarketActivity extends BaseActivity {

    private TextView tv_title, tv_orderId;
    private RadioGroup rg_type;
    private EditText et_descr;
    private Button bt_submit;

    private OrderData orderData;
    /**
     * 1 退货，2 换货；默认退货
     */
    private int type = 1;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_aftermarket);
        // Parsing here ensures orderData is set before intview reads its order id.
        getParameter();
    }

    public void getParameter() {
        String orderDataJson = getIntent().getStringExtra("orderData");
        orderData = new Gson().fromJson(orderDataJson, OrderData.class);
    }

    @Override
    public void findViewById() {
        setLeftButton();
        tv_title = findViewById(R.id.tv_title);
        tv_orderId = findViewById(R.id.tv_orderId);
        rg_type = findViewById(R.id.rg_type);
        et_descr = findViewById(R.id.et_descr);
        bt_submit = findViewById(R.id.bt_submit);
    }

    @Override
    public void intview() {
        tv_title.setText("换货/退货");
        tv_orderId.setText("订单号：" + orderData.getOrderId());
    }

    @Override
    public void setBodyListener() {
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves type unchanged. Since type starts at 1, submitting
                // without touching the group sends a return request.
                switch (checkedId) {
                    case R.id.rb_return://退货
                        type = 1;
                        break;
                    case R.id.rb_exchange://换货
                        type = 2;
                        break;
                }
            }
        });
    }

    @Override
    public void setBottomListener() {
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAftermarket();
            }
        });
    }

    /**
     * 提交售后申请；成功后通知订单列表与订单详情刷新，并关闭本页
     */
    private void addAftermarket() {
        // The reason is sent even when it is empty; nothing is checked before the request.
        Comment.addAftermarket(orderData.getOrderId(), type, et_descr.getText().toString().trim(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure is only logged; the user gets no feedback and can press submit again.
                Log.i("devlog", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                CommonResponse commonResponse = Comment.formatCommon(response);
                // Success is decided by Common.verify on the reply's error code and message. A
                // null parse result or a rejected reply leaves the screen open.
                if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                    ToolAlert.toastShort("申请已提交");
                    // The order list and the mine page are told to refresh, so the order's new
                    // state shows when the user goes back.
                    EventBus.getDefault().post(new MyOrderAllEvent(1));
                    EventBus.getDefault().post(new MineEvent(3));
                    finish();
                }
            }
        });
    }

    @Override
    public void processLogic() {

    }
}

/*
 * Shows the recharge-rebate layout and turns its one tappable image into a way into
 * PayOrderActivity; the other BaseActivity hooks do nothing.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;

public class RechargeRebateActivity extends BaseActivity {

    private ImageView iv_payorder1;
    private Context mContext;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_recharge_rebate);
        // Kept as a field because the click listener below needs an outer Context to build the
        // Intent.
        mContext = this;
    }

    @Override
    public void setHeaderListener() {

    }

    @Override
    public void findViewById() {
        setLeftButton();
        iv_payorder1 = findViewById(R.id.iv_payorder1);
    }

    @Override
    public void setBottomListener() {

    }

    @Override
    public void intview() {

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void setBodyListener() {
        iv_payorder1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are put on the intent, so PayOrderActivity's getParameter reads
                // totalPrice as 0 and orderId as null.
                Intent intent = new Intent(mContext,PayOrderActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }


}

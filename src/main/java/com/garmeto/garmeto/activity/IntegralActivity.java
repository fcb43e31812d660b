/*
 * Hub screen with two entry points: tapping tv_integral_detail opens IntegralDetailActivity, and
 * tapping the ll_integral_description row opens IntegralDescriptionActivity. Both listeners are
 * attached in setBodyListener, after findViewById has bound the views.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;

public class IntegralActivity extends BaseActivity {

    /**
     * The whole row is the click target for the description screen, not only a label inside it.
     */
    private LinearLayout ll_integral_description;
    /**
     * 积分明细
     */
    private TextView tv_integral_detail;


    private Context mContext;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_integral);
        mContext = this;
    }

    @Override
    public void findViewById() {
        setLeftButton();
        //积分明细
        tv_integral_detail=findViewById(R.id.tv_integral_detail);
        //积分说明
        ll_integral_description=findViewById(R.id.ll_integral_description);

    }

    @Override
    public void intview() {

    }

    @Override
    public void setHeaderListener() {

    }

    @Override
    public void setBodyListener() {
        //积分明细
        tv_integral_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain explicit intent with no extras; neither target screen reads anything
                // from its intent.
                Intent intent=new Intent(mContext,IntegralDetailActivity.class);
                startActivity(intent);
            }
        });

        //积分说明
        ll_integral_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,IntegralDescriptionActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void setBottomListener() {

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

}

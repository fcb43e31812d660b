/*
 * Static screen that shows the activity_integral_detail layout with the left button from
 * setLeftButton; all other lifecycle hooks are empty.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;

/**
 *积分明细
 */
public class IntegralDetailActivity extends BaseActivity {

    private Context mContext;
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_integral_detail);
        mContext = this;
    }

    @Override
    public void findViewById() {
        // setLeftButton, inherited from BaseActivity, is the only view setup here.
        setLeftButton();
    }

    @Override
    public void intview() {

    }

    @Override
    public void setHeaderListener() {

    }

    @Override
    public void setBodyListener() {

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

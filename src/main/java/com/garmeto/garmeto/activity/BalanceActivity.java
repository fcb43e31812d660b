/*
 * Sets up a screen that only inflates its layout and the base class's left button. Every other
 * lifecycle and listener hook is left empty.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;

/**
 * 描述：这个类的实现是：余额
 */

public class BalanceActivity extends BaseActivity {

    private Context mContext;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_balance);
        mContext = this;
    }

    @Override
    public void findViewById() {
        // No view of the layout is looked up here, so nothing on it is changed from code.
        setLeftButton();
    }

    @Override
    public void intview() {

    }

    @Override
    public void processLogic() {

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
    public void resume() {

    }

    @Override
    public void destroy() {

    }
}

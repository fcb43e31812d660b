/*
 * Shows the wallet screen: it sets the layout and the back button, and each of its other
 * BaseActivity hooks is left empty.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;

/**
 * 我的钱包
 */

public class MyPurseActivity extends BaseActivity {


    private Context mContext;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_mypurse);
        // Stores this activity as its own context once the layout is loaded.
        mContext = this;
    }

    @Override
    public void findViewById() {
        // No views are bound here; only the back button is set up.
        setLeftButton();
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
    public void intview() {

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void resume() {

    }
}

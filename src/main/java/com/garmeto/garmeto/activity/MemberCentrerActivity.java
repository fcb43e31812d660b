/*
 * Shows the member centre layout with only the back button wired; no data is loaded.
 */
package com.garmeto.garmeto.activity;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;

/**
 * 会员中心
 */
public class MemberCentrerActivity extends BaseActivity {

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_member_centrer);
    }

    @Override
    public void findViewById() {
        setLeftButton();
    }

    @Override
    public void processLogic() {

    }
}

/*
 * Shows one account's avatar, username and passport read-only. The layout is set, its three views
 * are looked up, and they are filled once from shared static values.
 */
package com.garmeto.garmeto.activity;

import android.widget.TextView;

import com.itheima.roundedimageview.RoundedImageView;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.utils.EmptyUtils;

/**
 * 描述：这个类的实现是：我的账户详情
 */

public class AccountDetailsActivity extends BaseActivity {

    private RoundedImageView riv_head;
    private TextView tv_username;
    private TextView tv_passport;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_accountdetails);
        mContext = this;
    }

    @Override
    public void findViewById() {
        setLeftButton();
        riv_head = findViewById(R.id.riv_head);
        tv_username = findViewById(R.id.tv_username);
        tv_passport = findViewById(R.id.tv_passport);
    }

    @Override
    public void intview() {
        // Values are read from Constants when the screen is built, and resume does nothing, so
        // later changes to them are not shown here.
        EmptyUtils.setImageView(riv_head, Constants.head);
        tv_username.setText(Constants.username);
        tv_passport.setText(Constants.passport);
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

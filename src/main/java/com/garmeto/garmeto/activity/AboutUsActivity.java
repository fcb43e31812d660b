/*
 * Shows the about screen and fills tv_version with the app name, a space, and the version text
 * from ExampleUtil.GetVersion.
 */
package com.garmeto.garmeto.activity;

import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.jpush.ExampleUtil;

/**
 * 关于我们：应用名称与版本.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void findViewById() {
        setLeftButton();
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " " + ExampleUtil.GetVersion(this));
    }

    @Override
    public void processLogic() {
    }
}

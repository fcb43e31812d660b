/*
 * Reuses the forgot-password screen to change a password. It retitles the screen and fills the
 * phone field from the stored "phone" preference, or an empty string if none is stored. The field
 * is then disabled, so the code always goes to the number already saved.
 */
package com.garmeto.garmeto.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.tools.ToolSharedPreferences;

/**
 * 修改密码：用登录手机号的短信验证码设置新密码（与找回密码同一流程，手机号为当前账号）.
 */
public class ChangePasswordActivity extends ForgetPasswordActivity {

    @Override
    public void findViewById() {
        super.findViewById();
        ((TextView) findViewById(R.id.tv_title)).setText("修改密码");
    }

    @Override
    public void setBodyListener() {
        super.setBodyListener();
        // 监听加上之后再填入手机号：“获取验证码”随之可用
        EditText et_phone = findViewById(R.id.et_phone);
        et_phone.setText((String) ToolSharedPreferences.get(this, "phone", ""));
        et_phone.setEnabled(false);
    }
}

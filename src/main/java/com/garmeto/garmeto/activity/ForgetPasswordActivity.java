/*
 * Resets a forgotten password using a phone number and a verification code. Four text watchers
 * keep the submit button enabled only while phone, code, password and confirmation are all
 * non-empty after trimming; the phone watcher also enables the get-code button. Requesting a code
 * calls VerificationCode.getCode, and a verified reply starts a 60 second CountTimer that relabels
 * and disables the get-code button until it finishes. Submitting checks that both passwords match,
 * then calls Password.reset and closes the screen on a verified reply. destroy cancels the timer
 * created in intview.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.custominterface.MyTextWatcher;
import com.garmeto.garmeto.domain.PasswordResponse;
import com.garmeto.garmeto.domain.VerificationCodeResponse;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Password;
import com.garmeto.garmeto.engine.VerificationCode;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ForgetPasswordActivity extends BaseActivity {

    /**
     * 输入电话
     */
    private EditText et_phone;
    /**
     * 输入验证码
     */
    private EditText et_code;
    /**
     * 获取验证码
     */
    private TextView tv_getcode;
    /**
     * 输入新密码
     */
    private EditText et_password;
    /**
     * 确认新密码
     */
    private EditText et_password_confirm;
    /**
     * 找回
     */
    private Button bt_getback;
    private Context mContext;
    //倒计时
    private CountTimer mCountTimer;
    /**
     * The last parsed replies are stored in fields but are only read inside the callback that set
     * them.
     */
    private VerificationCodeResponse verificationCodeResponse;
    private PasswordResponse passwordResponse;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_forgetpassword);
        mContext = this;
    }

    @Override
    public void findViewById() {
        setLeftButton();
        //输入电话
        et_phone = findViewById(R.id.et_phone);
        //输入验证码
        et_code = findViewById(R.id.et_code);
        //获取验证码
        tv_getcode = findViewById(R.id.tv_getcode);
        //输入新密码
        et_password = findViewById(R.id.et_password);
        //确认输入新密码
        et_password_confirm = findViewById(R.id.et_password_confirm);
        //找回
        bt_getback = findViewById(R.id.bt_getback);
    }

    @Override
    public void intview() {
        // Sets the shared static Constants.flag to 1 and then reloads Constants.url_base from
        // getUrlBase(); being static, both values stay in effect for the rest of the process, not
        // only this screen.
        Constants.flag = 1;
        Constants.url_base = Constants.getUrlBase();

        // 倒计时
        mCountTimer = new CountTimer(60 * 1000, 1000);
    }

    @Override
    public void setHeaderListener() {

    }

    @Override
    public void setBodyListener() {
        // Only the phone watcher touches tv_getcode: it is enabled as soon as the trimmed phone is
        // non-empty and disabled again when it becomes empty.
        et_phone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher reads its own field from s, which is the new text, and the other
                // three from their EditTexts.
                String phone = s.toString().trim();
                String code = et_code.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                String password_confirm = et_password_confirm.getText().toString().trim();



                if (TextUtils.isEmpty(phone)) {
                    tv_getcode.setEnabled(false);
                } else {
                    tv_getcode.setEnabled(true);
                }
                // bt_getback is enabled only when all four trimmed values are non-empty, e.g.
                // spaces alone in the code field keep it disabled.
                if (TextUtils.isEmpty(phone)||TextUtils.isEmpty(code)||TextUtils.isEmpty(password)||TextUtils.isEmpty(password_confirm)) {
                    bt_getback.setEnabled(false);

                } else {
                    bt_getback.setEnabled(true);
                }
            }
        });


        // Same rule as the phone watcher, minus the tv_getcode toggle; the two password watchers
        // below do the same.
        et_code.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = et_phone.getText().toString().trim();
                String code = s.toString().trim();
                String password = et_password.getText().toString().trim();
                String password_confirm = et_password_confirm.getText().toString().trim();
                if (TextUtils.isEmpty(phone)||TextUtils.isEmpty(code)||TextUtils.isEmpty(password)||TextUtils.isEmpty(password_confirm)) {
                    bt_getback.setEnabled(false);

                } else {
                    bt_getback.setEnabled(true);
                }

            }
        });
        et_password.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String password = s.toString().trim();
                String password_confirm = et_password_confirm.getText().toString().trim();

                if (TextUtils.isEmpty(phone)||TextUtils.isEmpty(code)||TextUtils.isEmpty(password)||TextUtils.isEmpty(password_confirm)) {
                    bt_getback.setEnabled(false);

                } else {
                    bt_getback.setEnabled(true);
                }

            }
        });
        et_password_confirm.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                String password_confirm = s.toString().trim();

                if (TextUtils.isEmpty(phone)||TextUtils.isEmpty(code)||TextUtils.isEmpty(password)||TextUtils.isEmpty(password_confirm)) {
                    bt_getback.setEnabled(false);

                } else {
                    bt_getback.setEnabled(true);
                }
            }
        });

        //获取验证码
        tv_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the trimmed phone number; onError only logs, so no toast is shown and the
                // countdown does not start.
                VerificationCode.getCode(et_phone.getText().toString().trim(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("devlog", "---msg====" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("devlog", response);

                        verificationCodeResponse = VerificationCode.format(response);
                        if (verificationCodeResponse != null) {
                            // The countdown starts only when the reply parses and Common.verify
                            // accepts it.
                            if (Common.verify(verificationCodeResponse.getError(), verificationCodeResponse.getMsg(),mContext)) {
                                mCountTimer.start();
                            }
                        }
                    }
                });
            }
        });
        //重置密码
        bt_getback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                String password_confirm = et_password_confirm.getText().toString().trim();
                //判断两次密码是否一致
                if(!password.equals(password_confirm)){
                    ToolAlert.toastShort("两次密码不一致");
                    return;
                }

                // The arguments go in the order phone, password, code, unlike the order the fields
                // are read in above.
                Password.reset(phone,password,code, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("devlog", "---msg====" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("devlog", response);

                        passwordResponse = Password.format(response);
                        if (passwordResponse != null) {
                            // A verified reply shows a success toast and closes the screen; a
                            // failed request is only logged.
                            if (Common.verify(passwordResponse.getError(), passwordResponse.getMsg(),mContext)) {
                                ToolAlert.toastShort("重置成功");
                                finish();
                            }
                        }
                    }
                });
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
        // Stops the countdown so onTick and onFinish no longer update tv_getcode after the screen
        // is destroyed; it assumes intview has created mCountTimer.
        mCountTimer.cancel();
    }

    /**
     * 内部类CountTimer extends CountDownTimer实现倒计时
     */
    public class CountTimer extends CountDownTimer {
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When time runs out the label switches to the resend text and the button is enabled
            // again, whatever the phone field holds.
            tv_getcode.setText("重新发送");
            tv_getcode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division, e.g. 42500 ms left shows 42秒后重发;
            // disabling on every tick also undoes, within a second, any enabling done by the phone
            // watcher during the countdown.
            tv_getcode.setText(millisUntilFinished / 1000 + "秒后重发");
            tv_getcode.setEnabled(false);
        }
    }
}

/*
 * Combines login and registration on one screen: a radio group swaps which of two panels is
 * visible, and the "register" intent extra can open the screen on the registration panel. Text
 * watchers keep the code, register and login buttons disabled until their required fields are
 * non-empty. Requesting a code starts the 60-second CountTimer once the server accepts the
 * request. A verified registration switches back to the login panel. A verified login writes the
 * user's details to shared preferences, posts four EventBus events and closes the screen.
 */
package com.garmeto.garmeto.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.ForgetPasswordActivity;
import com.garmeto.garmeto.activity.MainActivity;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.custominterface.MyTextWatcher;
import com.garmeto.garmeto.domain.UserRegisterResponse;
import com.garmeto.garmeto.domain.UserResponse;
import com.garmeto.garmeto.domain.VerificationCodeResponse;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.User;
import com.garmeto.garmeto.engine.VerificationCode;
import com.garmeto.garmeto.entity.AddressManagementEvent;
import com.garmeto.garmeto.entity.ChoiceEvent;
import com.garmeto.garmeto.entity.MineEvent;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    /**
     * True only when the caller sets the "register" extra; intview reads it once to choose the
     * starting panel.
     */
    private boolean register;

    private RelativeLayout ll_login;
    private RelativeLayout ll_register;
    private RadioGroup rg_denglu;
    private RadioButton rb_denglu1;
    private RadioButton rb_denglu2;
    private EditText et_phone_reg;
    private EditText et_code_reg;
    private TextView tv_getcode;
    private TextView et_password_reg;
    private TextView tv_protocol;
    private Button bt_register;
    private EditText et_phone;
    private EditText et_password;
    private CheckBox cb_isvisible;
    private TextView tv_forgetpassword;
    private Button bt_login;

    /**
     * getCode starts it and destroy cancels it. It is created in intview, so both rely on intview
     * having run.
     */
    private CountTimer mCountTimer;

    /**
     * The last parsed replies; each one is overwritten by its own request's callback.
     */
    private VerificationCodeResponse verificationCodeResponse;
    private UserRegisterResponse userRegisterResponse;
    private UserResponse userResponse;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_login);
        getParameter();
    }

    /**
     * Called from loadViewLayout, so the flag is set before intview reads it. A missing extra
     * gives false, which leaves the login panel showing.
     */
    public void getParameter(){
        register = getIntent().getBooleanExtra("register",false);
    }


    @Override
    public void findViewById() {
        setLeftButton();
        et_phone_reg = findViewById(R.id.et_phone_reg);
        et_code_reg = findViewById(R.id.et_code_reg);
        tv_getcode = findViewById(R.id.tv_getcode);
        et_password_reg = findViewById(R.id.et_password_reg);
        tv_protocol = findViewById(R.id.tv_protocol);
        bt_register = findViewById(R.id.bt_register);
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        cb_isvisible = findViewById(R.id.cb_isvisible);
        tv_forgetpassword = findViewById(R.id.tv_forgetpassword);
        bt_login = findViewById(R.id.bt_login);
        ll_login = findViewById(R.id.ll_login);
        ll_register = findViewById(R.id.ll_register);
        rg_denglu = findViewById(R.id.rg_denglu);
        rb_denglu1 = findViewById(R.id.rb_denglu1);
        rb_denglu2 = findViewById(R.id.rb_denglu2);
    }

    @Override
    public void intview() {
        // 60,000 ms in total with a tick every 1,000 ms, so the code button counts down about
        // sixty times before onFinish enables it again.
        mCountTimer  = new CountTimer(60000,1000);
        if(register){
            // The panels are also switched directly, so the registration panel shows whether or
            // not the radio group's change listener is attached yet.
            rg_denglu.check(R.id.rb_denglu2);
            ll_login.setVisibility(View.GONE);
            ll_register.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void setBodyListener() {
        // The two panels exclude each other: each branch shows one and hides the other. Checking
        // rb_denglu1 from code, as register() does, goes through this same path.
        rg_denglu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_denglu1:
                        ll_login.setVisibility(View.VISIBLE);
                        ll_register.setVisibility(View.GONE);
                        break;
                    case R.id.rb_denglu2:
                        ll_login.setVisibility(View.GONE);
                        ll_register.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        // The code button is enabled whenever the trimmed phone is non-empty. The register button
        // is enabled only when phone, code and password are all non-empty after trimming. For
        // example, a phone of three spaces trims to empty and disables both.
        et_phone_reg.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone_reg = s.toString().trim();//注册用户名

                String code_reg = et_code_reg.getText().toString().trim();
                String password_reg = et_password_reg.getText().toString().trim();
                if(TextUtils.isEmpty(phone_reg)){
                    tv_getcode.setEnabled(false);
                }else{
                    tv_getcode.setEnabled(true);
                }
                if(TextUtils.isEmpty(phone_reg)||TextUtils.isEmpty(code_reg)||TextUtils.isEmpty(password_reg)){
                    bt_register.setEnabled(false);
                }else{
                    bt_register.setEnabled(true);
                }
            }
        });
        // Each watcher takes its own field's new text from s and reads the other two fields from
        // their views. The same three-way check therefore holds whichever field the user edits
        // last.
        et_code_reg.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone_reg = et_phone_reg.getText().toString().trim();//注册用户名
                String code_reg = s.toString().trim();
                String password_reg = et_password_reg.getText().toString().trim();
                if(TextUtils.isEmpty(phone_reg)||TextUtils.isEmpty(code_reg)||TextUtils.isEmpty(password_reg)){
                    bt_register.setEnabled(false);
                }else{
                    bt_register.setEnabled(true);
                }
            }
        });
        et_password_reg.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone_reg = et_phone_reg.getText().toString().trim();//注册用户名
                String code_reg = et_code_reg.getText().toString().trim();
                String password_reg = s.toString().trim();
                if(TextUtils.isEmpty(phone_reg)||TextUtils.isEmpty(code_reg)||TextUtils.isEmpty(password_reg)){
                    bt_register.setEnabled(false);
                }else{
                    bt_register.setEnabled(true);
                }
            }
        });

        tv_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_getcode.setOnClickListener(new View.OnClickListener() {//获取验证码
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        bt_register.setOnClickListener(new View.OnClickListener() {//注册
            @Override
            public void onClick(View v) {
                register();
            }
        });
        // Login stays disabled until both the trimmed phone and the trimmed password are
        // non-empty; the two else-if steps are that single condition split apart.
        et_phone.addTextChangedListener(new MyTextWatcher(){//账号
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = s.toString().trim();
                String password = et_password.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    bt_login.setEnabled(false);
                }else if(TextUtils.isEmpty(password)){
                    bt_login.setEnabled(false);
                }else{
                    bt_login.setEnabled(true);
                }

            }
        });
        et_password.addTextChangedListener(new MyTextWatcher(){//密码
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = s.toString().trim();
                String phone = et_phone.getText().toString().trim();
                if(TextUtils.isEmpty(password)){
                    bt_login.setEnabled(false);
                }else if(TextUtils.isEmpty(phone)){
                    bt_login.setEnabled(false);
                }else{
                    bt_login.setEnabled(true);
                }
            }
        });
        cb_isvisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//眼睛点击
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches set the cursor with the trimmed length, which never exceeds the
                // real length, so the index stays in range. With "abcdefgh  " the cursor goes to
                // 8, before the trailing spaces.
                if (isChecked) {
                    //显示密码
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //光标移到文本末尾
                    et_password.setSelection(et_password.getText().toString().trim().length());
                } else {
                    //隐藏密码
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().trim().length());
                }
            }
        });
        tv_forgetpassword.setOnClickListener(new View.OnClickListener() {//跳转到忘记密码界面
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });
        bt_login.setOnClickListener(new View.OnClickListener() {//登录按钮
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Stops a countdown that is still running, so onTick and onFinish no longer update
        // tv_getcode after the screen is destroyed.
        mCountTimer.cancel();
    }

    /**
     * Sends the trimmed registration phone to request a code. The countdown, and with it the
     * disabling of tv_getcode, begins only after the reply parses and passes Common.verify. On a
     * network error only a toast is shown and the button stays usable.
     */
    public void getCode(){
        String phone = et_phone_reg.getText().toString().trim();
        VerificationCode.getCode(phone, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("devlog",response);
                verificationCodeResponse = VerificationCode.format(response);
                if(verificationCodeResponse != null && Common.verify(verificationCodeResponse.getError(),verificationCodeResponse.getMsg(),mContext)){
                    mCountTimer.start();
                }
            }
        });
    }

    /**
     * The password length is checked locally before any request: a trimmed password of 7
     * characters gets a toast and the method returns, while 8 or more is sent. User.register takes
     * phone, password and then code.
     */
    public void register(){
        String phone = et_phone_reg.getText().toString().trim();
        String code = et_code_reg.getText().toString().trim();
        String password = et_password_reg.getText().toString().trim();
        if(password.length()<8){
            ToolAlert.toastShort("密码长度不能小于8位");
            return;
        }
        User.register(phone, password, code, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("devlog",response);
                userRegisterResponse = User.formatRegister(response);
                if(userRegisterResponse != null && Common.verify(userRegisterResponse.getError(),userRegisterResponse.getMsg(),mContext)){
                    ToolAlert.toastShort("注册成功请登录");
                    // Checking rb_denglu1 fires the radio group listener, which hides the
                    // registration panel and shows the login panel; the registration fields keep
                    // their text.
                    rb_denglu1.setChecked(true);
                }
            }
        });
    }

    /**
     * Applies the same 8-character minimum as register(). phone is final because the anonymous
     * callback stores it after success. An empty string is passed as User.login's third argument.
     */
    public void login(){
        final String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if(password.length()<8){
            ToolAlert.toastShort("密码长度不能小于8位");
            return;
        }
        User.login(phone, password, "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错"+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                userResponse = User.format(response);
                if(userResponse != null && Common.verify(userResponse.getError(),userResponse.getMsg(),mContext)){
                    ToolAlert.toastShort("登录成功");
                    // Stores the phone the user typed. uid and grade are turned into strings by
                    // concatenating them with "".
                    ToolSharedPreferences.put(mContext,"phone",phone);
                    ToolSharedPreferences.put(mContext,"uid",""+userResponse.getData().getUid());
                    ToolSharedPreferences.put(mContext,"passport",userResponse.getData().getPassport());
                    ToolSharedPreferences.put(mContext,"password",userResponse.getData().getPassword());
                    // username and head are written only when non-empty, so an empty value in the
                    // reply leaves any earlier stored value for that key in place.
                    if(!TextUtils.isEmpty(userResponse.getData().getUsername())){
                        ToolSharedPreferences.put(mContext,"username",userResponse.getData().getUsername());
                    }
                    ToolSharedPreferences.put(mContext,"grade",""+userResponse.getData().getGrade());
                    if(!TextUtils.isEmpty(userResponse.getData().getHead())){
                        ToolSharedPreferences.put(mContext,"head",userResponse.getData().getHead());
                    }
                    EventBus.getDefault().post(new MineEvent(1));
                    EventBus.getDefault().post(new ChoiceEvent(0));
                    EventBus.getDefault().post(new ShoppingcartEvent(1));
                    EventBus.getDefault().post(new AddressManagementEvent(1));
                    // The screen closes only on a verified success. On an error or a rejected
                    // response it stays open. Opened at the start (nothing below it), it goes on
                    // to the main screen.
                    if (isTaskRoot()) {
                        startActivity(new Intent(mContext, MainActivity.class));
                    }
                    finish();
                }
            }
        });
    }
    /**
     * An inner, non-static class, so its callbacks can reach tv_getcode. While it runs, each tick
     * keeps the button disabled and shows the whole seconds left.
     */
    public class CountTimer extends CountDownTimer {
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Sets the resend label and enables the button again once the countdown ends.
            tv_getcode.setText("重新发送");
            tv_getcode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 45,600 ms left shows as 45.
            tv_getcode.setText(millisUntilFinished / 1000 + "秒后重发");
            tv_getcode.setEnabled(false);
        }
    }
}

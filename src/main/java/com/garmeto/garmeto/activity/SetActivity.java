/*
 * Settings screen that links to the password change, feedback and about pages, shows and clears
 * the cache size, checks for an app update and logs the user out. During setup it fills the
 * version and cache labels, then checks the READ_PHONE_STATE permission. Only when that permission
 * is held, or granted later through onRequestPermissionsResult, does checkUpdate query the server;
 * a non-null result is stored in upgradeData for the update row. Logout sends the stored phone to
 * the server, and after a verified reply or a request error it blanks the same stored login keys,
 * posts three EventBus events, calls removeAll on the application and opens LoginActivity.
 */
package com.garmeto.garmeto.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.garmeto.garmeto.MApplication;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.domain.UpgradeResponse;
import com.garmeto.garmeto.domain.UserResponse;
import com.garmeto.garmeto.domain.entity.UpgradeData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Upgrade;
import com.garmeto.garmeto.engine.User;
import com.garmeto.garmeto.entity.ChoiceEvent;
import com.garmeto.garmeto.entity.MineEvent;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.jpush.ExampleUtil;
import com.garmeto.garmeto.login.LoginActivity;
import com.garmeto.garmeto.tools.PermissionUtils;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.update.UpdateHelper;
import com.garmeto.garmeto.utils.DataCleanManagerUtils;
import com.garmeto.garmeto.utils.permissutils.imp.PermissionUsage;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends BaseActivity {

    /**
     * Assigned in loadViewLayout and read by the click handlers, dialogs, preference calls and
     * network callbacks below, so all of them depend on loadViewLayout having run first.
     */
    private Context mContext;
    private LinearLayout ll_changepassword;
    private LinearLayout ll_feedback;
    private LinearLayout ll_aboutus;
    /**
     * The cache row clears the cache and then measures it again; the update row does anything only
     * if upgradeData has been filled.
     */
    private LinearLayout ll_clearcache,ll_newversionupdate;
    /**
     * 退出登陆
     */
    private LinearLayout ll_logout;
    /**
     * Holds the version text: first the value from ExampleUtil.GetVersion, then
     * AppUtils.getAppVersionName once an update reply with data arrives.
     */
    private TextView tvUpdate;
    /**
     * Holds the last parsed logout reply; it is only read inside onResponse right after it is set.
     */
    private UserResponse userResponse;
    /**
     * Stays null until checkUpdate receives a verified reply with non-null data, so null here
     * makes the update row report the current version as the latest.
     */
    private UpgradeData upgradeData;
    private TextView tv_cache;
    /**
     * Last measured cache size text; if measuring throws, showCacheData shows whatever this held
     * before, which is null before the first success.
     */
    String total = null;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_set);
        mContext = this;
    }

    @Override
    public void findViewById() {
        setLeftButton();
        ll_changepassword = findViewById(R.id.ll_changepassword);
        ll_feedback = findViewById(R.id.ll_feedback);
        ll_aboutus = findViewById(R.id.ll_aboutus);
        ll_clearcache = findViewById(R.id.ll_clearcache);
        ll_newversionupdate = findViewById(R.id.ll_newversionupdate);
        ll_logout = findViewById(R.id.ll_logout);
        tvUpdate = findViewById(R.id.tv_update);
        tv_cache = findViewById(R.id.set_ac_cache_tv);
        // Initial version label; the checkUpdate callback may overwrite it.
        tvUpdate.setText(ExampleUtil.GetVersion(this));
        showCacheData();
        // Comes after the view lookups because the checkUpdate callback writes to tvUpdate.
        initPermission();
    }

    @Override
    public void setBodyListener() {
        ll_changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });
        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FeedbackActivity.class);
                startActivity(intent);
            }
        });
        ll_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AboutUsActivity.class);
                startActivity(intent);
            }
        });
        ll_clearcache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears first and then measures again, so the label shows the size left after
                // clearing.
                DataCleanManagerUtils.clearAllCache(SetActivity.this);
                showCacheData();
            }
        });
        ll_newversionupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // upgradeData is only set when the server returned update data, so null means
                // either no pending update or no finished check, for example while
                // READ_PHONE_STATE is still not granted.
                if (upgradeData!=null){
                    UpdateHelper.Builder builder = new UpdateHelper.Builder(mContext);


                    UpdateHelper updater = builder.build();
                    // Passes the stored data to the updater with true as the second argument; no
                    // new request is made here.
                    updater.check(upgradeData,true);
                }else {
                    ToolToast.showShort(mContext,"当前为最新版本");
                }
            }
        });
        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /**
     * 退出登陆
     */
    private void logout() {
        // The stored phone is the only value sent; if none was saved, the empty-string default is
        // sent.
        String phone = (String) ToolSharedPreferences.get(mContext, "phone", "");
        User.logout(phone, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request still logs the user out locally with the same steps as a
                // verified reply, so a network error does not keep the user signed in.
                Log.i("applog", "---msg====" + e.getMessage());
                // Each key is overwritten with an empty string rather than removed, so later reads
                // with a "" default return the same thing either way.
                ToolSharedPreferences.put(mContext, "uid", "");
                ToolSharedPreferences.put(mContext, "passport", "");
                ToolSharedPreferences.put(mContext, "password", "");
                ToolSharedPreferences.put(mContext, "username", "");
                ToolSharedPreferences.put(mContext, "grade", "");
                ToolSharedPreferences.put(mContext, "head", "");
                ToolSharedPreferences.put(mContext, "phone", "");
                //更新广播我的界面
                EventBus.getDefault().post(new MineEvent(1));
                //更新广播首页用户等级
                EventBus.getDefault().post(new ChoiceEvent(1));
                EventBus.getDefault().post(new ShoppingcartEvent(3));
                MApplication mApp = (MApplication) getApplicationContext();
                mApp.removeAll();
                startActivity(new Intent(SetActivity.this,LoginActivity.class));
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("applog", response);
                userResponse = User.format(response);
                // If the reply parses to null or Common.verify rejects it, nothing is cleared and
                // the user stays here, signed in.
                if (userResponse != null) {
                    if (Common.verify(userResponse.getError(), userResponse.getMsg(), mContext)) {
                        ToolAlert.toastShort("退出登录成功");
                        ToolSharedPreferences.put(mContext, "uid", "");
                        ToolSharedPreferences.put(mContext, "passport", "");
                        ToolSharedPreferences.put(mContext, "password", "");
                        ToolSharedPreferences.put(mContext, "username", "");
                        ToolSharedPreferences.put(mContext, "grade", "");
                        ToolSharedPreferences.put(mContext, "head", "");
                        ToolSharedPreferences.put(mContext, "phone", "");
                        //更新广播我的界面
                        EventBus.getDefault().post(new MineEvent(1));
                        //更新广播首页用户等级
                        EventBus.getDefault().post(new ChoiceEvent(1));
                        EventBus.getDefault().post(new ShoppingcartEvent(3));
                        MApplication mApp = (MApplication) getApplicationContext();
                        mApp.removeAll();
                        startActivity(new Intent(SetActivity.this,LoginActivity.class));

                    }
                }
            }
        });

    }

    private void showCacheData() {
        try {
            // getTotalCacheSize may throw; the exception is only printed, and the label then falls
            // back to the previous total.
            total = DataCleanManagerUtils.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_cache.setText(total);
    }

    @Override
    public void intview() {
    }

    @Override
    public void processLogic() {

    }

    /**
     * 判断是否有权限，有则检测更新
     */
    private void initPermission() {
        //判断是否有读取手机权限
        int phoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        // If the permission is not granted, the update check waits for onRequestPermissionsResult;
        // if it is granted, the check runs at once.
        if (phoneState != PackageManager.PERMISSION_GRANTED) {
            requestRuntimePermission(PermissionUsage.PHONE_STATE);
        } else {
            checkUpdate();
        }
    }

    /**
     * The positive button opens the app's system settings through PermissionUtils.toAppSetting;
     * cancel only closes the dialog.
     */
    private void showToAppSettingDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.toAppSetting(mContext);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
    /**
     * Only permission results carrying this code are handled below; results with any other code go
     * only to the superclass.
     */
    private final int REQUEST_CODE_READ_PHONE_STATE=1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_READ_PHONE_STATE) {
            // PermissionUtils sorts the result into granted, denied, or denied with
            // don't-ask-again. Each branch below either runs checkUpdate or asks the user to
            // enable the permission in settings.
            PermissionUtils.onRequestMorePermissionsResult(mContext, PermissionUsage.PHONE_STATE, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    checkUpdate();
                }

                //用户选择了拒绝的话，弹出提示用户去设置里面重新赋权的警告框
                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // Reads the live permission state again, so if it is in fact granted the
                    // update check runs instead of the warning.
                    int phoneState = ContextCompat.checkSelfPermission(SetActivity.this, Manifest.permission.READ_PHONE_STATE);
                    if (phoneState != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(mContext, "我们需要" + Arrays.toString(permission) + "权限", Toast.LENGTH_SHORT).show();
                        showToAppSettingDialog();
                    } else {
                        checkUpdate();
                    }
                }
                //在用户已经拒绝授权的情况下，如果继续弹出权限请求框，提示用户手动打开权限
                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    Toast.makeText(mContext, "我们需要" + Arrays.toString(permission) + "权限", Toast.LENGTH_SHORT).show();
                    showToAppSettingDialog();
                }
            });
        }
    }

    /**
     * 判断是否需要检测更新
     */
    public void checkUpdate() {
        // Errors are only logged, so upgradeData keeps its previous value and, if that was null,
        // the update row keeps reporting the latest version.
        Upgrade.update(mContext, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("applog", "---msg====" + e.getMessage());
            }
            @Override
            public void onResponse(String response, int id) {
                Log.e("升级applog", response);
                UpgradeResponse upgradeResponse = Upgrade.format(response);
                if (upgradeResponse != null) {
                    // Only a verified reply with non-null data sets upgradeData; a null data field
                    // means no update and leaves both the field and the label unchanged.
                    if (Common.verify(upgradeResponse.getError(), upgradeResponse.getMsg(), mContext)) {
                        if (upgradeResponse.getData()==null){
                            return;//已是最新版本
                        }
                        upgradeData = upgradeResponse.getData();
                        tvUpdate.setText(AppUtils.getAppVersionName());
                    }
                }
            }
        });
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}

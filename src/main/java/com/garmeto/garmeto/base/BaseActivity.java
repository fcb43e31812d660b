/*
 * Base for the app's screens. onCreate calls the IBaseActivity steps in a fixed order: layout,
 * view binding, view lookup, view setup, logic, then the three listener steps. onResume calls
 * resume and onDestroy calls destroy. Subclasses override only the steps they need, and the
 * helpers close screens through MApplication's shared list of activities.
 */
package com.garmeto.garmeto.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garmeto.garmeto.MApplication;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.MainActivity;
import com.garmeto.garmeto.utils.permissutils.BasePermisitionActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 界面基类：onCreate 中依次调用 IBaseActivity 的各个步骤.
 */
public abstract class BaseActivity extends BasePermisitionActivity implements IBaseActivity {

    /**
     * Set to this at the start of onCreate, so it is ready before any step runs.
     */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        loadViewLayout();
        // Needs the content view from loadViewLayout, so binding must follow it.
        ButterKnife.bind(this);
        findViewById();
        intview();
        // processLogic 先于各监听：BaseListActivity 在其中建好 mCommonAdapter，子类的监听方法会用到
        processLogic();
        setHeaderListener();
        setBodyListener();
        setBottomListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so a subclass's cleanup still sees the activity before the
        // framework tears it down.
        destroy();
        super.onDestroy();
    }

    @Override
    public void intview() {
    }

    @Override
    public void resume() {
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
    public void destroy() {
    }

    /**
     * Returns this activity, typed as Activity.
     */
    public Activity getContext() {
        return this;
    }

    /**
     * 标题栏返回按钮：关闭当前界面
     */
    public void setLeftButton() {
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 关闭主界面之上的所有界面，回到主界面
     */
    public void removeToTop() {
        // Loops over a copy, so changes to the application's list while screens finish don't
        // affect the loop; every MainActivity instance is kept.
        for (Activity activity : new ArrayList<>(MApplication.instance.getActivities())) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭当前界面及其下面的 count - 1 个界面
     */
    public void removeTaskBefore(int count) {
        List<Activity> activities = new ArrayList<>(MApplication.instance.getActivities());
        // Walks down from the top of the list. With 5 activities and count 2, i runs 4 then 3,
        // closing the top two; count 0 closes none; a count above the size stops at index 0 and
        // closes all.
        for (int i = activities.size() - 1; i >= 0 && i >= activities.size() - count; i--) {
            activities.get(i).finish();
        }
    }
}

/*
 * Base for the app's fragments. The first onCreateView inflates bindLayout(), then runs
 * findViewById, initView, the three listener steps and processLogic, in that order. The inflated
 * view is cached, so later calls return it without running setup again. onDestroy calls destroy.
 */
package com.garmeto.garmeto.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 碎片基类：onCreateView 中加载 bindLayout() 的布局，再依次调用 IBaseFragment 的各个步骤.
 */
public abstract class BaseFragment extends Fragment implements IBaseFragment {

    /**
     * Set in onAttach, so it is available to every setup step in onCreateView.
     */
    protected Context context;
    /**
     * 加载过的布局：ViewPager 销毁页面视图后再次显示时交回同一视图，已加载的数据仍在
     */
    private View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView != null) {
            // A view can have only one parent, so the cached view is removed from its old
            // container before it is handed back.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            return mRootView;
        }
        // Here the listeners run before processLogic, unlike BaseActivity, where processLogic runs
        // first.
        View view = mRootView = inflater.inflate(bindLayout(), container, false);
        findViewById(view);
        initView();
        setHeaderListener();
        setBodyListener();
        setBottomListener();
        processLogic();
        return view;
    }

    @Override
    public void onDestroy() {
        // Subclass cleanup runs before super.onDestroy.
        destroy();
        super.onDestroy();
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
     * 让轮播图获得焦点，页面从顶部显示
     */
    public void setFocus(View view) {
        // Setting focusable in touch mode as well is needed for requestFocus to succeed while the
        // device is in touch mode.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}

/*
 * Base fragment that inflates a layout, lets the subclass set up its views and listeners, and
 * delays loading data until the page has a view and is visible. Subclasses supply the layout id
 * and the three setup hooks, and the base class decides when each one runs.
 */
package com.garmeto.garmeto.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载 Fragment：布局建好后调用 initView、initListener，
 * 页面第一次对用户可见时才调用 initData（只调用一次）
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Context mContext;
    protected View rootView;
    private boolean isViewCreated;
    /**
     * Stops a second initData call while the same view lives.
     */
    private boolean isDataLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is assigned before initView runs, so subclasses can look up their views through
        // it.
        rootView = inflater.inflate(setContentView(), container, false);
        initView();
        initListener();
        // setUserVisibleHint can arrive before the view exists; until this flag is set, lazyLoad
        // does nothing in that case.
        isViewCreated = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that was already visible before its view existed. Outside a ViewPager
        // the hint defaults to true, so data loads here.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        if (isViewCreated && !isDataLoaded && getUserVisibleHint()) {
            isDataLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Clearing both flags lets the next created view load its data again once it is visible.
        isDataLoaded = false;
    }

    /**
     * 布局 id
     */
    protected abstract int setContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}

/*
 * Pager adapter that serves caller-supplied fragments by position; the list's order is the page
 * order, and a null list gives zero pages.
 */
package com.garmeto.garmeto.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 交易记录的分页适配器：每页一个 Fragment，顺序与列表相同
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list means zero pages, so getItem is never called with it.
        return mFragments == null ? 0 : mFragments.size();
    }
}

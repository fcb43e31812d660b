/*
 * Full-screen black dialog that pages through a list of image URLs, loading each page with
 * GlideEngine, and shows a "current/total" label near the bottom. The constructor builds the
 * views, adapter and page listener in initView. It then jumps to the page of the given URL and
 * sets the label. A tap on any image dismisses the dialog, and the page listener keeps the label
 * in step as the user swipes.
 */
package com.garmeto.garmeto.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmeto.garmeto.common.utils.GlideEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看图片：左右滑动切换，显示“当前/总数”，点击图片关闭.
 */
public class ShowImagesDialog extends Dialog {

    private List<String> mUrls;
    private ViewPager mViewPager;
    private TextView mTvIndex;

    /**
     * @param urls    图片地址
     * @param current 首先显示的图片地址，不在列表中时从第一张开始
     */
    public ShowImagesDialog(Context context, List<String> urls, String current) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // A null list becomes an empty one, so getCount and setIndex can read it without checks;
        // the dialog then shows no pages and an empty label.
        mUrls = urls == null ? new ArrayList<String>() : urls;
        initView(context);
        // indexOf gives -1 when current is not in the list, which falls back to page 0.
        int position = mUrls.indexOf(current);
        mViewPager.setCurrentItem(position < 0 ? 0 : position);
        // Set directly because moving to page 0, where the pager already is, fires no page change;
        // for the second of three URLs the label reads "2/3".
        setIndex(mViewPager.getCurrentItem());
    }

    private void initView(final Context context) {
        // Window features must be requested before setContentView below, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(context);
        root.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTvIndex = new TextView(context);
        mTvIndex.setTextColor(Color.WHITE);
        mTvIndex.setTextSize(16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // This margin is in raw pixels, not scaled by screen density.
        indexParams.bottomMargin = 48;
        root.addView(mTvIndex, indexParams);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each page starts its own load when the pager creates it; pages the pager drops
                // are removed again in destroyItem.
                GlideEngine.getInstance().loadPhoto(context, mUrls.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setIndex(position);
            }
        });
    }

    private void setIndex(int position) {
        mTvIndex.setText(mUrls.isEmpty() ? "" : (position + 1) + "/" + mUrls.size());
    }
}

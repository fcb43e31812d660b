/*
 * Shows a list of image URLs as swipeable pages and, once startImageTimerTask is called, advances
 * one page every three seconds on the main thread, wrapping from the last page to the first.
 * setImageResources builds a new ImageCycleAdapter and hands it to the embedded ViewPager. The
 * adapter makes one ImageView per URL and reports taps to the listener with that page's index. The
 * timer runnable reposts itself on every run, so only another start call, which clears the queued
 * run first, or detaching from the window stops it.
 */
package com.garmeto.garmeto.view.ImageCycleView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garmeto.garmeto.utils.EmptyUtils;

import java.util.ArrayList;

/**
 * 广告轮播图：显示网络图片，自动轮播，点击回调.
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Delay in milliseconds between automatic page advances, and also before the first one after a
     * start.
     */
    private static final long CYCLE_DELAY = 3000;

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }

    public ImageCycleAdapter mAdvAdapter;
    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Advances only when there are at least two pages; with 3 pages, item 2 goes to (2 + 1) % 3 =
     * 0. It reposts itself even when it skips, so an adapter that later gains more pages starts
     * cycling without another start call.
     */
    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            if (mAdvAdapter != null && mAdvAdapter.getCount() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mAdvAdapter.getCount());
            }
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置图片地址、点击监听和起始页
     */
    public void setImageResources(ArrayList<String> urls, ImageCycleViewListener listener, int position) {
        mAdvAdapter = new ImageCycleAdapter(urls, listener);
        mViewPager.setAdapter(mAdvAdapter);
        mViewPager.setCurrentItem(position);
    }

    /** 开始自动轮播 */
    public void startImageTimerTask() {
        // Clearing first keeps a repeated start from queuing a second copy of mCycle, which would
        // double the cycling speed.
        mHandler.removeCallbacks(mCycle);
        mHandler.postDelayed(mCycle, CYCLE_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the self-reposting runnable keeps posting on the main looper after the view
        // has left the window.
        mHandler.removeCallbacks(mCycle);
        super.onDetachedFromWindow();
    }

    public class ImageCycleAdapter extends PagerAdapter {
        private ArrayList<String> mUrls;
        private final ImageCycleViewListener mListener;

        ImageCycleAdapter(ArrayList<String> urls, ImageCycleViewListener listener) {
            mUrls = urls;
            mListener = listener;
        }

        /** 换一组图片 */
        public void changeData(ArrayList<String> urls) {
            mUrls = urls;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, which also keeps mCycle from advancing.
            return mUrls == null ? 0 : mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager rebuild all pages after changeData, so
            // each click listener's captured position refers to the new list.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            EmptyUtils.setImageView(imageView, mUrls.get(position));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(position, imageView);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

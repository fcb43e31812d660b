/*
 * Pages a ViewPager through a list of image addresses. It builds one stretched ImageView per page
 * and uses that view itself as the page key.
 */
package com.garmeto.garmeto.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmeto.garmeto.common.utils.GlideEngine;

import java.util.List;

public class SplashViewPagerAdapter extends PagerAdapter {
    private List<String> mData;
    private Context mContext;

    public SplashViewPagerAdapter(Context context, List<String> data) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView as its key, so a page matches its view by
        // identity.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // The modulo keeps the index inside the list. getCount is the list size, so pages are only
        // built when the list is not empty.
        GlideEngine.getInstance().loadPhoto(mContext, mData.get(position % mData.size()), imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        return imageView;
    }
}

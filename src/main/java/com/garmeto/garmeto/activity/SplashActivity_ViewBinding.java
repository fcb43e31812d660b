/*
 * Butter Knife view binding for SplashActivity. The constructor looks up the four annotated views
 * in the given root, casts them into the activity's fields, and wires tv_itme clicks to
 * onViewClicked through a debouncing listener. unbind reverses this once, nulling the fields and
 * removing the click listener.
 */
package com.garmeto.garmeto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmeto.garmeto.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View tvTimeView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // With no explicit root, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.viewPagerPoint = Utils.findRequiredViewAsType(source, R.id.viewpager_point, "field 'viewPagerPoint'", ViewPager.class);
    target.linearPoint = Utils.findRequiredViewAsType(source, R.id.linear_point, "field 'linearPoint'", LinearLayout.class);
    // The clicked view is kept in tvTimeView so that unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_itme, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_itme, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerPoint = null;
    target.linearPoint = null;
    target.tvTime = null;
    target.ivIcon = null;

    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
  }
}

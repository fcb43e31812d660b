/*
 * Connects MineRechargeCashBackActivity to its layout: the constructor finds four views by id,
 * stores them in the activity and routes clicks on the recharge view to onViewClicked; unbind
 * clears the fields and detaches that click listener. Unbinding twice is rejected.
 */
package com.garmeto.garmeto.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmeto.garmeto.R;

public class MineRechargeCashBackActivity_ViewBinding implements Unbinder {
  private MineRechargeCashBackActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity field is cleared.
   */
  private View rechargeView;

  @UiThread
  public MineRechargeCashBackActivity_ViewBinding(MineRechargeCashBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineRechargeCashBackActivity_ViewBinding(final MineRechargeCashBackActivity target,
      View source) {
    this.target = target;

    View view;
    target.etRechargeAmount = Utils.findRequiredViewAsType(source, R.id.et_recharge_amount, "field 'etRechargeAmount'", EditText.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.recharge, "field 'recharge' and method 'onViewClicked'");
    target.recharge = Utils.castView(view, R.id.recharge, "field 'recharge'", TextView.class);
    rechargeView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvSelectRechargeAmount = Utils.findRequiredViewAsType(source, R.id.tv_select_recharge_amount, "field 'tvSelectRechargeAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineRechargeCashBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRechargeAmount = null;
    target.recycler = null;
    target.recharge = null;
    target.tvSelectRechargeAmount = null;

    // Removing the listener stops the view from calling back into the unbound activity.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}

/*
 * Connects a sale-list row holder to its views: the constructor looks up five views in the row by
 * id and stores them in the holder's fields, and unbind later clears those fields and its own
 * reference to the holder, which it can do only once.
 */
package com.garmeto.garmeto.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmeto.garmeto.R;

public class SaleMovableListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SaleMovableListAdapter.ViewHolder target;

  @UiThread
  public SaleMovableListAdapter$ViewHolder_ViewBinding(
      SaleMovableListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing from the row or
    // the view has another type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvBuyNow = Utils.findRequiredViewAsType(source, R.id.tv_buy_now, "field 'tvBuyNow'", TextView.class);
    target.ivMovableIcon = Utils.findRequiredViewAsType(source, R.id.iv_movable_icon, "field 'ivMovableIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleMovableListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw at the check above.
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvBuyNow = null;
    target.ivMovableIcon = null;
  }
}

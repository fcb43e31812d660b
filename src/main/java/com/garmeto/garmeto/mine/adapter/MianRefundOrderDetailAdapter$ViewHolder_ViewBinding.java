/*
 * Looks up the eight views of one refund goods row inside the inflated item view, assigns them to
 * the holder's fields, and clears them again in unbind. ButterKnife.bind in the holder's
 * constructor creates this binding, so the lookups run once per holder. unbind may be called only
 * once, because the first call nulls target.
 */
package com.garmeto.garmeto.mine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmeto.garmeto.R;

public class MianRefundOrderDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private MianRefundOrderDetailAdapter.ViewHolder target;

    @UiThread
    public MianRefundOrderDetailAdapter$ViewHolder_ViewBinding(MianRefundOrderDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another class; the quoted string only names the field in that error.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_iamge, "field 'ivImage'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'tvSpecification'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.recyclerRoot = Utils.findRequiredViewAsType(source, R.id.recycler_root, "field 'recyclerRoot'", RelativeLayout.class);
        target.recyclerOrderDetailsSubclass = Utils.findRequiredViewAsType(source, R.id.recycler_order_details_subclass, "field 'recyclerOrderDetailsSubclass'", RecyclerView.class);
        target.tvDisplay = Utils.findRequiredViewAsType(source, R.id.tv_display, "field 'tvDisplay'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MianRefundOrderDetailAdapter.ViewHolder target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the holder.
        this.target = null;

        target.ivImage = null;
        target.tvName = null;
        target.tvSpecification = null;
        target.tvPrice = null;
        target.tvNumber = null;
        target.recyclerRoot = null;
        target.recyclerOrderDetailsSubclass = null;
        target.tvDisplay = null;
    }
}

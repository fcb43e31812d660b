/*
 * Looks up the five text views of one refund record row and assigns them to the holder's fields,
 * and clears them again in unbind. ButterKnife.bind in the holder's constructor creates this
 * binding once per holder. A second unbind throws because target is already null.
 */
package com.garmeto.garmeto.mine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmeto.garmeto.R;

public class MianRefundOrderDetailSubclassAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled; it is set to null on unbind so a repeated unbind can be
     * detected.
     */
    private MianRefundOrderDetailSubclassAdapter.ViewHolder target;

    @UiThread
    public MianRefundOrderDetailSubclassAdapter$ViewHolder_ViewBinding(MianRefundOrderDetailSubclassAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the row layout or the view is not a
        // TextView; the string only names the field in that error.
        target.tvRefundNumberContent = Utils.findRequiredViewAsType(source, R.id.tv_refund_number_content, "field 'tvRefundNumberContent'", TextView.class);
        target.tvRefundTypeContent = Utils.findRequiredViewAsType(source, R.id.tv_refund_type_content, "field 'tvRefundTypeContent'", TextView.class);
        target.tvRefundAmountContent = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount_content, "field 'tvRefundAmountContent'", TextView.class);
        target.tvRefundTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_refund_time_content, "field 'tvRefundTimeContent'", TextView.class);
        target.tvRefundNoteContent = Utils.findRequiredViewAsType(source, R.id.tv_refund_note_content, "field 'tvRefundNoteContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MianRefundOrderDetailSubclassAdapter.ViewHolder target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRefundNumberContent = null;
        target.tvRefundTypeContent = null;
        target.tvRefundAmountContent = null;
        target.tvRefundTimeContent = null;
        target.tvRefundNoteContent = null;
    }
}

/*
 * Connects a specification chip holder to its one TextView. The constructor finds it by id under
 * the row view, and unbind sets it back to null. unbind also drops the stored holder, so a second
 * call throws instead of clearing again.
 */
package com.garmeto.garmeto.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmeto.garmeto.R;

public class GoodDetailSpecificationAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GoodDetailSpecificationAdapter.ViewHolder target;

    @UiThread
    public GoodDetailSpecificationAdapter$ViewHolder_ViewBinding(GoodDetailSpecificationAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'tvSpecification'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodDetailSpecificationAdapter.ViewHolder target = this.target;
        // This check is what makes a repeated unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSpecification = null;
    }
}

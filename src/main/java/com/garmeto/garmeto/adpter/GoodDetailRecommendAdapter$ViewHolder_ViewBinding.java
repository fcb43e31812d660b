/*
 * Connects a recommendation row holder to its views. The constructor finds each of the six views
 * by id under the row's root view and stores it in the matching holder field. unbind then sets
 * those fields back to null, so the holder no longer refers to the views.
 */
package com.garmeto.garmeto.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmeto.garmeto.R;

public class GoodDetailRecommendAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. unbind sets this to null, which marks the bindings as released.
     */
    private GoodDetailRecommendAdapter.ViewHolder target;

    @UiThread
    public GoodDetailRecommendAdapter$ViewHolder_ViewBinding(GoodDetailRecommendAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent from source or the
        // view is not of the given type.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'tvSpecification'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
        target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodDetailRecommendAdapter.ViewHolder target = this.target;
        // A second call to unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvName = null;
        target.tvSpecification = null;
        target.tvPrice = null;
        target.tvOriginalPrice = null;
        target.relative = null;
    }
}

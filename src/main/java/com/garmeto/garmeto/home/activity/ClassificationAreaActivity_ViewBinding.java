/*
 * Binds the four views of ClassificationAreaActivity from a layout root and routes clicks on both
 * expand icons to onViewClicked. The one-argument constructor uses the window's decor view as that
 * root. unbind undoes the binding: it clears the fields and listeners and nulls target, so a
 * second call throws.
 */
package com.garmeto.garmeto.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmeto.garmeto.R;

public class ClassificationAreaActivity_ViewBinding implements Unbinder {
  private ClassificationAreaActivity target;

  private View ivExpandView;
  private View ivSingleExpandView;

  @UiThread
  public ClassificationAreaActivity_ViewBinding(ClassificationAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassificationAreaActivity_ViewBinding(final ClassificationAreaActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, and the message names the field
    // and the method that need it.
    view = Utils.findRequiredView(source, R.id.iv_expand, "field 'ivExpand' and method 'onViewClicked'");
    target.ivExpand = Utils.castView(view, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
    ivExpandView = view;
    // The debouncing listener filters out rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views are required and cast to RecyclerView in a single step, with no click
    // handling.
    target.recyclerTagContent = Utils.findRequiredViewAsType(source, R.id.recycler_tag_content, "field 'recyclerTagContent'", RecyclerView.class);
    target.recyclerTagSelect = Utils.findRequiredViewAsType(source, R.id.recycler_tag_select, "field 'recyclerTagSelect'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_single_expand, "field 'ivSingleExpand' and method 'onViewClicked'");
    target.ivSingleExpand = Utils.castView(view, R.id.iv_single_expand, "field 'ivSingleExpand'", ImageView.class);
    ivSingleExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassificationAreaActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExpand = null;
    target.recyclerTagContent = null;
    target.recyclerTagSelect = null;
    target.ivSingleExpand = null;

    // Removing the listeners drops the views' references to the activity; the stored views are
    // then cleared.
    ivExpandView.setOnClickListener(null);
    ivExpandView = null;
    ivSingleExpandView.setOnClickListener(null);
    ivSingleExpandView = null;
  }
}

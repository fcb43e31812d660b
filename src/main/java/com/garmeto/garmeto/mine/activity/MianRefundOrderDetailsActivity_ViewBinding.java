/*
 * Connects MianRefundOrderDetailsActivity to its layout: the constructor finds each view by id
 * under a root view and stores it in the matching activity field, and unbind sets those fields
 * back to null. The one-argument constructor uses the activity window's decor view as that root,
 * so it needs the content view to be set first. A binder can be unbound only once.
 */
package com.garmeto.garmeto.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmeto.garmeto.R;

public class MianRefundOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private MianRefundOrderDetailsActivity target;

  @UiThread
  public MianRefundOrderDetailsActivity_ViewBinding(MianRefundOrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MianRefundOrderDetailsActivity_ViewBinding(MianRefundOrderDetailsActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field text, if the id is absent or the view is of
    // another type, so a layout lacking any of these ids fails at bind time rather than on first
    // use.
    target.tvReceivePeopleName = Utils.findRequiredViewAsType(source, R.id.tv_receive_people_name, "field 'tvReceivePeopleName'", TextView.class);
    target.tvReceiveAddressContent = Utils.findRequiredViewAsType(source, R.id.tv_receive_address_content, "field 'tvReceiveAddressContent'", TextView.class);
    target.tvOrderNumberContent = Utils.findRequiredViewAsType(source, R.id.tv_order_number_content, "field 'tvOrderNumberContent'", TextView.class);
    target.tvAppointmentDeliveryTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_appointment_delivery_time_content, "field 'tvAppointmentDeliveryTimeContent'", TextView.class);
    target.tvOrderTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_order_time_content, "field 'tvOrderTimeContent'", TextView.class);
    target.tvInvoiceTypeContent = Utils.findRequiredViewAsType(source, R.id.tv_invoice_type_content, "field 'tvInvoiceTypeContent'", TextView.class);
    target.tvRemarksContent = Utils.findRequiredViewAsType(source, R.id.tv_remarks_content, "field 'tvRemarksContent'", TextView.class);
    target.recyclerOrder = Utils.findRequiredViewAsType(source, R.id.recycler_order, "field 'recyclerOrder'", RecyclerView.class);
    // The layout id is scrol while the field is scroll; the message text names the field.
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scrol, "field 'scroll'", ScrollView.class);
    target.tvPaymentMethodContent = Utils.findRequiredViewAsType(source, R.id.tv_payment_method_content, "field 'tvPaymentMethodContent'", TextView.class);
    target.tvTotalRefundAmountContent = Utils.findRequiredViewAsType(source, R.id.tv_total_refund_amount_content, "field 'tvTotalRefundAmountContent'", TextView.class);
    target.tvOrderAmountContent = Utils.findRequiredViewAsType(source, R.id.tv_order_amount_content, "field 'tvOrderAmountContent'", TextView.class);
    target.tvReceivePeoplePhone = Utils.findRequiredViewAsType(source, R.id.tv_receive_people_phone, "field 'tvReceivePeoplePhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MianRefundOrderDetailsActivity target = this.target;
    // A second unbind finds target already null and is rejected here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binder keeps no reference to the activity.
    this.target = null;

    target.tvReceivePeopleName = null;
    target.tvReceiveAddressContent = null;
    target.tvOrderNumberContent = null;
    target.tvAppointmentDeliveryTimeContent = null;
    target.tvOrderTimeContent = null;
    target.tvInvoiceTypeContent = null;
    target.tvRemarksContent = null;
    target.recyclerOrder = null;
    target.scroll = null;
    target.tvPaymentMethodContent = null;
    target.tvTotalRefundAmountContent = null;
    target.tvOrderAmountContent = null;
    target.tvReceivePeoplePhone = null;
  }
}

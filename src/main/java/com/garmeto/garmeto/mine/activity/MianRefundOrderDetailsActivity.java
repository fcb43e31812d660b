/*
 * Shows the details of one refund order. onCreate binds the views, sets the title bar and builds
 * the presenter over the shared data source, then asks it for the order named by the "orderId"
 * intent extra. The answer comes back through showOrderData, which fills the text fields, turns
 * the invoice code into a label and lists the refunded goods, whose taps open a goods detail
 * screen. mPresenter is assigned only in setPresenter and is released in onDestroy.
 */
package com.garmeto.garmeto.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.common.base.Preconditions;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.GoodDetailActivity;
import com.garmeto.garmeto.common.base.BaseActivity;
import com.garmeto.garmeto.common.utils.ShowTitleUtils;
import com.garmeto.garmeto.mine.adapter.MianRefundOrderDetailAdapter;
import com.garmeto.garmeto.mine.bean.MianRefundOrderDetailsBean;
import com.garmeto.garmeto.mine.contract.MianRefundOrderDetailsContract;
import com.garmeto.garmeto.mine.data.MianRefundOrderDetailsDataSource;
import com.garmeto.garmeto.mine.presenter.MianRefundOrderDetailsPresenter;

public class MianRefundOrderDetailsActivity extends BaseActivity implements MianRefundOrderDetailsContract.View {

    @BindView(R.id.tv_receive_people_name)
    TextView tvReceivePeopleName;
    @BindView(R.id.tv_receive_address_content)
    TextView tvReceiveAddressContent;
    @BindView(R.id.tv_order_number_content)
    TextView tvOrderNumberContent;
    @BindView(R.id.tv_appointment_delivery_time_content)
    TextView tvAppointmentDeliveryTimeContent;
    @BindView(R.id.tv_order_time_content)
    TextView tvOrderTimeContent;
    @BindView(R.id.tv_invoice_type_content)
    TextView tvInvoiceTypeContent;
    @BindView(R.id.tv_remarks_content)
    TextView tvRemarksContent;
    @BindView(R.id.recycler_order)
    RecyclerView recyclerOrder;
    @BindView(R.id.scrol)
    ScrollView scroll;
    @BindView(R.id.tv_payment_method_content)
    TextView tvPaymentMethodContent;
    @BindView(R.id.tv_total_refund_amount_content)
    TextView tvTotalRefundAmountContent;
    @BindView(R.id.tv_order_amount_content)
    TextView tvOrderAmountContent;
    @BindView(R.id.tv_receive_people_phone)
    TextView tvReceivePeoplePhone;
    /**
     * Assigned only by setPresenter; used for the order request and for destroy when the screen
     * closes.
     */
    private MianRefundOrderDetailsContract.Presenter mPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_refund_order_details);
        // Must come after setContentView, because the bound ids are looked up in the layout just
        // inflated; before this every view field is null.
        ButterKnife.bind(this);
        initTitle();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    private void initTitle() {
        ShowTitleUtils.showBack(this);
        ShowTitleUtils.showMiddle(this, R.string.refund_order_details);
    }

    private void initData() {
        // The new presenter is not stored here, so the next line relies on mPresenter having been
        // assigned through setPresenter by now; otherwise it is null.
        new MianRefundOrderDetailsPresenter(MianRefundOrderDetailsDataSource.getInstance(), this);
        // A missing extra passes null as the order id.
        mPresenter.getOrderData(this, getIntent().getStringExtra("orderId"));
    }

    @Override
    public void showOrderData(MianRefundOrderDetailsBean.DataBean dataBean) {
        tvReceivePeoplePhone.setText(dataBean.getPhone());
        tvReceivePeopleName.setText(dataBean.getUserName());
        tvReceiveAddressContent.setText(dataBean.getAddress());
        tvOrderNumberContent.setText(dataBean.getOrderId());
        tvAppointmentDeliveryTimeContent.setText(dataBean.getArrivalTime());
        tvOrderTimeContent.setText(dataBean.getOrderTime());
        tvPaymentMethodContent.setText(dataBean.getPayType());
        // Codes "1", "2" and "3" map to the general, personal and special invoice strings; any
        // other value, for example "4", is shown as it came.
        switch (dataBean.getInvoice()) {
            case "1":
                tvInvoiceTypeContent.setText(getString(R.string.general_invoice));
                break;
            case "2":
                tvInvoiceTypeContent.setText(getString(R.string.personal_invoice));
                break;
            case "3":
                tvInvoiceTypeContent.setText(getString(R.string.special_invoice));
                break;
            default:
                tvInvoiceTypeContent.setText(dataBean.getInvoice());
                break;
        }
        tvRemarksContent.setText(dataBean.getMessage());
        // Both amounts are the bean's strings behind a yuan sign, so "12.50" shows as "¥12.50";
        // nothing is rounded or formatted here.
        tvOrderAmountContent.setText("¥" + dataBean.getPayPrice());
        tvTotalRefundAmountContent.setText("¥" + dataBean.getRefundMoney());

        recyclerOrder.setLayoutManager(new LinearLayoutManager(this));
        recyclerOrder.setFocusableInTouchMode(false);
        // Each call builds a fresh adapter and listener, replacing whatever list was shown before.
        MianRefundOrderDetailAdapter adapter = new MianRefundOrderDetailAdapter(this, dataBean.getRefunGoods());
        recyclerOrder.setAdapter(adapter);
        adapter.setClickListener(new MianRefundOrderDetailAdapter.SetOnClickListener() {
                                     @Override
                                     public void click(int id, String price) {
                                         // The price is compared as exact text, so "0.00" opens
                                         // the goods detail with 0, while "0" or "0.0" opens it
                                         // with 1.
                                         if (ObjectUtils.equals(price, "0.00")) {
                                             GoodDetailActivity.startGoodsDetail(MianRefundOrderDetailsActivity.this,id,0);
                                         } else {
                                             GoodDetailActivity.startGoodsDetail(MianRefundOrderDetailsActivity.this,id,1);
                                         }
                                     }
                                 }

        );
    }

    @Override
    public void setPresenter(MianRefundOrderDetailsContract.Presenter presenter) {
        // checkNotNull throws NullPointerException for a null presenter and otherwise returns it
        // unchanged.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

}

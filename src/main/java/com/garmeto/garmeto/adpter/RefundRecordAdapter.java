/*
 * Binds refund records into the shared purchase-record layout, showing the type, refund time,
 * title, refunded amount and the refund logo loaded with Glide. Tapping a row opens
 * MianRefundOrderDetailsActivity keyed by the refund's order id, not by the refund record's own
 * id.
 */
package com.garmeto.garmeto.adpter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.domain.RefundRecordBean;
import com.garmeto.garmeto.mine.activity.MianRefundOrderDetailsActivity;

import java.util.List;

public class RefundRecordAdapter extends BaseQuickAdapter<RefundRecordBean, BaseViewHolder> {
    /**
     * The same list reference the base adapter holds, so clear() empties the items it shows.
     */
    List<RefundRecordBean> data;

    public void clear() {
        data.clear();
    }

    public RefundRecordAdapter(@Nullable List<RefundRecordBean> data) {
        super(R.layout.item_purchaserecord, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final RefundRecordBean refundRecordBean, int position) {
        // The refund time is turned into text with toString, so its format is whatever that type's
        // toString produces.
        helper.setText(R.id.tv_payType_purchase, refundRecordBean.getType())
                .setText(R.id.tv_date_purchase, refundRecordBean.getRefundTime().toString())
                .setText(R.id.tv_body_purchase, refundRecordBean.getRefundTitle())
                .setText(R.id.tv_money_purchase, refundRecordBean.getRefundPrice());

        ImageView imageView = helper.getView(R.id.iv_purchase);
        Glide.with(mContext).load(refundRecordBean.getRefundLogo()).into(imageView);

        // Unlike the purchase list, no flag extra is sent with the intent.
        helper.getView(R.id.ll_purchaserecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, MianRefundOrderDetailsActivity.class);
                intent.putExtra("orderId", refundRecordBean.getOrderId());
                mContext.startActivity(intent);
            }
        });



    }
}

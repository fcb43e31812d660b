/*
 * Binds purchase records into R.layout.item_purchaserecord, filling in the payment type, creation
 * time, description, total fee and the payment logo loaded with Glide. Tapping a row opens
 * MyOrderDetailsActivity with the record's id as orderId and flag set to 1.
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
import com.garmeto.garmeto.activity.MyOrderDetailsActivity;
import com.garmeto.garmeto.domain.PurchaseRecordBean;

import java.util.List;

public class PurchaseRecordAdapter extends BaseQuickAdapter<PurchaseRecordBean, BaseViewHolder> {
    /**
     * The same list reference the base adapter holds, so clear() empties the items it shows.
     */
    List<PurchaseRecordBean> data;

    public void clear() {
        data.clear();
    }

    public PurchaseRecordAdapter(@Nullable List<PurchaseRecordBean> data) {
        super(R.layout.item_purchaserecord, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PurchaseRecordBean item, int position) {

        // The setText calls chain because each one returns the holder.
        helper.setText(R.id.tv_payType_purchase, item.getType())
                .setText(R.id.tv_date_purchase, item.getCreateTime().toString())
                .setText(R.id.tv_body_purchase, item.getBody())
                .setText(R.id.tv_money_purchase, item.getTotalFee());

        ImageView imageView = helper.getView(R.id.iv_purchase);
        Glide.with(mContext).load(item.getPayLogoUrl()).into(imageView);

        helper.getView(R.id.ll_purchaserecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyOrderDetailsActivity.class);
                intent.putExtra("orderId", item.getId());
                intent.putExtra("flag", 1);
                mContext.startActivity(intent);
            }
        });
    }
}

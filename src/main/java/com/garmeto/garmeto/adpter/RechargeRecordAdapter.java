/*
 * Binds recharge records into the shared purchase-record layout, filling in the type, pay time,
 * title, price and payment logo. It also shows the bonus line; its rows get no click handler.
 */
package com.garmeto.garmeto.adpter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.domain.RechargeRecordBean;

import java.util.List;

public class RechargeRecordAdapter extends BaseQuickAdapter<RechargeRecordBean, BaseViewHolder> {
    List<RechargeRecordBean> data;

    public void clear() {
        data.clear();
    }

    public RechargeRecordAdapter(@Nullable List<RechargeRecordBean> data) {
        super(R.layout.item_purchaserecord, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeRecordBean item, int position) {
        // The shared layout's gift view is made visible here; the purchase and refund adapters
        // never touch it.
        helper.setVisible(R.id.tv_gift,true);
        helper.setText(R.id.tv_payType_purchase, item.getType())
                .setText(R.id.tv_date_purchase, item.getPayTime().toString())
                .setText(R.id.tv_body_purchase, item.getTitle())
                .setText(R.id.tv_money_purchase, item.getPrice())
                .setText(R.id.tv_gift, "送" + item.getGivingPrice()+"元");
        ImageView imageView = helper.getView(R.id.iv_purchase);
        Glide.with(mContext).load(item.getPayLogoUrl()).into(imageView);

    }
}

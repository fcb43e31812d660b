/*
 * Shows the recharge tiers as rows with an image, the amount paid and the amount credited, and
 * reports a tapped tier to one listener. The inflater is built once from the activity and reused
 * for every row. There is a single view type, so every holder that gets bound is the ViewHolder
 * made in onCreateViewHolder.
 */
package com.garmeto.garmeto.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.common.utils.GlideEngine;
import com.garmeto.garmeto.home.bean.MineRechargeCashBackBean;

import java.util.List;

/**
 * 充值返现档位：每行显示充值金额和到账金额，点击把金额、档位 id、到账金额交给监听
 */
public class MineRechargeCashBackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private final List<MineRechargeCashBackBean.DataBean> mList;
    private final Activity mActivity;
    /**
     * Null until setClickListener is called; taps before that do nothing.
     */
    private OnSetClickListeren mOnSetClickListener;

    public MineRechargeCashBackAdapter(Activity activity, List<MineRechargeCashBackBean.DataBean> list) {
        mActivity = activity;
        mList = list;
        mInflater = LayoutInflater.from(activity);
    }

    public void setClickListener(OnSetClickListeren onSetClickListener) {
        mOnSetClickListener = onSetClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_recharge_cash_back, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        final MineRechargeCashBackBean.DataBean item = mList.get(position);
        // The image loads through GlideEngine with the activity as its context.
        GlideEngine.getInstance().loadPhoto(mActivity, item.getImage(), viewHolder.ivImage);
        // Each row reads "充<amount>元" and "到账<amount>元", built by plain concatenation of the
        // item's values.
        viewHolder.tvAmount.setText("充" + item.getUserPrice() + "元");
        viewHolder.tvCashBack.setText("到账" + item.getSysPrice() + "元");
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSetClickListener != null) {
                    mOnSetClickListener.click(item.getUserPrice(), item.getId(), item.getSysPrice());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Not static, so each holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvAmount;
        TextView tvCashBack;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvCashBack = itemView.findViewById(R.id.tv_cash_back);
        }
    }

    /**
     * 充值金额、档位 id、到账金额
     */
    public interface OnSetClickListeren {
        void click(String itemAmount, int itemId, String itemCashBack);
    }
}

/*
 * RecyclerView adapter for the sale activities: each row binds one activity's name and image,
 * loaded through GlideEngine. Tapping a row starts SaleMovableActivity and passes that activity's
 * id, background and name as extras. The list is used by reference, so the caller's list and this
 * adapter stay in step.
 */
package com.garmeto.garmeto.adpter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.SaleMovableActivity;
import com.garmeto.garmeto.common.utils.GlideEngine;
import com.garmeto.garmeto.domain.MovableBean;

import java.util.List;

/**
 * 活动首页的动销活动列表：每行显示一个活动的图片和名称，点击进入该活动的商品列表
 */
public class SaleMovableAdapter extends RecyclerView.Adapter<SaleMovableAdapter.ViewHolder> {
    private Context mContext;
    private List<MovableBean.DataBean.ActivityBeanListBean> mData;

    public SaleMovableAdapter(Context context, List<MovableBean.DataBean.ActivityBeanListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sale_movable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final, so the click listener below captures the item bound at this position rather than
        // a later one.
        final MovableBean.DataBean.ActivityBeanListBean bean = mData.get(position);
        holder.tvName.setText(bean.getName());
        GlideEngine.getInstance().loadPhoto(mContext, bean.getImage(), holder.ivImage);
        // A new listener is set on every bind, replacing the one left from the row's previous
        // item, so a recycled row always opens its current activity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SaleMovableActivity 读取 id（int）、background（头部图片）和 name（折叠后的标题）
                Intent intent = new Intent(mContext, SaleMovableActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("background", bean.getBackground());
                intent.putExtra("name", bean.getName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}

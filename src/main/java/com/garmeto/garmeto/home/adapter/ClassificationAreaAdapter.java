/*
 * Lists the goods of the selected tag with name, monthly sales, thumbnail and a price taken from
 * the first sku. The same price check also sets a flag passed to the detail screen, so the price
 * shown and the flag always agree.
 */
package com.garmeto.garmeto.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.GoodDetailActivity;
import com.garmeto.garmeto.domain.entity.GoodsDataSku;
import com.garmeto.garmeto.home.bean.ClassificationAreaBean;
import com.garmeto.garmeto.utils.EmptyUtils;

import java.util.List;

/**
 * 选中标签的商品：点击进入商品详情
 */
public class ClassificationAreaAdapter extends RecyclerView.Adapter<ClassificationAreaAdapter.ViewHolder> {

    private Context mContext;
    private List<ClassificationAreaBean.DataBean> mData;

    public ClassificationAreaAdapter(Context context, List<ClassificationAreaBean.DataBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_classification_area, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ClassificationAreaBean.DataBean bean = mData.get(position);
        holder.tvName.setText(bean.getName());
        // Puts the monthly-sales label in front of the count.
        holder.tvSales.setText("月销量" + bean.getSales());
        EmptyUtils.setImageView(holder.ivImage, bean.getThumbnail());
        // 价格取第一个规格：有现价显示现价，否则显示原价
        double curPrice = 0;
        // curPrice stays 0 when there is no sku, which later gives flag 0.
        if (EmptyUtils.isNotEmpty(bean.getSku())) {
            GoodsDataSku sku = bean.getSku().get(0);
            // The text must be numeric: Double.parseDouble throws NumberFormatException on "" and
            // NullPointerException on null.
            curPrice = Double.parseDouble(sku.getCurPrice());
            // Example: curPrice "12.50" shows ¥12.50, while "0.00" parses to 0 and shows the list
            // price.
            holder.tvPrice.setText("¥" + (curPrice > 0 ? sku.getCurPrice() : sku.getPrice()));
        } else {
            holder.tvPrice.setText("");
        }
        // Example: "12.50" gives 1, and "0.00" or no sku at all gives 0.
        final int flagId = curPrice > 0 ? 1 : 0;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the goods id and the member-price flag.
                GoodDetailActivity.startGoodsDetail(mContext, bean.getId(), flagId);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero items.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvSales;
        TextView tvPrice;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSales = itemView.findViewById(R.id.tv_sales);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }
}

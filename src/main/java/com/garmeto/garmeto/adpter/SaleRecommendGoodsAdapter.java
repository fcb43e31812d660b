/*
 * Grid adapter for the recommended goods under one category on the sale home page. Each cell shows
 * a thumbnail, the name and the first SKU's price formatted with a ¥ sign. Cells reuse their child
 * views through a ViewHolder stored as the view's tag.
 */
package com.garmeto.garmeto.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.domain.entity.TopicRecommendDataGoods;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 活动首页某个分类下的推荐商品：图片、名称和第一个规格的价格
 */
public class SaleRecommendGoodsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TopicRecommendDataGoods> list;

    /**
     * visible 为 0 时该分类没有“更多”入口，这由 SaleFragment 处理，格子的显示与它无关
     */
    public SaleRecommendGoodsAdapter(Context context, ArrayList<TopicRecommendDataGoods> list, int visible) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Read before the recycling branch; both paths bind this item.
        TopicRecommendDataGoods goods = list.get(position);
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_sale_goods, null);
            holder = new ViewHolder();
            holder.iv_image = view.findViewById(R.id.iv_image);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_price = view.findViewById(R.id.tv_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ImageUtils.setRealImageView(holder.iv_image, goods.getThumbnail());
        holder.tv_name.setText(goods.getName());
        // Only the first SKU's price is shown. For a price p the text is "¥" followed by
        // Common.doubleFormat(p), which is then styled by CommonUtils.SpannableStringPrice.
        if (EmptyUtils.isNotEmpty(goods.getSku())) {
            holder.tv_price.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(goods.getSku().get(0).getPrice())));
        } else {
            // Cleared on purpose: a recycled cell would otherwise keep the previous goods' price
            // when this goods has no SKU.
            holder.tv_price.setText("");
        }
        return view;
    }

    static class ViewHolder {
        ImageView iv_image;
        TextView tv_name;
        TextView tv_price;
    }
}

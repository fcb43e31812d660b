/*
 * Shows recommended goods in a RecyclerView, one row per DataBean. Each row loads its thumbnail
 * through GlideEngine and takes its specification and prices from the item's first SKU. The shared
 * Constants.grade decides whether a struck-through original price appears. Tapping a row passes
 * the item id and a price type to the listener given to setOnClickListener. That type uses the
 * same zero-current-price test as the price text, so what the row shows and what a tap reports
 * always agree.
 */
package com.garmeto.garmeto.adpter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.common.utils.GlideEngine;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.GoodDetailRecommendBean;
import com.garmeto.garmeto.engine.Common;

import java.util.List;

/**
 * Class: 猜你喜欢
 */
public class GoodDetailRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Kept by reference, not copied. A null list is allowed and shows no rows.
     */
    private List<GoodDetailRecommendBean.DataBean> mData;
    private Context mContext;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnSetClickLisenter mOnSetClickListener;

    public void setOnClickListener(OnSetClickLisenter onSetClickListener) {
        mOnSetClickListener = onSetClickListener;
    }

    public GoodDetailRecommendAdapter(Context mContext, List<GoodDetailRecommendBean.DataBean> data) {
        this.mContext = mContext;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new GoodDetailRecommendAdapter.ViewHolder(mInflater.inflate(R.layout.itme_good_detail_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GlideEngine.getInstance().loadGif(mContext, mData.get(position).getThumbnail(), viewHolder.ivIcon);
        viewHolder.tvName.setText(mData.get(position).getName());
        // get(0) requires each item to have at least one SKU; an empty SKU list throws
        // IndexOutOfBoundsException during binding.
        viewHolder.tvSpecification.setText(mData.get(position).getSku().get(0).getSpecification());

        // A current price of 0 means only priceNew is shown. Otherwise curPriceNew is the price,
        // and priceNew is struck through for grade "1" or "2". Constants.grade must be non-null.
        // The original price is cleared first, as a recycled row still holds the last item's.
        viewHolder.tvOriginalPrice.setText("");
        if (mData.get(position).getSku().get(0).getCurPrice() == 0) {
            viewHolder.tvPrice.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(mData.get(position).getSku().get(0).getPriceNew())));
        } else {
            viewHolder.tvPrice.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(mData.get(position).getSku().get(0).getCurPriceNew())));
            if (Constants.grade.equals("1")) {
                viewHolder.tvOriginalPrice.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(mData.get(position).getSku().get(0).getPriceNew())));
                viewHolder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (Constants.grade.equals("2")) {
                viewHolder.tvOriginalPrice.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(mData.get(position).getSku().get(0).getPriceNew())));
                viewHolder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        // Each bind sets a new listener on the row, which replaces the one from the holder's
        // previous item and captures this bind's position.
        viewHolder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSetClickListener != null) {
                    // Type 0 when the first SKU's current price is 0, type 1 otherwise. For
                    // example, curPrice 0 sends (id, 0), matching the row that shows only
                    // priceNew.
                    if (mData.get(position).getSku().get(0).getCurPrice() == 0) {
                        mOnSetClickListener.click(mData.get(position).getId(), 0);
                    } else {
                        mOnSetClickListener.click(mData.get(position).getId(), 1);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Its fields are package-visible so that the binding class in the same package can assign and
     * clear them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_specification)
        TextView tvSpecification;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.relative)
        RelativeLayout relative;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from view when the holder is created. A missing id fails
            // here rather than in onBindViewHolder.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * id is the item's getId(), and type is 0 or 1 as chosen in onBindViewHolder.
     */
    public interface OnSetClickLisenter {
        void click(int id, int type);
    }
}

/*
 * Shows a list of sale goods in a RecyclerView using one row layout. Rows are inflated in
 * onCreateViewHolder and their views filled by the holder's bindings. onBindViewHolder then writes
 * the item at that position into them and attaches tap handlers. Taps on the thumbnail and on the
 * buy-now text go to one optional listener, which is read at tap time and so can be set or
 * replaced whenever needed.
 */
package com.garmeto.garmeto.adpter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.common.utils.GlideEngine;
import com.garmeto.garmeto.domain.SaleMovableListBean;

import java.util.List;

/**
 * RecyclerView adapter for sale items. Each row shows name, price, thumbnail and a second image.
 * Taps go to the listener set through setClickListener.
 */
public class SaleMovableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * May be null, in which case getItemCount reports no rows. The list is held by reference, not
     * copied.
     */
    private List<SaleMovableListBean.DataBean> mData;
    private SetClickLisenter mSetClickListener;

    public void setClickListener(SetClickLisenter mSetClickListener) {
        this.mSetClickListener = mSetClickListener;
    }

    public SaleMovableListAdapter(Activity activity, List<SaleMovableListBean.DataBean> data) {
        this.mActivity = activity;
        this.mData = data;
        this.mInflater = LayoutInflater.from(activity);
    }

    /**
     * Swaps in a new list reference and redraws every row, since no finer change notice is given.
     */
    public void refreshData(List<SaleMovableListBean.DataBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView without adding it; the RecyclerView adds it itself.
        View contentView = mInflater.inflate(R.layout.adapter_sale_movable, parent, false);
        return new ViewHolder(contentView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates this ViewHolder, so the cast holds.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(mData.get(position).getGoodsName());
        // The price gets a ¥ prefix before CommonUtils turns it into a span; for example, 59
        // becomes "¥59".
        viewHolder.tvPrice.setText(CommonUtils.SpannableStringPrice("¥" + mData.get(position).getPrice()));
        GlideEngine.getInstance().loadPhoto(mActivity, mData.get(position).getThumbnail(), viewHolder.ivIcon);
        // Each row shows two images: the thumbnail goes into ivIcon and the item's icon into
        // ivMovableIcon.
        GlideEngine.getInstance().loadPhoto(mActivity, mData.get(position).getIcon(), viewHolder.ivMovableIcon);
        // Handlers are set on every bind because holders are recycled and would otherwise keep the
        // previous item's handler.
        viewHolder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked at tap time, so taps made before setClickListener is
                // called do nothing.
                if (mSetClickListener != null) {
                    mSetClickListener.clickIcon(mData.get(position).getThumbnail());
                }
            }
        });
        viewHolder.tvBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSetClickListener != null) {
                    mSetClickListener.clickBuyNow(mData.get(position).getGoodsId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_buy_now)
        TextView tvBuyNow;
        @BindView(R.id.iv_movable_icon)
        ImageView ivMovableIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for row taps: clickBuyNow receives the goods id, and clickIcon receives the same
     * thumbnail string that was loaded into ivIcon.
     */
    public interface SetClickLisenter {
        void clickBuyNow(int goodsId);

        void clickIcon(String thumbnail);
    }
}

/*
 * Shows the goods of a refund order as list rows, each with image, name, specification, price,
 * count and a toggle that opens a nested list of that item's refund records. onCreateViewHolder
 * inflates the row, and the holder fills its views through ButterKnife. onBindViewHolder copies
 * the entry at the position into those views and installs two click listeners. The toggle shows or
 * hides the nested list and gives it a new MianRefundOrderDetailSubclassAdapter over the same
 * item's refund list. A row click passes the goods id and current price to the listener from
 * setClickListener, if one is set.
 */
package com.garmeto.garmeto.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Preconditions;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.common.utils.GlideEngine;
import com.garmeto.garmeto.mine.bean.MianRefundOrderDetailsBean;

import java.util.List;

public class MianRefundOrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final LayoutInflater mInflater;
    private final List<MianRefundOrderDetailsBean.DataBean.RefunGoodsBean> mList;
    private final Activity mActivity;
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private SetOnClickListener mSetOnClickListener;

    public void setClickListener(SetOnClickListener setOnClickListener) {
        mSetOnClickListener = setOnClickListener;
    }

    public MianRefundOrderDetailAdapter(Activity activity, List<MianRefundOrderDetailsBean.DataBean.RefunGoodsBean> list) {
        // Preconditions.checkNotNull throws NullPointerException on a null argument and returns
        // the same reference, so the caller's list is held, not copied.
        mActivity = Preconditions.checkNotNull(activity);
        mList = Preconditions.checkNotNull(list);
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params for the inflated XML.
        return new MianRefundOrderDetailAdapter.ViewHolder(mInflater.inflate(R.layout.itme_order_details, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        final ViewHolder viewHolder = (ViewHolder) holder;
        GlideEngine.getInstance().loadGif(mActivity, mList.get(position).getImage(), viewHolder.ivImage);
        viewHolder.tvName.setText(mList.get(position).getName());
        viewHolder.tvSpecification.setText(mList.get(position).getSpecification());
        // The price text is "¥" followed by the goods price, e.g. 12.50 gives "¥12.50", which
        // CommonUtils.SpannableStringPrice then formats.
        viewHolder.tvPrice.setText(CommonUtils.SpannableStringPrice("¥" + mList.get(position).getGoodsPrice()));
        // A count of 3 is shown as "X 3".
        viewHolder.tvNumber.setText("X " + mList.get(position).getCount());

        /**
         * 展示退款列表
         */
        viewHolder.tvDisplay.setText(mList.get(position).getRefundList().size() + mActivity.getString(R.string.refund_record));
        // A recycled row may still show another item's open list, so each bind starts closed,
        // matching the new listener below.
        viewHolder.recyclerOrderDetailsSubclass.setVisibility(View.GONE);
        // The down arrow marks the closed state. setCompoundDrawables draws with the drawable's
        // own bounds, so the drawable must already have bounds or it will not show.
        viewHolder.tvDisplay.setCompoundDrawables(null,null, CommonUtils.getDrawable(mActivity, R.drawable.under_icon),null);
        // A new listener is made on each bind, so its isHidden starts true and agrees with the
        // GONE state set above.
        viewHolder.tvDisplay.setOnClickListener(new View.OnClickListener() {
            private LinearLayoutManager manager;
            private boolean isHidden=true;
            @Override
            public void onClick(View v) {

                // Clicks alternate: the first shows the list with the up arrow, the next hides it
                // with the down arrow, and so on.
                if (isHidden) {
                    isHidden = false;
                    viewHolder.recyclerOrderDetailsSubclass.setVisibility(View.VISIBLE);
                    viewHolder.tvDisplay.setCompoundDrawables(null,null, CommonUtils.getDrawable(mActivity, R.drawable.on_icon),null);
                }else{
                    isHidden = true;
                    viewHolder.recyclerOrderDetailsSubclass.setVisibility(View.GONE);
                    viewHolder.tvDisplay.setCompoundDrawables(null,null, CommonUtils.getDrawable(mActivity, R.drawable.under_icon),null);
                }

                // These steps run on every click in both states, so each click attaches a fresh
                // layout manager and adapter built from the item's current refund list.
                viewHolder.recyclerOrderDetailsSubclass.setFocusableInTouchMode(false);
                viewHolder.recyclerOrderDetailsSubclass.setLayoutManager(new LinearLayoutManager(mActivity));
                // The nested rows come from the same refund list whose size the label shows, e.g.
                // two records give "2" followed by the refund_record string.
                MianRefundOrderDetailSubclassAdapter detailsSubclassAdapter = new MianRefundOrderDetailSubclassAdapter(mActivity,mList.get(position).getRefundList());
                viewHolder.recyclerOrderDetailsSubclass.setAdapter(detailsSubclassAdapter);

            }
        });

        viewHolder.recyclerRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row clicks are ignored until a listener is set.
                if(mSetOnClickListener!=null){
                    // Uses the position captured at this bind to read the goods id and current
                    // price.
                    mSetOnClickListener.click(mList.get(position).getGoodsId(),mList.get(position).getCurPrice());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty list.
        return mList == null ? 0 : mList.size();
    }


    /**
     * An inner class, so each holder references its adapter. Its fields are package-private so the
     * generated binding in the same package can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_iamge)
        ImageView ivImage;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_specification)
        TextView tvSpecification;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.recycler_root)
        RelativeLayout recyclerRoot;
        @BindView(R.id.recycler_order_details_subclass)
        RecyclerView recyclerOrderDetailsSubclass;
        @BindView(R.id.tv_display)
        TextView tvDisplay;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through
            // MianRefundOrderDetailAdapter$ViewHolder_ViewBinding and throws if any id is missing
            // from itme_order_details.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives row clicks with the goods id and the price string from the clicked item.
     */
    public interface SetOnClickListener {
        void click(int goodsId,String price);
    }


}

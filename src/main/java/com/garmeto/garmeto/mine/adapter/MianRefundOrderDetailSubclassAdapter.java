/*
 * Lists one goods item's refund records, each row showing refund number, type, amount, time and
 * note. The parent adapter creates one of these when its toggle is clicked and passes the item's
 * refund list and activity. onCreateViewHolder inflates the record row, the holder fills its views
 * through ButterKnife, and onBindViewHolder copies the record at the position into them.
 */
package com.garmeto.garmeto.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Preconditions;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.mine.bean.MianRefundOrderDetailsBean;

import java.util.List;

public class MianRefundOrderDetailSubclassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final LayoutInflater mInflater;
    private final List<MianRefundOrderDetailsBean.DataBean.RefunGoodsBean.RefundListBean> mList;
    private final Activity mActivity;

    public MianRefundOrderDetailSubclassAdapter(Activity activity, List<MianRefundOrderDetailsBean.DataBean.RefunGoodsBean.RefundListBean> list) {
        mActivity = Preconditions.checkNotNull(activity);
        // Both arguments must be non-null; checkNotNull throws NullPointerException otherwise and
        // returns the same list, so the adapter reads the caller's list directly.
        mList = Preconditions.checkNotNull(list);
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MianRefundOrderDetailSubclassAdapter.ViewHolder(mInflater.inflate(R.layout.itme_order_details_subclass, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast holds.
        MianRefundOrderDetailSubclassAdapter.ViewHolder viewHolder = (MianRefundOrderDetailSubclassAdapter.ViewHolder) holder;
        viewHolder.tvRefundNumberContent.setText(mList.get(position).getRefundOrderId());
        viewHolder.tvRefundTypeContent.setText(mList.get(position).getRefundType());
        // The amount is "¥" plus the refund price, e.g. 30 gives "¥30", which
        // CommonUtils.SpannableStringPrice then formats.
        viewHolder.tvRefundAmountContent.setText(CommonUtils.SpannableStringPrice("¥" + mList.get(position).getRefundPrice()));
        viewHolder.tvRefundTimeContent.setText(mList.get(position).getRefundTime());
        viewHolder.tvRefundNoteContent.setText(mList.get(position).getRefundRemark());
    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty refund list, so the nested view shows no rows.
        return mList == null ? 0 : mList.size();
    }


    /**
     * Its fields are package-private so the generated binding in this package can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_refund_number_content)
        TextView tvRefundNumberContent;
        @BindView(R.id.tv_refund_type_content)
        TextView tvRefundTypeContent;
        @BindView(R.id.tv_refund_amount_content)
        TextView tvRefundAmountContent;
        @BindView(R.id.tv_refund_time_content)
        TextView tvRefundTimeContent;
        @BindView(R.id.tv_refund_note_content)
        TextView tvRefundNoteContent;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the fields through MianRefundOrderDetailSubclassAdapter$ViewHolder_ViewBinding
            // and throws if itme_order_details_subclass lacks any of the five ids.
            ButterKnife.bind(this, itemView);
        }
    }


}

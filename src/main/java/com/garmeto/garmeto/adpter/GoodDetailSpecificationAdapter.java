/*
 * Lists the SKUs of one good as selectable specification chips. The adapter keeps a single
 * selected index, which changes only through selectTab. Each bind styles a chip by whether it is
 * selected and whether its number is 0, then adds an up or down trend icon based on the current
 * price and the shared Constants.grade. A tap only reports the chip's position to the listener, so
 * the highlight moves only when the caller passes that position back to selectTab.
 */
package com.garmeto.garmeto.adpter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.entity.GoodsDataSku;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailSpecificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private List<GoodsDataSku> mData;
    private Activity mActivity;
    /**
     * Index of the highlighted chip, starting at the first SKU. It is not range-checked, so a
     * value outside the list highlights no chip.
     */
    private int selectPosition = 0;
    private OnSetClickLisenter mOnSetClickListener;

    /**
     * Keeps the given list by reference. A null list shows no chips.
     */
    public GoodDetailSpecificationAdapter(Activity activity, ArrayList<GoodsDataSku> skuList) {
        this.mActivity = activity;
        mData = skuList;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Optional; taps do nothing while no listener is set.
     */
    public void setClickListener(OnSetClickLisenter onSetClickListener) {
        mOnSetClickListener = onSetClickListener;
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the previously selected chip and the new one
     * are restyled.
     */
    public void selectTab(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodDetailSpecificationAdapter.ViewHolder(mInflater.inflate(R.layout.itme_good_detail_specification, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvSpecification.setText(mData.get(position).getSpecification());
        // A number of 0 changes only the text color of an unselected chip, grey instead of black.
        // A selected chip looks the same in both branches.
        if (mData.get(position).getNumber() == 0) {
            if (selectPosition == position) {
                viewHolder.tvSpecification.setBackgroundResource(R.drawable.shape_f6f6f6_bian_blue_fillet);
                viewHolder.tvSpecification.setTextColor(mActivity.getResources().getColor(R.color.color_01A2EA));
            } else {
                viewHolder.tvSpecification.setBackgroundResource(R.drawable.shape_f6f6f6_fillet);
                viewHolder.tvSpecification.setTextColor(mActivity.getResources().getColor(R.color.color_bcbcbc));
            }
        } else {
            if (selectPosition == position) {
                viewHolder.tvSpecification.setBackgroundResource(R.drawable.shape_f6f6f6_bian_blue_fillet);
                viewHolder.tvSpecification.setTextColor(mActivity.getResources().getColor(R.color.color_01A2EA));
            } else {
                viewHolder.tvSpecification.setBackgroundResource(R.drawable.shape_f6f6f6_fillet);
                viewHolder.tvSpecification.setTextColor(mActivity.getResources().getColor(R.color.black));
            }
        }

        // Passes the bound position only. It changes no styling and no selection.
        viewHolder.tvSpecification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSetClickListener != null) {
                    mOnSetClickListener.click(position);
                }
            }
        });

        // A zero current price picks the normal-price trend. Otherwise the VIP trend applies, and
        // only for grade "1" or "2". Codes: 1 up, 2 down, 3 no icon. Any other code, or another
        // grade, shows no icon either.
        viewHolder.tvSpecification.setCompoundDrawables(null, null, null, null);
        if (Double.valueOf(mData.get(position).getCurPrice()) == 0) {
            switch (mData.get(position).getNormalPriceUpDown()) {
                case 1://上涨
                    viewHolder.tvSpecification.setCompoundDrawables(null, null, CommonUtils.getDrawable(mActivity, R.mipmap.jg_up), null);
                    break;
                case 2://下降
                    viewHolder.tvSpecification.setCompoundDrawables(null, null, CommonUtils.getDrawable(mActivity, R.mipmap.jg_down), null);
                    break;
                case 3://无变化
                    viewHolder.tvSpecification.setCompoundDrawables(null, null, null, null);
                    break;
            }
        } else {
            // Constants.grade must be non-null here, or equals throws during binding.
            if (Constants.grade.equals("1") || Constants.grade.equals("2")) {
                switch (mData.get(position).getVipPriceUpDown()) {
                    case 1:
                        viewHolder.tvSpecification.setCompoundDrawables(null, null, CommonUtils.getDrawable(mActivity, R.mipmap.jg_up), null);
                        break;
                    case 2:
                        viewHolder.tvSpecification.setCompoundDrawables(null, null, CommonUtils.getDrawable(mActivity, R.mipmap.jg_down), null);
                        break;
                    case 3:
                        viewHolder.tvSpecification.setCompoundDrawables(null, null, null, null);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Its field is package-visible so that the binding class can assign and clear it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_specification)
        TextView tvSpecification;

        public ViewHolder(View view) {
            super(view);
            // Binds tvSpecification when the holder is created, so a layout without that id fails
            // at creation time.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * select is the adapter position of the tapped chip. Pass it to selectTab to move the
     * highlight.
     */
    public interface OnSetClickLisenter {
        void click(int select);
    }
}

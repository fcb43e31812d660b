/*
 * Shows category tags, each cell one fifth of the screen wide, with a name, an image and a
 * highlight for the selected tag. The adapter only reads each bean's select flag. Moving the
 * highlight is left to the listener, which gets the tag id and position and has to update the
 * flags and refresh the list itself.
 */
package com.garmeto.garmeto.home.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.home.bean.ClassificationBean;
import com.garmeto.garmeto.utils.EmptyUtils;

import java.util.List;

/**
 * 专区标签：每格占屏宽五分之一，选中的标签名为蓝色
 */
public class ClassificationAdapter extends RecyclerView.Adapter<ClassificationAdapter.ViewHolder> {

    private Activity mContext;
    private List<ClassificationBean.DataBean> mData;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnSetClickListeren mClickListener;

    public interface OnSetClickListeren {
        /**
         * @param id       标签id
         * @param position 标签位置
         */
        void click(int id, int position);
    }

    public ClassificationAdapter(Activity context, List<ClassificationBean.DataBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setClickListener(OnSetClickListeren clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_classification_tag, parent, false);
        ViewGroup.LayoutParams param = view.getLayoutParams();
        // Integer division: a 1080-pixel-wide screen gives 216-pixel cells, so five cells span the
        // screen width.
        param.width = EmptyUtils.getScreenWidth(mContext) / 5;
        view.setLayoutParams(param);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ClassificationBean.DataBean bean = mData.get(position);
        holder.tvName.setText(bean.getName());
        // The color is set on every bind, so a reused holder never keeps an old highlight.
        holder.tvName.setTextColor(Color.parseColor(bean.isSelect() ? "#00A2EA" : "#333333"));
        EmptyUtils.setImageView(holder.ivImage, bean.getImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // Reports the tag's id together with the position captured when the row was
                    // bound.
                    mClickListener.click(bean.getId(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero items instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_tag_image);
            tvName = itemView.findViewById(R.id.tv_tag_name);
        }
    }
}

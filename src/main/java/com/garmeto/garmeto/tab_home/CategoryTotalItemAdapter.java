/*
 * Renders category icons with names for a five-column head grid. Each cell is sized to a fifth of
 * the screen, and the name is coloured by the item's state flag. clearDataChecked marks at most
 * one item as checked by position, then redraws the whole list.
 */
package com.garmeto.garmeto.tab_home;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.domain.entity.CategoryData;
import com.garmeto.garmeto.utils.EmptyUtils;

public class CategoryTotalItemAdapter extends BaseQuickAdapter<CategoryData, BaseViewHolder> {

    public CategoryTotalItemAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final CategoryData data, int position) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) viewHolder.getView(R.id.parent).getLayoutParams();
        // The cell width is the screen width divided by 5 in integer math; for example 1080 px
        // gives 216 px, and 1082 px also gives 216 px, leaving the remainder unused.
        param.width = EmptyUtils.getScreenWidth((Activity)mContext) / 5;
        viewHolder.getView(R.id.parent).setLayoutParams(param);
        EmptyUtils.setImageView(viewHolder.getView(R.id.iv_categoryImage),data.getImage());
        viewHolder.setText(R.id.tv_categoryName,data.getName());
        // Checked names (state true) are drawn in #00A2EA, the others in #333333.
        viewHolder.setTextColor(R.id.tv_categoryName, Color.parseColor(data.isState()?"#00A2EA":"#333333"));
    }
    /**处理的checked*/
    public void clearDataChecked(int position){
        // A position outside 0..size-1 clears every item, since no index matches it.
        if (EmptyUtils.isEmpty( getData())) return;

        for(int i = 0 ; i < getData().size() ; i ++){
            if (position == i){
                getData().get(i).setState(true);
            }else{
                getData().get(i).setState(false);
            }
        }
        // A full notify is used because two rows can change state: the one checked before and the
        // one checked now.
        notifyDataSetChanged();
    }
}

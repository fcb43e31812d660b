/*
 * Lays out second-level categories as sections. Each header row shows a group name, and each body
 * row shows one category's icon and name in a cell a quarter of the screen wide. Tapping a body
 * row opens GoodsListActivity with that category's id and name as string extras.
 */
package com.garmeto.garmeto.tab_home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.domain.entity.CategoryTagDataCategorys;
import com.garmeto.garmeto.domain.entity.GategorySectionData;
import com.garmeto.garmeto.tab_mine.GoodsListActivity;
import com.garmeto.garmeto.utils.EmptyUtils;

public class GoodsCategoryItemAdapter extends BaseSectionQuickAdapter<GategorySectionData, BaseViewHolder> {

    GoodsCategoryItemAdapter(int layoutResId, int sectionHeadResId) {
        // Starts with null data; GoodsCategoryListActivity fills it later through setRightData
        // once the tags load.
        super(layoutResId, sectionHeadResId, null);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, GategorySectionData item) {
        // Header items carry only the header text given when the section entry was built.
        helper.setText(R.id.tv_name, item.header);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, GategorySectionData item, int position) {
        // Body items hold their category in t, which is final so the click listener below can
        // capture it.
        final CategoryTagDataCategorys t = item.t;
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) viewHolder.getView(R.id.parent).getLayoutParams();
        // Dividing by 4 matches the four-column GridLayoutManager of the list; for example, a 1080
        // px screen gives 270 px cells.
        param.width = EmptyUtils.getScreenWidth((Activity) mContext) / 4;
        viewHolder.getView(R.id.parent).setLayoutParams(param);
        viewHolder.setText(R.id.tv_categoryName, t.getName());
        EmptyUtils.setImageView(viewHolder.getView(R.id.iv_categoryImage), t.getImage());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsListActivity.class);
                // Concatenating with "" makes both extras Strings, so the receiver must read them
                // with getStringExtra; a null name arrives as "null".
                intent.putExtra("categoryId", "" + t.getId());
                intent.putExtra("categoryName", "" + t.getName());
                mContext.startActivity(intent);
            }
        });
    }

}

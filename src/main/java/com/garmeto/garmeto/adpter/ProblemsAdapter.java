/*
 * Shows a two-level expandable list of problems: level-0 rows hold a title and level-1 rows the
 * content under it. The constructor maps each item type to its layout. convert binds a row and
 * gives it a click listener that expands or collapses that item through the base adapter, using
 * the holder's adapter position at the time of the click.
 */
package com.garmeto.garmeto.adpter;

import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.domain.Level0Item;
import com.garmeto.garmeto.domain.Level1Item;

import java.util.List;

public class ProblemsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Expanded state keyed by the adapter position at click time. Rows move when others expand, so
     * the title colour and arrow icon are picked from the item's own expanded state instead.
     */
    private SparseBooleanArray booleanArray = new SparseBooleanArray();



    /**
     * 设置item布局类型，在对应布局加载的布局文件
     * item的布局类型通过MultiItemEntity 的 getItemType();获得
     *
     * @param data 一维集合
     */
    public ProblemsAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_lv1);
        // This is the same list the base adapter was given, kept so that clear() can empty it.
        this.data = data;
    }
    List<MultiItemEntity> data;


    public void clear() {
        data.clear();
        booleanArray.clear();
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity multiItemEntity, int i) {
        // The view type comes from the item's getItemType and must match one of the TYPE_LEVEL_
        // values registered in the constructor.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final Level0Item lv0 = (Level0Item) multiItemEntity;
                holder.setText(R.id.tv_title, lv0.title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not captured at bind,
                        // because expanding earlier rows shifts this one.
                        int pos = holder.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        if (lv0.isExpanded()) {
                            booleanArray.append(pos, false);
                            collapse(pos);
                        } else {
                            booleanArray.append(pos, true);
                            expand(pos);
                            // Expanding applies the blue title and collapse icon right away.
                            holder.setTextColor(R.id.tv_title, Color.parseColor("#01A2E7"));
                            holder.setImageResource(R.id.iv_right,R.drawable.shou_icon);
                        }
                    }
                });
                // Collapsed items show grey text and the expand icon.
                holder.setTextColor(R.id.tv_title, Color.parseColor(lv0.isExpanded() ? "#01A2E7" : "#333333"));
                holder.setImageResource(R.id.iv_right, lv0.isExpanded() ? R.drawable.shou_icon : R.drawable.zhan_icon);


                break;
            case TYPE_LEVEL_1:
                final Level1Item lv1 = (Level1Item) multiItemEntity;
                holder.setText(R.id.tv_content, lv1.content);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        Log.d(TAG, "Level 1 item pos: " + pos);
                        if (lv1.isExpanded()) {
                            // The false argument is passed on to the base adapter's collapse and
                            // expand.
                            collapse(pos, false);
                        } else {
                            expand(pos, false);
                        }
                    }
                });
                break;
        }
    }
    /**
     * These values must equal what the items return from getItemType.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

}

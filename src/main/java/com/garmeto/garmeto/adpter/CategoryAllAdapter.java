/*
 * Grid adapter for the full category list: each cell shows a category's image and name, and
 * recycled cells reuse their looked-up views through a ViewHolder.
 */
package com.garmeto.garmeto.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.domain.entity.CategoryData;
import com.garmeto.garmeto.utils.EmptyUtils;

import java.util.List;

/**
 * 分类页的全部分类：每格显示分类图片和名称
 */
public class CategoryAllAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryData> list;

    public CategoryAllAdapter(Context context, List<CategoryData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid never asks getView for a row.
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
        CategoryData data = list.get(position);
        ViewHolder holder;
        // First use of a cell: inflate it and keep its two child views in a ViewHolder tag, so
        // later binds skip findViewById.
        if (view == null) {
            view = View.inflate(context, R.layout.item_category_all, null);
            holder = new ViewHolder();
            holder.iv_image = view.findViewById(R.id.iv_image);
            holder.tv_name = view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            // Recycled cell: reuse the stored holder; both image and name are set again below, so
            // no old category's data stays visible.
            holder = (ViewHolder) view.getTag();
        }
        EmptyUtils.setImageView(holder.iv_image, data.getImage());
        holder.tv_name.setText(data.getName());
        return view;
    }

    static class ViewHolder {
        ImageView iv_image;
        TextView tv_name;
    }
}

/*
 * List adapter for the second step of region picking, showing the name of each city in the list it
 * was given; rows use the shared item_region layout.
 */
package com.garmeto.garmeto.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.domain.entity.RegionDataCity;

import java.util.List;

/**
 * 选择地区第二级：所选省份下的城市名称列表
 */
public class RegionCityAdapter extends BaseAdapter {
    private Context context;
    private List<RegionDataCity> list;

    public RegionCityAdapter(Context context, List<RegionDataCity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Needs a non-null list; the size is read directly, so the caller must pass at least an
        // empty list.
        return list.size();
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
        if (view == null) {
            view = View.inflate(context, R.layout.item_region, null);
        }
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(list.get(position).getRegionName());
        return view;
    }
}

/*
 * List adapter for the third step of region picking, showing one district name per row and reusing
 * recycled row views.
 */
package com.garmeto.garmeto.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.domain.entity.RegionDataCityArea;

import java.util.List;

/**
 * 区县列表（地区选择第三级）.
 */
public class RegionAreaAdapter extends BaseAdapter {
    private Context mContext;
    private List<RegionDataCityArea> mList;

    public RegionAreaAdapter(Context context, List<RegionDataCityArea> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the row the list's layout
            // params without adding it to the list twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_region_area, parent, false);
        }
        // The text view is looked up on every bind, since no holder is kept; the name is always
        // overwritten, so recycled rows show the current item.
        TextView tv_regionName = convertView.findViewById(R.id.tv_regionName);
        tv_regionName.setText(mList.get(position).getRegionName());
        return convertView;
    }
}

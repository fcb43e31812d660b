/*
 * List adapter for the time slots of one delivery day. Each row shows the slot's range; a status
 * of 0 greys the text and shows the booked-out label, and any other value shows the slot as
 * selectable. Rows reuse their two text views through a ViewHolder.
 */
package com.garmeto.garmeto.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.domain.entity.ArrivalTimeDataTimes;

import java.util.ArrayList;

/**
 * 配送时间选择：某一天的时间段列表。status 为 0 的时间段不可选，显示为灰色并标明“已约满”.
 */
public class TimePickerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ArrivalTimeDataTimes> list;

    public TimePickerAdapter(Context context, ArrayList<ArrivalTimeDataTimes> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        // First use of a row: inflate it and store both text views in the tag for later binds.
        if (view == null) {
            view = View.inflate(context, R.layout.item_time_picker, null);
            holder = new ViewHolder();
            holder.tv_time_range = view.findViewById(R.id.tv_time_range);
            holder.tv_time_status = view.findViewById(R.id.tv_time_status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ArrivalTimeDataTimes times = list.get(position);
        holder.tv_time_range.setText(times.getTimeRange());
        // Only 0 means booked out; every other status value is treated as selectable.
        if (times.getStatus() == 0) {
            //不可选
            holder.tv_time_range.setTextColor(Color.parseColor("#999999"));
            holder.tv_time_status.setVisibility(View.VISIBLE);
        } else {
            // Both branches set the text colour and the label visibility, because a recycled row
            // may still carry the other state.
            holder.tv_time_range.setTextColor(Color.parseColor("#333333"));
            holder.tv_time_status.setVisibility(View.GONE);
        }
        return view;
    }

    static class ViewHolder {
        TextView tv_time_range;
        TextView tv_time_status;
    }
}

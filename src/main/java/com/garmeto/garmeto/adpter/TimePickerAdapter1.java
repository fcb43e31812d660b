/*
 * List adapter for the dates in the delivery time picker. The selected date, the one whose state
 * is true, is drawn white with red text and the rest light grey. The caller marks the new
 * selection in its data and passes the list to setdata to redraw.
 */
package com.garmeto.garmeto.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.domain.entity.ArrivalTimeData;

import java.util.ArrayList;

/**
 * 配送时间选择：日期列表。state 为 true 的日期是当前选中的日期，白底红字显示.
 */
public class TimePickerAdapter1 extends BaseAdapter {
    private Context context;
    private ArrayList<ArrivalTimeData> list;

    public TimePickerAdapter1(Context context, ArrayList<ArrivalTimeData> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 选中的日期变了以后重新显示
     */
    public void setdata(ArrayList<ArrivalTimeData> list) {
        // Swaps in the new list by reference and asks the list view to rebind every visible row.
        this.list = list;
        notifyDataSetChanged();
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
        TextView tv_date;
        if (view == null) {
            view = View.inflate(context, R.layout.item_time_picker_date, null);
        }
        // Looked up on every bind, since this adapter keeps no holder.
        tv_date = view.findViewById(R.id.tv_date);
        ArrivalTimeData data = list.get(position);
        tv_date.setText(data.getDate());
        if (data.isState()) {
            view.setBackgroundColor(Color.WHITE);
            tv_date.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            // Background and text colour are set in both branches so a recycled row drops the
            // colours of its previous state.
            view.setBackgroundColor(context.getResources().getColor(R.color.gray_light3));
            tv_date.setTextColor(Color.parseColor("#333333"));
        }
        return view;
    }
}

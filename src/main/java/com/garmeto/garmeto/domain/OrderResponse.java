/*
 * Response wrapper whose data is an ArrayList of OrderData, typed as ArrayList so callers get that
 * concrete type back.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.OrderData;

import java.util.ArrayList;

public class OrderResponse extends BaseResponse {
    private ArrayList<OrderData> data;

    public ArrayList<OrderData> getData() {
        return data;
    }

    public void setData(ArrayList<OrderData> data) {
        this.data = data;
    }
}

/*
 * Reply to an arrival time request: error and msg, with the dates as a list of ArrivalTimeData in
 * data.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.ArrivalTimeData;

import java.util.ArrayList;

public class ArrivalTimeResponse extends BaseResponse {
    private ArrayList<ArrivalTimeData> data;

    public ArrayList<ArrivalTimeData> getData() {
        return data;
    }

    public void setData(ArrayList<ArrivalTimeData> data) {
        this.data = data;
    }
}

/*
 * Response wrapper whose data is a list of RegionData entries, null until set and shared by
 * reference.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.RegionData;

import java.util.List;

public class RegionResponse extends BaseResponse {
    private List<RegionData> data;

    public List<RegionData> getData() {
        return data;
    }

    public void setData(List<RegionData> data) {
        this.data = data;
    }
}

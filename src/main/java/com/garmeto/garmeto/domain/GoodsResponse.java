/*
 * Reply to a goods request: the base error and msg, with the list of GoodsData in data.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.GoodsData;

import java.util.List;

public class GoodsResponse extends BaseResponse {
    private List<GoodsData> data;

    public List<GoodsData> getData() {
        return data;
    }

    public void setData(List<GoodsData> data) {
        this.data = data;
    }
}

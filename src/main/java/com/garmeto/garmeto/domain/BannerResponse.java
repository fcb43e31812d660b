/*
 * Reply to a banner request: the base error and msg, with the list of BannerData in data.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.BannerData;

import java.util.List;

public class BannerResponse extends BaseResponse {
    private List<BannerData> data;

    public List<BannerData> getData() {
        return data;
    }

    public void setData(List<BannerData> data) {
        this.data = data;
    }
}

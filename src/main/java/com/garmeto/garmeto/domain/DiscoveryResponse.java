/*
 * Reply to a discovery request: the base error and msg, with the list of DiscoveryData in data.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.DiscoveryData;

import java.util.List;

public class DiscoveryResponse extends BaseResponse {
    private List<DiscoveryData> data;

    public List<DiscoveryData> getData() {
        return data;
    }

    public void setData(List<DiscoveryData> data) {
        this.data = data;
    }
}

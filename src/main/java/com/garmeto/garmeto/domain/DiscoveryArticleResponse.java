/*
 * Reply to an article request: the base error and msg, with the list of DiscoveryArticleData in
 * data.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.DiscoveryArticleData;

import java.util.List;

public class DiscoveryArticleResponse extends BaseResponse {
    private List<DiscoveryArticleData> data;

    public List<DiscoveryArticleData> getData() {
        return data;
    }

    public void setData(List<DiscoveryArticleData> data) {
        this.data = data;
    }
}

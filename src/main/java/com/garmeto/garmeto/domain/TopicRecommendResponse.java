/*
 * Response wrapper whose data is a list of TopicRecommendData entries; the list is null until set
 * and is not copied on get or set.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.TopicRecommendData;

import java.util.List;

public class TopicRecommendResponse extends BaseResponse {
    private List<TopicRecommendData> data;

    public List<TopicRecommendData> getData() {
        return data;
    }

    public void setData(List<TopicRecommendData> data) {
        this.data = data;
    }
}

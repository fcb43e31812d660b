/*
 * Response wrapper whose data is a list of TopicData; getter and setter share one list reference,
 * so changes a caller makes show through.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.TopicData;

import java.util.List;

public class TopicResponse extends BaseResponse {
    private List<TopicData> data;

    public List<TopicData> getData() {
        return data;
    }

    public void setData(List<TopicData> data) {
        this.data = data;
    }
}

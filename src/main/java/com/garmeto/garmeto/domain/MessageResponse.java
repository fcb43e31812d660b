/*
 * Response wrapper whose data is a list of MessageData records, null until set and shared by
 * reference, not copied.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.MessageData;

import java.util.List;

public class MessageResponse extends BaseResponse {
    private List<MessageData> data;

    public List<MessageData> getData() {
        return data;
    }

    public void setData(List<MessageData> data) {
        this.data = data;
    }
}

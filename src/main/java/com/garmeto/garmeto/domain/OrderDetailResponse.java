/*
 * Response wrapper carrying a single OrderData as its data, null until set.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.OrderData;

public class OrderDetailResponse extends BaseResponse {
    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }
}

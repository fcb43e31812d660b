/*
 * Response wrapper whose data is a single PayWxData object, null until set.
 */
package com.garmeto.garmeto.domain;

import com.garmeto.garmeto.domain.entity.PayWxData;

public class PayWxResponse extends BaseResponse {
    private PayWxData data;

    public PayWxData getData() {
        return data;
    }

    public void setData(PayWxData data) {
        this.data = data;
    }
}

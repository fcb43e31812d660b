/*
 * Response wrapper whose data is one STSInfoData credential set, null until set.
 */
package com.garmeto.garmeto.domain;

public class STSInfoResponse extends BaseResponse {
    private STSInfoData data;

    public STSInfoData getData() {
        return data;
    }

    public void setData(STSInfoData data) {
        this.data = data;
    }
}

/*
 * Response whose data is a single float balance, 0.0 until set.
 */
package com.garmeto.garmeto.domain;

public class WalletResponse extends BaseResponse {
    /**
     * Balance.
     */
    private float data;

    public float getData() {
        return data;
    }

    public void setData(float data) {
        this.data = data;
    }
}

/*
 * Response whose data is one opaque string, kept unparsed here.
 */
package com.garmeto.garmeto.domain;

public class PayResponse extends BaseResponse {
    /**
     * Alipay order info string.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

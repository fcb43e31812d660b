/*
 * Response wrapper of the same shape as JsonRootBean: its records arrive as unparsed JSON array
 * text in data.
 */
package com.garmeto.garmeto.domain;

public class PurchaseRecordRootBean extends BaseResponse {
    /**
     * The JSON array text of the records; null when there are no more.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

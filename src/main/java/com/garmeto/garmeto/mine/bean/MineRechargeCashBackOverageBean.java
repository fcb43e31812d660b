/*
 * Response model whose data field is the balance as one String, null until set.
 */
package com.garmeto.garmeto.mine.bean;

import com.garmeto.garmeto.domain.BaseResponse;

public class MineRechargeCashBackOverageBean extends BaseResponse {
    /**
     * Balance.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

package com.garmeto.garmeto.domain;

public class PurchaseRecordRootBean {
    private int error;
    private String msg;
    /**
     * The JSON array text of the records; null when there are no more.
     */
    private String data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

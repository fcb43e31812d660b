package com.garmeto.garmeto.mine.bean;

public class MineRechargeCashBackOverageBean {
    private int error;
    private String msg;
    /**
     * Balance.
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

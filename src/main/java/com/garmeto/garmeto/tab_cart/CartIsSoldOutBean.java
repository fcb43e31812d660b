package com.garmeto.garmeto.tab_cart;

/**
 * Reply of the settlement check: error 14 = a selected line is sold out or over stock.
 */
public class CartIsSoldOutBean {
    private int error;
    private String msg;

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
}

/*
 * Wraps one int message code, given at construction and replaceable later through setmMsg.
 */
package com.garmeto.garmeto.entity;

//购物车
public class ShoppingcartEvent {

    private int mMsg;

    public ShoppingcartEvent(int mMsg) {
        this.mMsg = mMsg;
    }

    public int getmMsg() {
        return mMsg;
    }

    public void setmMsg(int mMsg) {
        this.mMsg = mMsg;
    }
}

/*
 * Wraps one int message code, given at construction and replaceable later through setmMsg.
 */
package com.garmeto.garmeto.entity;

public class AddressManagementEvent {

    private int mMsg;

    public AddressManagementEvent(int mMsg) {
        this.mMsg = mMsg;
    }

    public int getmMsg() {
        return mMsg;
    }

    public void setmMsg(int mMsg) {
        this.mMsg = mMsg;
    }
}

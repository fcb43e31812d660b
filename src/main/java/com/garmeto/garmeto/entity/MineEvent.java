/*
 * Wraps one int message code, set by the constructor and changeable through setmMsg.
 */
package com.garmeto.garmeto.entity;

public class MineEvent {

    private int mMsg;

    public MineEvent(int mMsg) {
        this.mMsg = mMsg;
    }

    public int getmMsg() {
        return mMsg;
    }

    public void setmMsg(int mMsg) {
        this.mMsg = mMsg;
    }
}

/*
 * Carries an int message code plus a flag read through isChange; both can be set after
 * construction.
 */
package com.garmeto.garmeto.entity;

public class GoodListEvent {

    private int mMsg;
    private boolean isChange;


    public GoodListEvent(int mMsg, boolean isChange) {
        this.mMsg = mMsg;
        this.isChange = isChange;
    }

    /**
     * With this constructor isChange keeps Java's default of false.
     */
    public GoodListEvent(int mMsg) {
        this.mMsg = mMsg;
    }

    public int getmMsg() {
        return mMsg;
    }

    public void setmMsg(int mMsg) {
        this.mMsg = mMsg;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}

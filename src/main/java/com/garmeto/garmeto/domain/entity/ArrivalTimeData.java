/*
 * One day in a time picker: a date string, its time slots as ArrivalTimeDataTimes, and a selection
 * flag.
 */
package com.garmeto.garmeto.domain.entity;

import java.util.ArrayList;

public class ArrivalTimeData {
    private String date;
    /**
     * Returned and stored by reference, not copied, so changing the list obtained from the getter
     * changes this object.
     */
    private ArrayList<ArrivalTimeDataTimes> times;
    /**
     * Selected in the picker (client side).
     */
    private boolean state;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<ArrivalTimeDataTimes> getTimes() {
        return times;
    }

    public void setTimes(ArrayList<ArrivalTimeDataTimes> times) {
        this.times = times;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}

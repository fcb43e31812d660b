/*
 * One time slot within a day: its range as text and a status number.
 */
package com.garmeto.garmeto.domain.entity;

public class ArrivalTimeDataTimes {
    /**
     * Kept as display text; no start or end time is parsed out.
     */
    private String timeRange;
    /**
     * 0 = not selectable.
     */
    private int status;

    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

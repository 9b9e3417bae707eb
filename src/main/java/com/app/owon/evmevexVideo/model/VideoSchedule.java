package com.app.owon.evmevexVideo.model;

import java.io.Serializable;

/**
 * One period of a camera's weekly recording plan: start and end as HHMM (930 is 9:30, 2400 the end
 * of the day) and the days as bits, bit 0 Sunday to bit 6 Saturday.
 */
public class VideoSchedule implements Serializable {
    private int startTime;
    private int endTime;
    private int week;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}

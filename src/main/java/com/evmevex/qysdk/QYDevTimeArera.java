/*
 * Plain holder for three int settings, log, resTime and timeZone, the same names
 * QYDevRunStatusInfo carries; the two classes share no code and are filled separately.
 */
package com.evmevex.qysdk;

/**
 * 设备etc相机运营状态时间信息
 */
public class QYDevTimeArera {
    private int log;
    private int resTime;
    private int timeZone;

    public int getLog() {
        return log;
    }

    public void setLog(int log) {
        this.log = log;
    }

    public int getResTime() {
        return resTime;
    }

    public void setResTime(int resTime) {
        this.resTime = resTime;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }
}

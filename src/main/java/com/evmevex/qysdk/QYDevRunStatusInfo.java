/*
 * Holds a device's run status as plain fields: version strings, date and time as unparsed strings,
 * zone and city data, several int settings and a long channel id. Each field has only a getter and
 * setter with no checks, so values pass through unchanged. log, resTime and timeZone also appear
 * in QYDevTimeArera, but nothing here copies between the two.
 */
package com.evmevex.qysdk;

/**
 * 设备etc相机运营状态信息
 */
public class QYDevRunStatusInfo {
    private int dstArera;
    private String devCityZone;
    /**
     * Accessors keep the lowercase letter after get/set, as gethVersion, getsVersion, getsTime and
     * getrTime, so callers must use those exact names.
     */
    private String hVersion;
    private String sVersion;
    private String deviceseriesid;
    /**
     * date and sTime stay Strings; no parsing or format check happens here, so a malformed value
     * is stored as given.
     */
    private String date;
    private String sTime;
    private int log;
    private int local;
    private int resTime;
    private int rTime;
    private int timeZone;
    /**
     * A long id spelled channelid, unlike channelID in QYChannelInfo and channelId in
     * QYDeviceDiskInfo.
     */
    private long channelid;

    public String getDevCityZone() {
        return devCityZone;
    }

    public void setDevCityZone(String devCityZone) {
        this.devCityZone = devCityZone;
    }

    public int getDstArera() {
        return dstArera;
    }

    public void setDstArera(int dstArera) {
        this.dstArera = dstArera;
    }

    public String gethVersion() {
        return hVersion;
    }

    public void sethVersion(String hVersion) {
        this.hVersion = hVersion;
    }

    public String getsVersion() {
        return sVersion;
    }

    public void setsVersion(String sVersion) {
        this.sVersion = sVersion;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public String getDeviceseriesid() {
        return deviceseriesid;
    }

    public void setDeviceseriesid(String deviceseriesid) {
        this.deviceseriesid = deviceseriesid;
    }

    public int getLog() {
        return log;
    }

    public void setLog(int log) {
        this.log = log;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public int getResTime() {
        return resTime;
    }

    public void setResTime(int resTime) {
        this.resTime = resTime;
    }

    public int getrTime() {
        return rTime;
    }

    public void setrTime(int rTime) {
        this.rTime = rTime;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setChannelid(long channelid) {
        this.channelid = channelid;
    }

    public long getChannelid() {
        return channelid;
    }
}

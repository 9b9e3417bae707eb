/*
 * Serializable value object for one channel: a long id plus int status and cloud fields, each with
 * a bare getter and setter.
 */
package com.evmevex.qysdk;

import java.io.Serializable;

public class QYChannelInfo implements Serializable {
    /**
     * A long, the same type as the Channel_id passed to QYDeviceSession.DeviceChannelReport.
     */
    private long channelID;
    private int  status;
    private int  cloud;
    public long getChannelID() {
        return channelID;
    }

    public void setChannelID(long channelID) {
        this.channelID = channelID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCloud() {
        return cloud;
    }

    public void setCloud(int cloud) {
        this.cloud = cloud;
    }
}

/*
 * Describes a channel's recording disks: a count, a channel id and an array of per-disk records.
 * The constructor fills every array slot with an empty QYDeviceDisk, so a fresh object never hands
 * out null entries.
 */
package com.evmevex.qysdk;

public class QYDeviceDiskInfo {
    private int diskNum;//当前可参与录像的硬盘个数 1-8
    private long channelId;

    /**
     * The size 8 here and the loop bound in the constructor must change together, or the loop
     * leaves slots null or runs past the end of the array.
     */
    private QYDeviceDisk[] qyDeviceDisk = new QYDeviceDisk[8];

    public QYDeviceDiskInfo() {
        for (int i = 0; i < 8; i++) {
            qyDeviceDisk[i] = new QYDeviceDisk();
        }
    }

    /**
     * diskNum is stored apart from the array and nothing keeps them in step: with diskNum set to 3
     * the array still holds 8 entries.
     */
    public int getDiskNum() {
        return diskNum;
    }

    public void setDiskNum(int diskNum) {
        this.diskNum = diskNum;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public QYDeviceDisk[] getQyDeviceDisk() {
        return qyDeviceDisk;
    }

    /**
     * Replaces the whole array reference, so a shorter array or one with null slots is kept as
     * given, and the getter then returns that same array.
     */
    public void setQyDeviceDisk(QYDeviceDisk[] qyDeviceDisk) {
        this.qyDeviceDisk = qyDeviceDisk;
    }

    public static class QYDeviceDisk {
        private String diskName;
        private int fileType;//工作模式 1、主动上传 2、定时上传
        private int diskState;//硬盘状态 0 - 休眠模式  1- 正常模式  2- 睡眠中  3- 睡眠异常  4- 硬盘错误  5- 硬盘类型不合  6- 系统盘  7- USB盘
        private int distCapacity;
        private int available;
        public String getDiskName() {
            return diskName;
        }

        public void setDiskName(String diskName) {
            this.diskName = diskName;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public int getDiskState() {
            return diskState;
        }

        public void setDiskState(int diskState) {
            this.diskState = diskState;
        }

        public int getDistCapacity() {
            return distCapacity;
        }

        public void setDistCapacity(int distCapacity) {
            this.distCapacity = distCapacity;
        }

        public int getAvailable() {
            return available;
        }

        public void setAvailable(int available) {
            this.available = available;
        }
    }
}

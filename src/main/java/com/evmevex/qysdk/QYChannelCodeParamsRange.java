/*
 * Holds allowed encoding ranges in fixed arrays: three resolution strings in main, sub, third
 * order, and min/max pairs for frame rate, picture quality and I-frame interval.
 */
package com.evmevex.qysdk;

public class QYChannelCodeParamsRange {
    private final String[] resolutionList = new String[3];
    private final int[] frameRate = new int[2];
    private final int[] picQuality = new int[2];
    private final int[] iFrameInterval = new int[2];

    /**
     * Getters here return the internal array itself, so writing into the result changes this
     * object; in each pair slot 0 is min and slot 1 max, with no check that min is at most max.
     */
    public String[] getResolutionList() {
        return resolutionList;
    }

    public void setResolutionList(String main, String Sub, String third) {
        resolutionList[0]=main;
        resolutionList[1]=Sub;
        resolutionList[2]=third;
    }

    public int[] getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int min,int max) {
        frameRate[0] =min;
        frameRate[1] =max;
    }

    public int[] getPicQuality() {
        return picQuality;
    }

    public void setPicQuality(int min,int max) {
        picQuality[0] =min;
        picQuality[1] =max;
    }

    public int[] getiFrameInterval() {
        return iFrameInterval;
    }

    public void setiFrameInterval(int min,int max) {
        iFrameInterval[0] =min;
        iFrameInterval[1] =max;
    }

}

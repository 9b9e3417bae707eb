/*
 * Carries one channel's capability report as thirteen int fields, each read and written through a
 * plain getter and setter pair. No method checks, converts or relates the values, so whatever the
 * caller sets is what later reads return, and a field never set reads as 0.
 */
package com.evmevex.qysdk;

/**
 * 通道能力信息
 */
public class QYChannelAbility {
    /**
     * Every field here is a primitive int, so a fresh object reports 0 for each capability until a
     * setter runs; nothing tells a 0 that was set apart from the default 0.
     */
    private int video;
    private int audio;
    private int venc;
    private int flip;
    private int talk;
    private int ptz;
    private int focus;
    private int zoom;
    private int aperture;
    private int replay;
    private int recPlan;
    private int warnPlan;
    /**
     * errorNo sits in the same object as the capability values, but no code here links it to them
     * or clears them when it is set.
     */
    private int errorNo;

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getAudio() {
        return audio;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public int getVenc() {
        return venc;
    }

    public void setVenc(int venc) {
        this.venc = venc;
    }

    public int getFlip() {
        return flip;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    public int getTalk() {
        return talk;
    }

    public void setTalk(int talk) {
        this.talk = talk;
    }


    public int getPtz() {
        return ptz;
    }

    public void setPtz(int ptz) {
        this.ptz = ptz;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public int getAperture() {
        return aperture;
    }

    public void setAperture(int aperture) {
        this.aperture = aperture;
    }

    public int getReplay() {
        return replay;
    }

    public void setReplay(int replay) {
        this.replay = replay;
    }

    public int getRecPlan() {
        return recPlan;
    }

    public void setRecPlan(int recPlan) {
        this.recPlan = recPlan;
    }

    public int getWarnPlan() {
        return warnPlan;
    }

    public void setWarnPlan(int warnPlan) {
        this.warnPlan = warnPlan;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }
}

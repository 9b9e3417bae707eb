/*
 * Holds min/max pairs for brightness, contrast, saturation and hue in fixed two-slot int arrays,
 * slot 0 min and slot 1 max.
 */
package com.evmevex.qysdk;

public class QYImageModules {
    private final int[] bright = new int[2];
    private final int[] contrast = new int[2];
    private final int[] saturation = new int[2];
    private final int[] hue = new int[2];

    /**
     * Getters return the live final arrays, so writes into the result change this object; setters
     * overwrite both slots with no order or range check.
     */
    public int[] getBright() {
        return bright;
    }

    public void setBright(int min, int max) {
        bright[0] = min;
        bright[1] = max;
    }

    public int[] getContrast() {
        return contrast;
    }

    public void setContrast(int min, int max) {
        contrast[0] = min;
        contrast[1] = max;
    }

    public int[] getSaturation() {
        return saturation;
    }

    public void setSaturation(int min, int max) {
        saturation[0] = min;
        saturation[1] = max;
    }

    public int[] getHue() {
        return hue;
    }

    public void setHue(int min, int max) {
        hue[0] = min;
        hue[1] = max;
    }


}

/*
 * Single-method callback interface that hands over a timestamp as a String.
 */
package com.evmevex.qysdk;

public interface QYDevGetUpLoadFileStampView {
    void getCzswTimeStamp(String timestamp);
}

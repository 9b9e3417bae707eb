/*
 * Declares the calls a recorder of H.264 frames takes: set the file path and video size, feed
 * frames with a length and frame count, then close.
 */
package com.evmevex.qysdk;

public interface QYCzswRecordView {
    void InitFileName(String filepath);
    void SendH264Data(byte[] vediodata, int lenth, long framecount);
    void SetVideoFileWidthHeight(int videoWidth, int videoHeight);
    void recordClose();
}

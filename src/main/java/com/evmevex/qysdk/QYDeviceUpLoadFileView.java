/*
 * Declares file-upload sending: video frames with the same parameter list as
 * QYDeviceView.SendVideoData, raw audio bytes, a delegate for errors and paths, and a close call.
 */
package com.evmevex.qysdk;

public interface QYDeviceUpLoadFileView {
    void CloseFileUpLoad();//关闭文件传送
    void SendUpLoadFileVideoData(long llNumber, byte[] szBuffer, byte FrameType, short Video_Width, short Video_Height, byte Frate, byte AVType);
    void SendUpLoadFileAudioData(byte[] data);
    void SetEventUpLoadFileDelegate(final QYDeviceUpLoadFileDelegate delegate);
}

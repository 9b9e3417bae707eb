/*
 * Declares the device-side view that joins a room, sends video, audio, USB data and text, and
 * reports through QYDeviceViewDelegate; the connect and text calls answer through an int result
 * callback.
 */
package com.evmevex.qysdk;

public interface QYDeviceView {
    void Release();

    void DeviceConnectRoom(OnDeviceConnectRoom callback);

    void SetEventDelegate(final QYDeviceViewDelegate eventDelegate);

    /**
     * Width and height are shorts and Frate a byte, all signed, so the largest values that fit are
     * 32767 and 127; final on these parameters does not bind implementations.
     */
    void SendVideoData(final long llNumber, final byte[] szBuffer, final byte FrameType,
                       final short Video_Width, final short Video_Height, final byte Frate,
                       final byte AVType);

    void SendAudioDatas(final byte[] data);
    void SendDataToUsb(byte[] data);
    void SendWordToClient(final String word, final OnSendWordToClient callback);

    public interface OnDeviceConnectRoom {

        public void on(int result);
    }
    public interface OnSendWordToClient {

        public void on(int result);
    }

}

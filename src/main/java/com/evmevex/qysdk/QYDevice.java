/*
 * Declares a device connection: StartConnect answers with an int result through OnStartConnect,
 * events go to a QYDeviceSessionDelegate, a SurfaceView is handed over through SetCanvas, and
 * GetNetSpeed returns an int directly.
 */
package com.evmevex.qysdk;

import android.view.SurfaceView;

public interface QYDevice {
    void Release();

    void StartConnect(final OnStartConnect callback);

    void SetEventDelegate(final QYDeviceSessionDelegate delegate);

    void SetCanvas(SurfaceView videoView);//设置视频PlayView

    int GetNetSpeed();//获取当前网速，

    public interface OnStartConnect {

        public void on(int result);
    }
}

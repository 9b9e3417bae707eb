/*
 * Stand-in for QYView of the camera vendor's QY SDK (com.evmevex.qysdk), a device that no registry
 * here serves; written from the callers. A replay handle on one camera: it connects, lists the
 * recorded time ranges, plays one from a given second (frames to the canvas, the replay time to
 * the delegate each second) and pauses. Answers come on the main thread; below 0 is a failure.
 */
package com.evmevex.qysdk;

import android.view.SurfaceView;

public interface QYView {
	void Release();

	void StartConnect(QYDevice.OnStartConnect callback);

	void SetEventDelegate(QYViewDelegate delegate);

	void SetCanvas(SurfaceView videoView);

	/** playFlag 1 plays from time's start, 0 pauses. */
	void CtrlReplayTimeV2(QYStroeTime time, int playFlag, OnCtrlReplayTimeV2 callback);

	void GetStoreFileIndexV2(QYTimeStamp range, OnGetStoreFileIndexV2 callback);

	interface OnCtrlReplayTimeV2 {
		void on(int ret);
	}

	interface OnGetStoreFileIndexV2 {
		void on(int error, QYTimeIndex timeIndex);
	}
}

/*
 * Stand-in for QYViewDelegate of the camera vendor's QY SDK (com.evmevex.qysdk), a device that no
 * registry here serves; written from the callers. The events of a replay handle.
 */
package com.evmevex.qysdk;

public interface QYViewDelegate {
	void onVideoSizeChange(int width, int height);

	/** The replay position, epoch milliseconds. */
	void onReplayTimeChange(long time);

	void onRecordStatus(QYRecordStatus status);

	void onVolumeChange(double volume);

	void onDisConnect(QYDisconnectReason reason);
}

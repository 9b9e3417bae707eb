/*
 * Callbacks a device view raises: disconnect with a reason, a QYSetRegion, viewer count changes
 * and incoming word text.
 */
package com.evmevex.qysdk;

public interface QYDeviceViewDelegate {
    void onDisConnect(QYDisconnectReason reason);

    void onSetRegion(QYSetRegion qySetRegion);

    void onViewErChange(final int count);
    void onSetWords(String zmmzMsg);
}

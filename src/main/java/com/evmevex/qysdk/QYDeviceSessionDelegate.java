/*
 * Receives a session's events: a disconnect with its QYDisconnectReason, viewer count changes,
 * joining a room with a QYDeviceViewImplement, and text notices with an int code.
 */
package com.evmevex.qysdk;

import com.evmevex.qysdk.implement.QYDeviceViewImplement;

public interface QYDeviceSessionDelegate {
    void onDisConnect(QYDisconnectReason reason);

    void onViewerCountChange(int count);

    void onJoinRoom(QYDeviceViewImplement view);

    void onMsgNotice(int notice, String title, String content);//通知消息 state QYDEvice_Alarm
}

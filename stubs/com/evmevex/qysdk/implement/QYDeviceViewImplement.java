/*
 * Stand-in for QYDeviceViewImplement of the camera vendor's QY SDK (com.evmevex.qysdk.implement), a
 * device that no registry here serves; written from the callers, which only pass it on
 * (QYDeviceSession.OnCzswWatchVideoConferencing, QYDeviceSessionDelegate.onJoinRoom).
 */
package com.evmevex.qysdk.implement;

public class QYDeviceViewImplement {
}

/*
 * Stand-in for QYSessionEx of the camera vendor's QY SDK (com.evmevex.qysdk), a device that no
 * registry here serves; written from the callers: QYSDK.CreateQYSessionEx hands out a session under
 * this type, and nothing calls a member of it.
 */
package com.evmevex.qysdk;

public interface QYSessionEx {
}

/*
 * Four disconnect reasons, with Unknown declared first and so holding ordinal 0.
 */
package com.evmevex.qysdk;

public enum QYDisconnectReason {
    Unknown,
    Initiative,
    Passive,
    Bassive

}

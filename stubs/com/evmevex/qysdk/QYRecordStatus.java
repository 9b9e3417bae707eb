/*
 * Stand-in for QYRecordStatus of the camera vendor's QY SDK (com.evmevex.qysdk), a device that no
 * registry here serves; written from the callers, which take it in QYViewDelegate and read nothing.
 */
package com.evmevex.qysdk;

public class QYRecordStatus {
}

/*
 * Stand-in for QYFileErrorReason of the camera vendor's QY SDK (com.evmevex.qysdk), a device that no
 * registry here serves; written from the callers, which take it in QYDeviceUpLoadFileDelegate and
 * read nothing.
 */
package com.evmevex.qysdk;

public class QYFileErrorReason {
}

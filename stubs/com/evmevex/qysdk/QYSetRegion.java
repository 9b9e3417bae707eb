/*
 * Stand-in for QYSetRegion of the camera vendor's QY SDK (com.evmevex.qysdk), a device that no
 * registry here serves; written from the callers, which take it in QYDeviceViewDelegate and read
 * nothing.
 */
package com.evmevex.qysdk;

public class QYSetRegion {
}

/*
 * Stand-in for QYTimeStamp of the camera vendor's QY SDK (com.evmevex.qysdk), a device that no
 * registry here serves; written from the callers. The range of a recording query, epoch seconds,
 * both ends included.
 */
package com.evmevex.qysdk;

public class QYTimeStamp {
	private long startTimeStamp;
	private long endTimeStamp;

	public long getStartTimeStamp() {
		return startTimeStamp;
	}

	public void setStartTimeStamp(long startTimeStamp) {
		this.startTimeStamp = startTimeStamp;
	}

	public long getEndTimeStamp() {
		return endTimeStamp;
	}

	public void setEndTimeStamp(long endTimeStamp) {
		this.endTimeStamp = endTimeStamp;
	}
}

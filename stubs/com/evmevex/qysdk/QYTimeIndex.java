/*
 * Stand-in for QYTimeIndex of the camera vendor's QY SDK (com.evmevex.qysdk), a device that no
 * registry here serves; written from the callers. The recorded time ranges a query found.
 */
package com.evmevex.qysdk;

import java.util.List;

public class QYTimeIndex {
	private final List<TimeBucket> times;

	public QYTimeIndex(List<TimeBucket> times) {
		this.times = times;
	}

	public int getNum() {
		return times.size();
	}

	public List<TimeBucket> getTimes() {
		return times;
	}

	/** A recorded range, epoch seconds, both ends included. */
	public static class TimeBucket {
		private final long start;
		private final long end;

		public TimeBucket(long start, long end) {
			this.start = start;
			this.end = end;
		}

		public long getStart() {
			return start;
		}

		public long getEnd() {
			return end;
		}
	}
}

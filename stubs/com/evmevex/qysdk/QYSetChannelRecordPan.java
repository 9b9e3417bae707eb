/*
 * Stand-in for QYSetChannelRecordPan of the camera vendor's QY SDK (com.evmevex.qysdk), a device that
 * no registry here serves; written from the callers. A camera's weekly recording plan: days[0] is
 * Sunday ... days[6] Saturday, each with its used count of periods "H:M" to "H:M" (no zero padding,
 * "24:0" ends the day). Every day and period is there from the start, as the callers fill them in
 * without checks.
 */
package com.evmevex.qysdk;

public class QYSetChannelRecordPan {
	/** A day holds at most this many periods: the quarter hours of a day. */
	public static final int PERIODS_PER_DAY = 96;

	private long channelID;
	private int cloud;
	private int curindex;
	private int curstream;
	private int enable;
	private int recStreamscnt;
	private final Day[] days = new Day[7];

	public QYSetChannelRecordPan() {
		for (int i = 0; i < days.length; i++) {
			days[i] = new Day();
		}
	}

	/** A copy that shares nothing with plan. */
	public QYSetChannelRecordPan(QYSetChannelRecordPan plan) {
		this();
		channelID = plan.channelID;
		cloud = plan.cloud;
		curindex = plan.curindex;
		curstream = plan.curstream;
		enable = plan.enable;
		recStreamscnt = plan.recStreamscnt;
		for (int i = 0; i < days.length; i++) {
			days[i].planTimeCount = plan.days[i].planTimeCount;
			for (int j = 0; j < PERIODS_PER_DAY; j++) {
				days[i].times[j].start = plan.days[i].times[j].start;
				days[i].times[j].end = plan.days[i].times[j].end;
			}
		}
	}

	public void setChannelID(long channelID) {
		this.channelID = channelID;
	}

	public void setCloud(int cloud) {
		this.cloud = cloud;
	}

	public void setCurindex(int curindex) {
		this.curindex = curindex;
	}

	public void setCurstream(int curstream) {
		this.curstream = curstream;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setRecStreamscnt(int recStreamscnt) {
		this.recStreamscnt = recStreamscnt;
	}

	public Day[] getDays() {
		return days;
	}

	public static class Day {
		private int planTimeCount;
		private final Period[] times = new Period[PERIODS_PER_DAY];

		Day() {
			for (int i = 0; i < times.length; i++) {
				times[i] = new Period();
			}
		}

		public int getPlanTimeCount() {
			return planTimeCount;
		}

		public void setPlanTimeCount(int planTimeCount) {
			this.planTimeCount = planTimeCount;
		}

		public Period[] getTimes() {
			return times;
		}
	}

	public static class Period {
		public String start;
		public String end;

		public void setStart(String start) {
			this.start = start;
		}

		public void setEnd(String end) {
			this.end = end;
		}
	}
}

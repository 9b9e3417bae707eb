/*
 * Stand-in for QYDaysIndex of the camera vendor's QY SDK (com.evmevex.qysdk), a device that no
 * registry here serves: the days of a month that hold recordings, as the playback screen and its
 * date picker read them (month 1 to 12, day 1 to 31). Written from the callers.
 */
package com.evmevex.qysdk;

public class QYDaysIndex {
	private Day[] days = new Day[0];

	public Day[] getDays() {
		return days;
	}

	public void setDays(Day[] days) {
		this.days = days;
	}

	/** A day with recordings; a year of 0 marks an unused slot. */
	public static class Day {
		private int year;
		private int month;
		private int day;

		public int getYear() {
			return year;
		}

		public void setYear(int year) {
			this.year = year;
		}

		public int getMonth() {
			return month;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public int getDay() {
			return day;
		}

		public void setDay(int day) {
			this.day = day;
		}
	}
}

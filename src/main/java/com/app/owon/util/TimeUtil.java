/*
 * Converts between broken-down date fields and second counts. toEpochSeconds gives real Unix
 * seconds through Calendar, in the zone stored in settings. fieldsToEpochSeconds and toTime
 * instead use a count of seconds since 2000-01-01 00:00 with no zone, and formatTime and
 * formatDateTime render such counts through toTime. getTimeZoneOffsetHours turns a zone id's
 * current offset into fractional hours.
 */
package com.app.owon.util;

import android.content.Context;
import android.text.format.Time;

import java.util.Calendar;
import java.util.TimeZone;

import owon.sdk.util.SettingsStore;

public class TimeUtil {

	/**
	 * Calendar.set takes year, month, day of month, hour, minute and second, so m is zero-based, w
	 * is the day and d the hour. The zone id comes from getArea of the "owon_info" settings, and
	 * TimeZone falls back to GMT for an unknown id.
	 */
	public static long toEpochSeconds(Context context, int y, int m, int w, int d, int min, int s) {
		SettingsStore settings = new SettingsStore(context, "owon_info");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone(settings.getArea()));
		calendar.set(y, m, w, d, min, s);
		long second = 0;
		second = calendar.getTimeInMillis() / 1000;
		return second;
	}

	/**
	 * Walks forward one day per elapsed day from 2000-01-01 while tracking leap years, so the cost
	 * grows with timestamp; the time of day comes straight from the remainders. The month in the
	 * result is 1-based. Example: 31622400 is 366 days and lands on 2001-01-01 00:00:00.
	 */
	public static Time toTime(long timestamp) {
		int year = 2000;
		int month = 1;
		int monthDay = 1;
		int hour = (int) (timestamp % 86400 / 3600);
		int minute = (int) (timestamp % 3600 / 60);
		int second = (int) (timestamp % 60);
		// Starts true because 2000 is a leap year.
		boolean leapQuestion = true;
		int days[] = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		long days2years = 0;
		days2years = timestamp / 86400;
		for (long i = 0; i < days2years; i++) {
			int key = month;
			// key first holds the month number, then that month's length in days.
			if (leapQuestion && key == 2) {
				key = 29;
			} else {
				key = days[key - 1];
			}
			if (key == monthDay) {
				monthDay = 1;
				month++;
			} else {
				monthDay++;
			}
			// After December the year rolls over and its leap status is recomputed.
			if (13 == month) {
				year++;
				if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
					leapQuestion = true;
				} else {
					leapQuestion = false;
				}
				month = 1;
			}
		}
		Time time = new Time();
		time.year = year;
		time.month = month;
		time.monthDay = monthDay;
		time.hour = hour;
		time.minute = minute;
		time.second = second;
		return time;
	}

	/**
	 * Inverse of toTime for a zero-based month. y becomes years since 2000 and month becomes
	 * 1-based. sum counts the days before that year, including 2000's extra day; daysOfYear is the
	 * days before the month, and w is the day of month. Example: 2001, month 0, w 1 and all else 0
	 * give sum 366 and return 31622400. An out-of-range month returns 0.
	 */
	public static long fieldsToEpochSeconds(int y, int month, int w, int h, int mins, int s) {
		y -= 2000;
		month += 1;
		int second = 0;
        int sum = 0;
        int daysOfYear = 0;
        sum = ((y - 1) < 0) ? 0 : (365 * y + (y - 1) / 4 + 1);
        // Testing the offset y gives the same answer as testing the full year, since 2000 is
        // divisible by 400.
        if (y % 4 == 0 && (y % 100 != 0 || y % 400 == 0)) {
            // If year is leap.
            switch (month) {
            case 1:
                daysOfYear = 0;
                break;
            case 2:
                daysOfYear = 31;
                break;
            case 3:
                daysOfYear = 60;
                break;
            case 4:
                daysOfYear = 91;
                break;
            case 5:
                daysOfYear = 121;
                break;
            case 6:
                daysOfYear = 152;
                break;
            case 7:
                daysOfYear = 182;
                break;
            case 8:
                daysOfYear = 213;
                break;
            case 9:
                daysOfYear = 244;
                break;
            case 10:
                daysOfYear = 274;
                break;
            case 11:
                daysOfYear = 305;
                break;
            case 12:
                daysOfYear = 335;
                break;
            default:
                return 0;
            }
        } else {
            // If year is not leap.
            switch (month) {
            case 1:
                daysOfYear = 0;
                break;
            case 2:
                daysOfYear = 31;
                break;
            case 3:
                daysOfYear = 59;
                break;
            case 4:
                daysOfYear = 90;
                break;
            case 5:
                daysOfYear = 120;
                break;
            case 6:
                daysOfYear = 151;
                break;
            case 7:
                daysOfYear = 181;
                break;
            case 8:
                daysOfYear = 212;
                break;
            case 9:
                daysOfYear = 243;
                break;
            case 10:
                daysOfYear = 273;
                break;
            case 11:
                daysOfYear = 304;
                break;
            case 12:
                daysOfYear = 334;
                break;
            default:
                return 0;
            }
        }
        second = daysOfYear + w - 1 + sum;
        second = second * 86400 + h * 3600 + mins * 60 + s;
		return second;
	}

	/**
	 * The gateway's seconds are its local wall-clock time, so formatTime and formatDateTime keep
	 * the fields in the time's own zone.
	 */
	public static String formatTime(long timestamp) {
		StringBuilder sb = new StringBuilder();
		Time time = toTime(timestamp);
		time.switchTimezone(time.timezone);
		String houStr = time.hour < 10 ? "0" + time.hour : time.hour + "";
		String minStr = time.minute < 10 ? "0" + time.minute : time.minute + "";
		String secStr = time.second < 10 ? "0" + time.second : time.second + "";
		sb.append(houStr);
		sb.append(":");
		sb.append(minStr);
		sb.append(":");
		sb.append(secStr);
		return sb.toString();
	}

	public static String formatDateTime(long timestamp) {
		StringBuilder sb = new StringBuilder();
		Time time = toTime(timestamp);
		// toTime's month is 1-based; this makes it zero-based like Time's own field, before 1 is
		// added back for printing.
		time.month -= 1;
		time.switchTimezone(time.timezone);
		String year = time.year + "";
		String month = time.month + 1 < 10 ? "0" + (time.month + 1) : (time.month + 1) + "";
		String day = time.monthDay < 10 ? "0" + time.monthDay : time.monthDay + "";
		String hour = time.hour < 10 ? "0" + time.hour : time.hour + "";
		String minute = time.minute < 10 ? "0" + time.minute : time.minute + "";
		String second = time.second < 10 ? "0" + time.second : time.second + "";
		sb.append(year);
		sb.append("-");
		sb.append(month);
		sb.append("-");
		sb.append(day);
		sb.append(" ");
		sb.append(hour);
		sb.append(":");
		sb.append(minute);
		sb.append(":");
		sb.append(second);
		return sb.toString();
	}

	/**
	 * Uses the offset at the current instant, so daylight saving is included. Hours and minutes
	 * are split from the absolute value and the sign is then restored. Example: an offset of -5:30
	 * gives -5.5.
	 */
	public static float getTimeZoneOffsetHours(String timezoneId) {
		TimeZone tz = TimeZone.getTimeZone(timezoneId);
		int offset = tz.getOffset(Calendar.getInstance().getTimeInMillis());
		int offsetHours = Math.abs(offset);

		int hours = offsetHours / (60 * 60 * 1000);
		int minutes = (offsetHours / (60 * 1000)) % 60;

		float result = 0.0f;
		if (offset < 0) {
			result = Float.valueOf("-" + hours + "" + ".0") - (float) (minutes / 60.0);
		} else {
			result = Float.valueOf(hours + "" + ".0") + (float) (minutes / 60.0);
		}
		return result;
	}
}

/*
 * Serializable special-day record holding a month, a day and a name, plus an index that is set
 * afterwards.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class TouSpecialDayBean implements Serializable {

	private int day;
	private int index;
	private int month;
	private String name;

	/**
	 * This is the only constructor, so there is no no-arg form. Arguments come month first, then
	 * day: (12, 25, name) gives month 12 and day 25, and index stays 0 until setIndex is called.
	 */
	public TouSpecialDayBean(int month, int day, String name) {
		this.month = month;
		this.day = day;
		this.name = name;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}
}

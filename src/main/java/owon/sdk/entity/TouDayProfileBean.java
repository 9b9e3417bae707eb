/*
 * Serializable day-profile record that combines day and month selection arrays, a name, an index,
 * a delete flag and two lists, one of special days and one of time periods. Every value is stored
 * as given, with no checks between them.
 */
package owon.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TouDayProfileBean implements Serializable {

	/**
	 * These are boxed Boolean arrays, so an element may be null, and unboxing one in a condition
	 * throws NullPointerException. No array length is set or checked here.
	 */
	private Boolean[] day;
	private boolean delete;
	private int index;
	private Boolean[] month;
	private String name;
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only an ArrayList. Serializing
	 * the profile also serializes both lists, whose element types are Serializable.
	 */
	private ArrayList<TouSpecialDayBean> specialDayBeans;
	private List<TouTimePeriodBean> timePeriodBeans;

	public Boolean[] getDay() {
		return day;
	}

	public void setDay(Boolean[] day) {
		this.day = day;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Boolean[] getMonth() {
		return month;
	}

	public void setMonth(Boolean[] month) {
		this.month = month;
	}

	public String getName() {
		return name;
	}

	public ArrayList<TouSpecialDayBean> getSpecialDayBeans() {
		return specialDayBeans;
	}

	public void setSpecialDayBeans(ArrayList<TouSpecialDayBean> specialDayBeans) {
		this.specialDayBeans = specialDayBeans;
	}

	public List<TouTimePeriodBean> getTimePeriodBeans() {
		return timePeriodBeans;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTimePeriodBeans(List<TouTimePeriodBean> timePeriodBeans) {
		this.timePeriodBeans = timePeriodBeans;
	}
}

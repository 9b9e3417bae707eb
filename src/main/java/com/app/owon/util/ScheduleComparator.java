/*
 * Orders ScheduleBean objects by ascending start time; any other object type makes compare throw
 * ClassCastException.
 */
package com.app.owon.util;

import java.util.Comparator;

import owon.sdk.entity.ScheduleBean;

public class ScheduleComparator implements Comparator<Object> {

	public ScheduleComparator() {
	}

	@Override
	public int compare(Object s1, Object s2) {
		ScheduleBean schedule1 = (ScheduleBean) s1;
		ScheduleBean schedule2 = (ScheduleBean) s2;
		schedule1.getHeatValue();
		return ((Integer) schedule1.getStartTime()).compareTo((Integer) schedule2.getStartTime());
	}
}

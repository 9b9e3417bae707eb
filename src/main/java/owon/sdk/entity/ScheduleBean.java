/*
 * Holds one schedule entry's heat value and start time as read-only ints, each 0 until filled in.
 */
package owon.sdk.entity;

public class ScheduleBean {

	private int heatValue;
	private int startTime;

	public int getHeatValue() {
		return heatValue;
	}

	public int getStartTime() {
		return startTime;
	}
}

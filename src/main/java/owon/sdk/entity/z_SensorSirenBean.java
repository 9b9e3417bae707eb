/*
 * Serializable siren record holding a duration, an option, a zone status and a long start time,
 * plus ep, ieee and isNew values. Each is stored exactly as set.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_SensorSirenBean implements Serializable {

	private int duration;
	private int ep;
	private String ieee;
	private int isNew;
	private int option;
	/**
	 * startTime is a long, unlike the int fields, so it can hold values beyond 2147483647.
	 */
	private long startTime;
	private int zoneStatus;

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public int getOption() {
		return option;
	}

	public void setOption(int option) {
		this.option = option;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getZoneStatus() {
		return zoneStatus;
	}

	public void setZoneStatus(int zoneStatus) {
		this.zoneStatus = zoneStatus;
	}
}

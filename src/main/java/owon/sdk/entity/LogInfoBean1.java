/*
 * Plain holder for one log record. It keeps device fields ieee, ep and name, the ints alarm,
 * astatus, status and zoneType, and utc as a long. Each accessor stores or returns its value
 * unchanged, with no checks.
 */
package owon.sdk.entity;

public class LogInfoBean1 {

	private int alarm;
	private int astatus;
	private int ep;
	private String ieee;
	private String name;
	private int status;
	/**
	 * A long, so values beyond the int range fit here.
	 */
	private long utc;
	private int zoneType;

	public int getAlarm() {
		return alarm;
	}

	public void setAlarm(int alarm) {
		this.alarm = alarm;
	}

	public int getAstatus() {
		return astatus;
	}

	public void setAstatus(int astatus) {
		this.astatus = astatus;
	}

	public int getEp() {
		return ep;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public String getIeee() {
		return ieee;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getUtc() {
		return utc;
	}

	public void setUtc(long utc) {
		this.utc = utc;
	}

	public int getZoneType() {
		return zoneType;
	}

	public void setZoneType(int zoneType) {
		this.zoneType = zoneType;
	}
}

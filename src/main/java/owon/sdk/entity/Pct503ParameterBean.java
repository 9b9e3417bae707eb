/*
 * Holds a set of device values on top of BaseBean, all ints except ieee: temperatures, mode,
 * runningMode, running, fanMode, hold and holdDuration, occupancy, humidity, displayMode, ep and
 * isNew. Each setter stores its value unchanged, with no range check.
 */
package owon.sdk.entity;

public class Pct503ParameterBean extends BaseBean {

	/**
	 * Temperatures are ints here, while Pct501ParameterBean uses doubles. Moving 22.5 from there
	 * to here with a plain cast leaves 22.
	 */
	private int coolTemper;
	private int displayMode;
	private int ep;
	/**
	 * fanMode and mode are ints here but strings in Pct501ParameterBean, so moving values between
	 * the two beans needs a conversion.
	 */
	private int fanMode;
	private int heatTemper;
	private int hold;
	private int holdDuration;
	private int humidity;
	private String ieee;
	private int isNew;
	private int localTemp;
	private int mode;
	private int occupancy;
	private int running;
	private int runningMode;

	public int getCoolTemper() {
		return coolTemper;
	}

	public void setCoolTemper(int coolTemper) {
		this.coolTemper = coolTemper;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	public int getEp() {
		return ep;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public int getFanMode() {
		return fanMode;
	}

	public void setFanMode(int fanMode) {
		this.fanMode = fanMode;
	}

	public int getHeatTemper() {
		return heatTemper;
	}

	public void setHeatTemper(int heatTemper) {
		this.heatTemper = heatTemper;
	}

	public int getHold() {
		return hold;
	}

	public void setHold(int hold) {
		this.hold = hold;
	}

	public int getHoldDuration() {
		return holdDuration;
	}

	public void setHoldDuration(int holdDuration) {
		this.holdDuration = holdDuration;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public String getIeee() {
		return ieee;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public int getLocalTemp() {
		return localTemp;
	}

	public void setLocalTemp(int localTemp) {
		this.localTemp = localTemp;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getOccupancy() {
		return occupancy;
	}

	public void setOccupancy(int occupancy) {
		this.occupancy = occupancy;
	}

	public int getRunning() {
		return running;
	}

	public void setRunning(int running) {
		this.running = running;
	}

	public int getRunningMode() {
		return runningMode;
	}

	public void setRunningMode(int runningMode) {
		this.runningMode = runningMode;
	}
}

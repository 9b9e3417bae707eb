/*
 * Holds a set of device values on top of BaseBean: coolTemper, heatTemper and currentTemper as
 * doubles; fanMode, mode, system and working as strings; an ieee string; and ints ep, displayMode,
 * holdDuration, humidity and isNew. Each accessor stores or returns its value unchanged, with no
 * range checks. Strings start null and numbers start at zero.
 */
package owon.sdk.entity;

public class Pct501ParameterBean extends BaseBean {

	/**
	 * These are doubles, unlike the int coolTemper and heatTemper of Pct503ParameterBean, so a
	 * value such as 22.5 is kept without rounding.
	 */
	private double coolTemper;
	private double currentTemper;
	private int displayMode;
	private int ep;
	private String fanMode;
	private double heatTemper;
	private int holdDuration;
	private int humidity;
	private String ieee;
	/**
	 * An int rather than a boolean, so any int can be stored; nothing here limits it to 0 and 1.
	 */
	private int isNew;
	private String mode;
	private String system;
	private String working;

	public double getCoolTemper() {
		return coolTemper;
	}

	public void setCoolTemper(double coolTemper) {
		this.coolTemper = coolTemper;
	}

	public double getCurrentTemper() {
		return currentTemper;
	}

	public void setCurrentTemper(double currentTemper) {
		this.currentTemper = currentTemper;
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

	public String getFanMode() {
		return fanMode;
	}

	public void setFanMode(String fanMode) {
		this.fanMode = fanMode;
	}

	public double getHeatTemper() {
		return heatTemper;
	}

	public void setHeatTemper(double heatTemper) {
		this.heatTemper = heatTemper;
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

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getWorking() {
		return working;
	}

	public void setWorking(String working) {
		this.working = working;
	}
}

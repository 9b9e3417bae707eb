/*
 * Mutable parameter set stored alongside an ieee string and an ep int. It holds three double
 * temperatures, four group study flags, pairCode, isNew and status ints, and power, swing and
 * system strings. Every field has a plain getter and setter with no validation, so the bean holds
 * whatever values the caller writes.
 */
package owon.sdk.entity;

public class Wa201ParameterBean extends BaseBean {

	/**
	 * The temperatures are doubles, so fractional values such as 22.5 are kept. No range is
	 * enforced here.
	 */
	private double coolTemper;
	private double currentTemper;
	private int ep;
	/**
	 * These are four separate booleans, not an array, one for each group. Each starts false and is
	 * set on its own, so code that handles a group by number must pick the matching accessor; for
	 * example, group 3 uses isGroup3isStudy and setGroup3isStudy.
	 */
	private boolean group1isStudy;
	private boolean group2isStudy;
	private boolean group3isStudy;
	private boolean group4isStudy;
	private double heatTemper;
	private String ieee;
	private int isNew;
	private int pairCode;
	/**
	 * power, swing and system are free-form strings, and nothing here restricts them to a fixed
	 * set of values.
	 */
	private String power;
	private int status;
	private String swing;
	private String system;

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

	public int getEp() {
		return ep;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public boolean isGroup1isStudy() {
		return group1isStudy;
	}

	public void setGroup1isStudy(boolean group1isStudy) {
		this.group1isStudy = group1isStudy;
	}

	public boolean isGroup2isStudy() {
		return group2isStudy;
	}

	public void setGroup2isStudy(boolean group2isStudy) {
		this.group2isStudy = group2isStudy;
	}

	public boolean isGroup3isStudy() {
		return group3isStudy;
	}

	public void setGroup3isStudy(boolean group3isStudy) {
		this.group3isStudy = group3isStudy;
	}

	public boolean isGroup4isStudy() {
		return group4isStudy;
	}

	public void setGroup4isStudy(boolean group4isStudy) {
		this.group4isStudy = group4isStudy;
	}

	public double getHeatTemper() {
		return heatTemper;
	}

	public void setHeatTemper(double heatTemper) {
		this.heatTemper = heatTemper;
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

	public int getPairCode() {
		return pairCode;
	}

	public void setPairCode(int pairCode) {
		this.pairCode = pairCode;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSwing() {
		return swing;
	}

	public void setSwing(String swing) {
		this.swing = swing;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}
}

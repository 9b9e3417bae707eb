/*
 * Serializable three-phase plug record. It holds two families of values, inspower and sumpower,
 * each with one, two, three and total fields, plus a divisor, a switchgear string, an ep and an
 * ieee.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_ThreePhaseSmartPlugBean implements Serializable {

	/**
	 * The divisor is stored alongside the readings, but no method here divides by it. In double
	 * division, a divisor of 0 yields Infinity or NaN rather than throwing an exception.
	 */
	private double divisor;
	private int ep;
	private String ieee;
	/**
	 * The total is a field of its own, not computed from the three phases. For example, phases set
	 * to 1.0, 2.0 and 3.0 leave inspowertotal at whatever was last set, which is 0.0 by default.
	 */
	private double inspowerone;
	private double inspowerthree;
	private double inspowertotal;
	private double inspowertwo;
	/**
	 * The sumpower fields follow the same pattern: the three phase fields and sumpowertotal are
	 * set separately and never checked against each other.
	 */
	private double sumpowerone;
	private double sumpowerthree;
	private double sumpowertotal;
	private double sumpowertwo;
	private String switchgear;

	public double getDivisor() {
		return divisor;
	}

	public void setDivisor(double divisor) {
		this.divisor = divisor;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public double getInspowerone() {
		return inspowerone;
	}

	public void setInspowerone(double inspowerone) {
		this.inspowerone = inspowerone;
	}

	public double getInspowerthree() {
		return inspowerthree;
	}

	public void setInspowerthree(double inspowerthree) {
		this.inspowerthree = inspowerthree;
	}

	public double getInspowertotal() {
		return inspowertotal;
	}

	public void setInspowertotal(double inspowertotal) {
		this.inspowertotal = inspowertotal;
	}

	public double getInspowertwo() {
		return inspowertwo;
	}

	public void setInspowertwo(double inspowertwo) {
		this.inspowertwo = inspowertwo;
	}

	public double getSumpowerone() {
		return sumpowerone;
	}

	public void setSumpowerone(double sumpowerone) {
		this.sumpowerone = sumpowerone;
	}

	public double getSumpowerthree() {
		return sumpowerthree;
	}

	public void setSumpowerthree(double sumpowerthree) {
		this.sumpowerthree = sumpowerthree;
	}

	public double getSumpowertotal() {
		return sumpowertotal;
	}

	public void setSumpowertotal(double sumpowertotal) {
		this.sumpowertotal = sumpowertotal;
	}

	public double getSumpowertwo() {
		return sumpowertwo;
	}

	public void setSumpowertwo(double sumpowertwo) {
		this.sumpowertwo = sumpowertwo;
	}

	public String getSwitchgear() {
		return switchgear;
	}

	public void setSwitchgear(String switchgear) {
		this.switchgear = switchgear;
	}
}

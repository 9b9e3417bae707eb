/*
 * A Serializable value holder with no behaviour: each field is written by a plain setter with no
 * checks, and only the two power values and the switchgear string have getters. Unlike its
 * neighbours, it does not extend BaseBean.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_TrackPlugBean implements Serializable {

	private int ep;
	private String ieee;
	private int isNew;
	private double power;
	private double sumPower;
	private String switchgear;

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public double getPower() {
		return power;
	}

	public void setPower(double power) {
		this.power = power;
	}

	public double getSumPower() {
		return sumPower;
	}

	public void setSumPower(double sumPower) {
		this.sumPower = sumPower;
	}

	public String getSwitchgear() {
		return switchgear;
	}

	public void setSwitchgear(String switchgear) {
		this.switchgear = switchgear;
	}
}

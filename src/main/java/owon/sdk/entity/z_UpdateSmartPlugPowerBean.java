/*
 * Holds a plug power reading from 1123, 1133 or 50008 replies; the two power getters take a
 * Context but return the stored field without reading it.
 */
package owon.sdk.entity;

import android.content.Context;

public class z_UpdateSmartPlugPowerBean extends BaseBean {

	private double divisor;
	private int ep;
	private String ieee;
	private double power;
	private double sumPower;

	public double getDivisor() {
		return divisor;
	}

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public double getPower(Context context) {
		return power;
	}

	public double getSumPower(Context context) {
		return sumPower;
	}
}

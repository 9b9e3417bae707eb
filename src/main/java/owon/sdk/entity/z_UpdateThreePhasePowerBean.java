/*
 * Holds a 1141 three-phase push; type is not read from the reply but put into the map beforehand,
 * 0 for an InsActivePower command and 1 otherwise.
 */
package owon.sdk.entity;

public class z_UpdateThreePhasePowerBean extends BaseBean {

	private int ep;
	private String ieee;
	private double line1;
	private double line2;
	private double line3;
	private int type;

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public double getLine1() {
		return line1;
	}

	public double getLine2() {
		return line2;
	}

	public double getLine3() {
		return line3;
	}

	public int getType() {
		return type;
	}
}

/*
 * Holds a 50012 temperature push, filled by BeanConverter from same-named reply keys.
 */
package owon.sdk.entity;

public class z_UpdateTempSensorBean extends BaseBean {

	private int ep;
	private String ieee;
	private int temp;

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public int getTemp() {
		return temp;
	}
}

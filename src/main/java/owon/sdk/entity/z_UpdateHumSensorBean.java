/*
 * Holds a 50013 humidity push, its fields filled by BeanConverter from same-named reply keys.
 */
package owon.sdk.entity;

public class z_UpdateHumSensorBean extends BaseBean {

	private int ep;
	private int hum;
	private String ieee;

	public int getEp() {
		return ep;
	}

	public int getHum() {
		return hum;
	}

	public String getIeee() {
		return ieee;
	}
}

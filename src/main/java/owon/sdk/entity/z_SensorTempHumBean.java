/*
 * Holds a read-only temperature and humidity pair as ints, together with the ieee and ep values
 * stored with them.
 */
package owon.sdk.entity;

public class z_SensorTempHumBean extends BaseBean {

	private int ep;
	private int hum;
	private String ieee;
	private int temp;

	public int getEp() {
		return ep;
	}

	public int getHum() {
		return hum;
	}

	public String getIeee() {
		return ieee;
	}

	public int getTemp() {
		return temp;
	}
}

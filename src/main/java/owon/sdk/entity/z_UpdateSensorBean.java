/*
 * Holds a 50004 sensor push; BeanConverter copies each same-named reply key, leaving absent ones
 * at 0 or null.
 */
package owon.sdk.entity;

public class z_UpdateSensorBean extends BaseBean {

	private int ep;
	private String ieee;
	private int status;
	private int zoneType;

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public int getStatus() {
		return status;
	}

	public int getZoneType() {
		return zoneType;
	}
}

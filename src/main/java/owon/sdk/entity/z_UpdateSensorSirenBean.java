/*
 * Holds both the 1175 reply and the 50011 push, which share this bean and reach the listener as
 * 50011.
 */
package owon.sdk.entity;

public class z_UpdateSensorSirenBean extends BaseBean {

	private int ep;
	private String ieee;
	private int option;
	private int zoneStatus;

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public int getOption() {
		return option;
	}

	public int getZoneStatus() {
		return zoneStatus;
	}
}

/*
 * Holds ep, ieee and a switchgear string behind getters only; no method of the class sets them.
 */
package owon.sdk.entity;

public class z_TrackPlugStateBean extends BaseBean {

	private int ep;
	private String ieee;
	private String switchgear;

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public String getSwitchgear() {
		return switchgear;
	}
}

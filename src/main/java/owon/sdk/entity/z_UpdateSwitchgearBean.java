/*
 * Holds a 50005 switch-state push; BeanConverter fills it by field name, and the setters let a
 * caller build or alter one directly.
 */
package owon.sdk.entity;

public class z_UpdateSwitchgearBean extends BaseBean {

	private int ep;
	private String ieee;
	private String switchgear;

	public int getEp() {
		return ep;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public String getIeee() {
		return ieee;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public String getSwitchgear() {
		return switchgear;
	}

	public void setSwitchgear(String switchgear) {
		this.switchgear = switchgear;
	}
}

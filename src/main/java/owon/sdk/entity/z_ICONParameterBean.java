/*
 * Stores an IEEE string, an EP int and three icon names, one each for close, open and
 * disconnection.
 */
package owon.sdk.entity;

public class z_ICONParameterBean {

	/**
	 * EP and IEEE keep uppercase field names, so their accessors are getEP, setEP, getIEEE and
	 * setIEEE. This differs from the lowercase ep and ieee used in the sensor beans.
	 */
	private int EP;
	private String iconNameClose;
	private String iconNameDisconnection;
	private String iconNameopen;
	private String IEEE;

	public int getEP() {
		return EP;
	}

	public void setEP(int EP) {
		this.EP = EP;
	}

	public String getIconNameClose() {
		return iconNameClose;
	}

	public void setIconNameClose(String iconNameClose) {
		this.iconNameClose = iconNameClose;
	}

	public String getIconNameDisconnection() {
		return iconNameDisconnection;
	}

	public void setIconNameDisconnection(String iconNameDisconnection) {
		this.iconNameDisconnection = iconNameDisconnection;
	}

	public String getIconNameopen() {
		return iconNameopen;
	}

	public void setIconNameopen(String iconNameopen) {
		this.iconNameopen = iconNameopen;
	}

	public String getIEEE() {
		return IEEE;
	}

	public void setIEEE(String IEEE) {
		this.IEEE = IEEE;
	}
}

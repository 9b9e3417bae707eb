/*
 * Plain holder for one entry of LogDeviceListBean: ep, iasZone, ieee and name, each stored and
 * returned as given.
 */
package owon.sdk.entity;

public class LogDeviceInfoBean {

	private int ep;
	private int iasZone;
	private String ieee;
	private String name;

	public int getEp() {
		return ep;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public int getIasZone() {
		return iasZone;
	}

	public void setIasZone(int iasZone) {
		this.iasZone = iasZone;
	}

	public String getIeee() {
		return ieee;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

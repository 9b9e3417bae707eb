/*
 * Exposes device values as separate arrays, plus length and total counts. Nothing in the class
 * assigns them or checks that the arrays match each other or length, so code that indexes them
 * together must check bounds.
 */
package owon.sdk.entity;

public class HvacDeviceListReturnBean extends BaseBean {

	private int[] deviceType;
	private int[] ep;
	private int[] iasZone;
	private String[] ieee;
	private int length;
	private boolean[] linkStatus;
	private String[] name;
	private int[] profileid;
	private int total;

	public int[] getDeviceType() {
		return deviceType;
	}

	public int[] getEp() {
		return ep;
	}

	public int[] getIasZone() {
		return iasZone;
	}

	public String[] getIeee() {
		return ieee;
	}

	public int getLength() {
		return length;
	}

	public boolean[] getLinkStatus() {
		return linkStatus;
	}

	public String[] getName() {
		return name;
	}

	public int[] getProfileid() {
		return profileid;
	}

	public int getTotal() {
		return total;
	}
}

/*
 * Bundles five arrays about devices: names, device types, eps, ieees and zone types. Each array is
 * stored exactly as given.
 */
package owon.sdk.entity;

public class SendArgsBean {

	private String[] deviceName;
	/**
	 * Arrays are kept by reference and no code here checks or keeps their lengths or index
	 * positions in step, so keeping entries aligned is left to the caller.
	 */
	private int[] deviceTypes;
	private int[] eps;
	private String[] ieees;
	private int[] zoneTypes;

	public void setDeviceName(String[] deviceName) {
		this.deviceName = deviceName;
	}

	public int[] getDeviceTypes() {
		return deviceTypes;
	}

	public void setDeviceTypes(int[] deviceTypes) {
		this.deviceTypes = deviceTypes;
	}

	public int[] getEps() {
		return eps;
	}

	public void setEps(int[] eps) {
		this.eps = eps;
	}

	public String[] getIeees() {
		return ieees;
	}

	public void setIeees(String[] ieees) {
		this.ieees = ieees;
	}

	public int[] getZoneTypes() {
		return zoneTypes;
	}

	public void setZoneTypes(int[] zoneTypes) {
		this.zoneTypes = zoneTypes;
	}
}

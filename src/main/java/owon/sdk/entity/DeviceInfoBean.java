/*
 * Its fields match the common DEVICE columns of DeviceDbHelper, plus profileid and an untyped
 * deviceParameter.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class DeviceInfoBean implements Serializable {

	/**
	 * Typed Object, so a reader must cast it to whatever type the writer stored.
	 */
	private Object deviceParameter;
	private int deviceType;
	private int ep;
	private int iasZone;
	/**
	 * Has a setter but no getter, so the id cannot be read back through this class.
	 */
	private int id;
	private String ieee;
	/**
	 * A boolean here, while the device tables keep linkStatus as an INTEGER with 0 for linked.
	 */
	private boolean linkStatus;
	private String name;
	private int profileid;

	public Object getDeviceParameter() {
		return deviceParameter;
	}

	public void setDeviceParameter(Object deviceParameter) {
		this.deviceParameter = deviceParameter;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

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

	public void setId(int id) {
		this.id = id;
	}

	public String getIeee() {
		return ieee;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public boolean isLinkStatus() {
		return linkStatus;
	}

	public void setLinkStatus(boolean linkStatus) {
		this.linkStatus = linkStatus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProfileid() {
		return profileid;
	}

	public void setProfileid(int profileid) {
		this.profileid = profileid;
	}
}

/*
 * Serializable access-point record with a bssid, capabilities, frequency, level, ssid and
 * password, each with its own getter and setter.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class WifiDeviceBean implements Serializable {

	private String bssid;
	private String capabilities;
	/**
	 * frequency and level are ints with no unit or range enforced here, and both start at 0.
	 */
	private int frequency;
	private int level;
	private String password;
	private String ssid;

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
}

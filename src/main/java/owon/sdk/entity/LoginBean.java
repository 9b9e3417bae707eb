/*
 * Exposes session, mac, version, area, deviceType, devModel, a float timezone and a dst flag on
 * top of BaseBean; nothing in the class assigns them.
 */
package owon.sdk.entity;

public class LoginBean extends BaseBean {

	private String area;
	private int deviceType;
	private String devModel;
	private boolean dst;
	private String mac;
	private String session;
	/**
	 * A float, so fractional values such as 5.5 can be held.
	 */
	private float timezone;
	private String version;

	public String getArea() {
		return area;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public String getDevModel() {
		return devModel;
	}

	public boolean isDst() {
		return dst;
	}

	public String getMac() {
		return mac;
	}

	public String getSession() {
		return session;
	}

	public float getTimezone() {
		return timezone;
	}

	public String getVersion() {
		return version;
	}
}

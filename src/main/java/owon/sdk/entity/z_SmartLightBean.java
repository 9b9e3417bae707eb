/*
 * Holds a light's brightness, colour temperature and switchgear string, stored alongside ieee, ep
 * and isNew values.
 */
package owon.sdk.entity;

public class z_SmartLightBean extends BaseBean {

	/**
	 * brightness and colortemp are ints stored exactly as set. No clamping to any range happens
	 * here, so out-of-range values pass through unchanged to whatever reads them.
	 */
	private int brightness;
	private int colortemp;
	private int ep;
	private String ieee;
	private int isNew;
	private String switchgear;

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getColortemp() {
		return colortemp;
	}

	public void setColortemp(int colortemp) {
		this.colortemp = colortemp;
	}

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

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getSwitchgear() {
		return switchgear;
	}

	public void setSwitchgear(String switchgear) {
		this.switchgear = switchgear;
	}
}

/*
 * Holds the 1151 brightness reply; BeanConverter fills it by field name, and the setters let other
 * code build or change one directly.
 */
package owon.sdk.entity;

public class z_UpdateLightBrightnessBean extends BaseBean {

	private int brightness;
	private int ep;
	private String ieee;

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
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
}

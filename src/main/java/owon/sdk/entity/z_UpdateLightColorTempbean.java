/*
 * Holds the 1153 color-temperature reply; BeanConverter fills it by field name, and the setters
 * allow building or changing one directly.
 */
package owon.sdk.entity;

public class z_UpdateLightColorTempbean extends BaseBean {

	private int colorTemp;
	private int ep;
	private String ieee;

	public int getColorTemp() {
		return colorTemp;
	}

	public void setColorTemp(int colorTemp) {
		this.colorTemp = colorTemp;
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

/*
 * Holds an int illumination reading alongside an ieee string, an ep int and an isNew int. Being an
 * int, the reading keeps no fractional part, and none of the values is range-checked.
 */
package owon.sdk.entity;

public class z_SensorIlluminationBean extends BaseBean {

	private int ep;
	private String ieee;
	private int illumination;
	private int isNew;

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

	public int getIllumination() {
		return illumination;
	}

	public void setIllumination(int illumination) {
		this.illumination = illumination;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
}

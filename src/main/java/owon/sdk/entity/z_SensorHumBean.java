/*
 * Holds an int humidity reading with its ieee, ep and isNew values. Because hum is an int, it
 * keeps whole numbers only.
 */
package owon.sdk.entity;

public class z_SensorHumBean extends BaseBean {

	private int ep;
	private int hum;
	private String ieee;
	private int isNew;

	public int getEp() {
		return ep;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public int getHum() {
		return hum;
	}

	public void setHum(int hum) {
		this.hum = hum;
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
}

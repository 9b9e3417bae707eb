/*
 * Holds an int temperature reading with its ieee, ep and isNew values. Because temp is an int, it
 * keeps whole numbers only.
 */
package owon.sdk.entity;

public class z_SensorTempBean extends BaseBean {

	private int ep;
	private String ieee;
	private int isNew;
	private int temp;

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

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}
}

/*
 * Stores an int status beside an ieee string, an ep int and an isNew int. Nothing here checks or
 * converts the values, so status starts at 0.
 */
package owon.sdk.entity;

public class z_SensorVibrationBean extends BaseBean {

	private int ep;
	private String ieee;
	private int isNew;
	private int status;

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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

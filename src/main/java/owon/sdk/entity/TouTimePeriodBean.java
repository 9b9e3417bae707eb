/*
 * Serializable time period with an id, a name, a price and a start time.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class TouTimePeriodBean implements Serializable {

	private int id;
	/**
	 * name and price have no setter here, so an instance made with new reports null and 0.0 for
	 * them.
	 */
	private String name;
	private double price;
	private int startTime;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
}

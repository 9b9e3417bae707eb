package owon.sdk.entity;

import java.io.Serializable;

public class TouTimePeriodBean implements Serializable {

	private int id;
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
}

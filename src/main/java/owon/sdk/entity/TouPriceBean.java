/*
 * Serializable price entry with a colour, a currency code, an id, an index, label text in lable, a
 * price and a unit.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class TouPriceBean implements Serializable {

	private int color;
	/**
	 * A single currency int per entry, whereas TouPriceReturnBean carries currencies as an int
	 * array, one per price.
	 */
	private int currency;
	private int id;
	private int index;
	private String lable;
	/**
	 * The price is a double, so a decimal amount such as 0.1 is stored as the nearest binary
	 * value, and adding several prices may show rounding.
	 */
	private double price;
	private String unit;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getCurrency() {
		return currency;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}

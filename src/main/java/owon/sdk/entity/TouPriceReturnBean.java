/*
 * Carries a reply's prices as four separate arrays: currency, id, name and price. Nothing here
 * checks that their lengths match.
 */
package owon.sdk.entity;

public class TouPriceReturnBean extends BaseBean {

	private int[] currency;
	private int[] id;
	private String[] name;
	private double[] price;

	public int[] getCurrency() {
		return currency;
	}

	public int[] getId() {
		return id;
	}

	public String[] getName() {
		return name;
	}

	public double[] getPrice() {
		return price;
	}
}

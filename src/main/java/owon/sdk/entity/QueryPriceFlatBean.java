/*
 * Exposes one double, flatPrice, on top of BaseBean; nothing in the class assigns it.
 */
package owon.sdk.entity;

public class QueryPriceFlatBean extends BaseBean {

	private double flatPrice;

	public double getFlatPrice() {
		return flatPrice;
	}
}

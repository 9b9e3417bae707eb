/*
 * Holds one budget's read-only CO2, cost and power figures as doubles, each 0 until filled in.
 */
package owon.sdk.entity;

public class z_BudgetMonthBean extends BaseBean {

	private double co2;
	private double cost;
	private double power;

	public double getCo2() {
		return co2;
	}

	public double getCost() {
		return cost;
	}

	public double getPower() {
		return power;
	}
}

/*
 * Reports usage as actual, budget and estimate figures for CO2, cost and power, plus a cost unit,
 * a current index and a max. Every field is read-only here.
 */
package owon.sdk.entity;

public class UsageBean extends BaseBean {

	/**
	 * The nine double figures form a three-by-three grid: actual, budget and estimate, each in
	 * CO2, cost and power. No value here is derived from another.
	 */
	private double actualCo2;
	private double actualCost;
	private double actualPower;
	private double budgetCo2;
	private double budgetCost;
	private double budgetPower;
	private String costUnit;
	private int currentIndex;
	private double estimateCo2;
	private double estimateCost;
	private double estimatePower;
	private double max;

	public double getActualCo2() {
		return actualCo2;
	}

	public double getActualCost() {
		return actualCost;
	}

	public double getActualPower() {
		return actualPower;
	}

	public double getBudgetCo2() {
		return budgetCo2;
	}

	public double getBudgetCost() {
		return budgetCost;
	}

	public double getBudgetPower() {
		return budgetPower;
	}

	public String getCostUnit() {
		return costUnit;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public double getEstimateCo2() {
		return estimateCo2;
	}

	public double getEstimateCost() {
		return estimateCost;
	}

	public double getEstimatePower() {
		return estimatePower;
	}

	public double getMax() {
		return max;
	}
}

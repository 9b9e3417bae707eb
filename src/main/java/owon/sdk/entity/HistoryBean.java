/*
 * Exposes co2, cost and power series as double arrays, each with its own max, plus max,
 * currentIndex and costUnit. Nothing in the class assigns these fields. The getters return the
 * arrays themselves, so edits made by a caller change the bean.
 */
package owon.sdk.entity;

public class HistoryBean extends BaseBean {

	private double[] co2;
	private double co2Max;
	private double[] cost;
	private double costMax;
	private int currentIndex;
	private double max;
	private double[] power;
	private double powerMax;
	private String costUnit;

	public double[] getCo2() {
		return co2;
	}

	public double getCo2Max() {
		return co2Max;
	}

	public double[] getCost() {
		return cost;
	}

	public double getCostMax() {
		return costMax;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public double getMax() {
		return max;
	}

	public double[] getPower() {
		return power;
	}

	public double getPowerMax() {
		return powerMax;
	}

	public String getCostUnit() {
		return costUnit;
	}
}

/*
 * Reply with the series power, cost, co2 and times, a maximum for each number series plus an
 * overall max, currentIndex and costUnit; getters only.
 */
package owon.sdk.entity;

public class CompareBean extends BaseBean {

	/**
	 * Array fields start empty, so getters return an empty array rather than null until a value is
	 * assigned.
	 */
	private double[] co2 = new double[0];
	private double co2Max;
	private double[] cost = new double[0];
	private double costMax;
	private int currentIndex;
	private double max;
	private double[] power = new double[0];
	private double powerMax;
	private String[] times = new String[0];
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

	public String[] getTimes() {
		return times;
	}

	public String getCostUnit() {
		return costUnit;
	}
}

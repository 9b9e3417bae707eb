/*
 * Exposes minCool, maxCool, minHeat, maxHeat and deadBand as ints on top of BaseBean. Nothing here
 * assigns them or checks that a min lies below its max.
 */
package owon.sdk.entity;

public class PCT503QueryTempLimitBean extends BaseBean {

	private int deadBand;
	private int maxCool;
	private int maxHeat;
	private int minCool;
	private int minHeat;

	public int getDeadBand() {
		return deadBand;
	}

	public int getMaxCool() {
		return maxCool;
	}

	public int getMaxHeat() {
		return maxHeat;
	}

	public int getMinCool() {
		return minCool;
	}

	public int getMinHeat() {
		return minHeat;
	}
}

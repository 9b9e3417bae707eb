/*
 * Exposes coolTemper and heatTemper as doubles on top of BaseBean; nothing in the class assigns
 * them.
 */
package owon.sdk.entity;

public class PCT501QueryAwayScheduleBean extends BaseBean {
	private double coolTemper;
	private double heatTemper;

	public double getCoolTemper() {
		return coolTemper;
	}

	public double getHeatTemper() {
		return heatTemper;
	}
}

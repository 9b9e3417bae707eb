/*
 * Carries a reply's two-dimensional double table, and the getter hands back the stored array
 * itself rather than a copy.
 */
package owon.sdk.entity;

public class ScheduleReturnBean extends BaseBean {
	private double[][] values;

	public double[][] getValues() {
		return values;
	}
}

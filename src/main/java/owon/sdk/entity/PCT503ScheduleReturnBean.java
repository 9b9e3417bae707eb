/*
 * Exposes a two-dimensional int array, values; the getter returns it without copying.
 */
package owon.sdk.entity;

public class PCT503ScheduleReturnBean extends BaseBean {
	private int[][] values;

	public int[][] getValues() {
		return values;
	}
}

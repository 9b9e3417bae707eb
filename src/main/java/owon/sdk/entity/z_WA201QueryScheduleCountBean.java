/*
 * Holds the 1115 count reply, its count filled by BeanConverter.
 */
package owon.sdk.entity;

public class z_WA201QueryScheduleCountBean extends BaseBean {
	private int count;

	public int getCount() {
		return count;
	}
}

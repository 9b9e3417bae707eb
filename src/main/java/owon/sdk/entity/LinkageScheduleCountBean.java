/*
 * Exposes one int, count, on top of BaseBean; nothing in the class assigns it.
 */
package owon.sdk.entity;

public class LinkageScheduleCountBean extends BaseBean {

	private int count;

	public int getCount() {
		return count;
	}
}

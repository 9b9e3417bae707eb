/*
 * Exposes awayCool and awayHeat as ints on top of BaseBean; nothing in the class assigns them.
 */
package owon.sdk.entity;

public class PCT503QueryAwayTempBean extends BaseBean {

	private int awayCool;
	private int awayHeat;

	public int getAwayCool() {
		return awayCool;
	}

	public int getAwayHeat() {
		return awayHeat;
	}
}

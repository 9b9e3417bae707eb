/*
 * Holds a read-only group number and name.
 */
package owon.sdk.entity;

public class WA201QueryStudyPairNameBean extends BaseBean {

	private int group;
	private String name;

	public int getGroup() {
		return group;
	}

	public String getName() {
		return name;
	}
}

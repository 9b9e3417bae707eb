/*
 * Holds one read-only status string, which is null until filled in.
 */
package owon.sdk.entity;

public class z_SecurityQueryStatusBean extends BaseBean {

	private String status;

	public String getStatus() {
		return status;
	}
}

/*
 * Holds the status of a 50002 push, filled by BeanConverter.
 */
package owon.sdk.entity;

public class z_UpdateWa201ScanBean extends BaseBean {

	private int status;

	public int getStatus() {
		return status;
	}
}

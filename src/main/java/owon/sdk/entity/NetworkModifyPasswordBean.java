/*
 * Exposes one int, errType, on top of BaseBean; nothing in the class assigns it.
 */
package owon.sdk.entity;

public class NetworkModifyPasswordBean extends BaseBean {

	private int errType;

	public int getErrType() {
		return errType;
	}
}

/*
 * Holds one read-only mac string, which is null until filled in.
 */
package owon.sdk.entity;

public class UDPServerBean extends BaseBean {

	private String mac;

	public String getMac() {
		return mac;
	}
}

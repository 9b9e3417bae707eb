/*
 * Exposes username and password strings on top of BaseBean; nothing in the class assigns them.
 */
package owon.sdk.entity;

public class NetworkQueryRegisterDeviceInfoBean extends BaseBean {

	private String password;
	private String username;

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}
}

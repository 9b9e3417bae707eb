/*
 * Holds a read-only username and password pair, both null until filled in.
 */
package owon.sdk.entity;

public class z_PhoneQueryRegisterFormServerBean extends BaseBean {

	private String password;
	private String username;

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}
}

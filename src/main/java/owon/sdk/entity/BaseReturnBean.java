/*
 * Adds to BaseBean an ieee string, which has no setter.
 */
package owon.sdk.entity;

public class BaseReturnBean extends BaseBean {

	private String ieee;

	public String getIeee() {
		return ieee;
	}
}

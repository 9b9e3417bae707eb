/*
 * Holds a 1116 schedule reply; BeanConverter builds value's rows by converting each nested list.
 */
package owon.sdk.entity;

public class z_WA201QueryScheduleBean extends BaseBean {

	private int ep;
	private String ieee;
	private Integer[][] value;

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public Integer[][] getValue() {
		return value;
	}
}

/*
 * Holds a read-only count together with the ieee and ep values stored with it.
 */
package owon.sdk.entity;

public class z_SmartPlugQueryScheduleCountBean extends BaseBean {

	private int count;
	private int ep;
	private String ieee;

	public int getCount() {
		return count;
	}

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}
}

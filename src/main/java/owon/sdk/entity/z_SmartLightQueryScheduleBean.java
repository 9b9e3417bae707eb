/*
 * Holds a schedule query reply: count, startNum, ep, ieee and an Integer[][] value table.
 */
package owon.sdk.entity;

public class z_SmartLightQueryScheduleBean extends BaseBean {

	private int count;
	private int ep;
	private String ieee;
	private int startNum;
	/**
	 * The boxed cells can be null, and count is not checked against the number of rows in the
	 * table.
	 */
	private Integer[][] value;

	public int getCount() {
		return count;
	}

	public int getEp() {
		return ep;
	}

	public String getIeee() {
		return ieee;
	}

	public int getStartNum() {
		return startNum;
	}

	public Integer[][] getValue() {
		return value;
	}

	public void setValue(Integer[][] value) {
		this.value = value;
	}
}

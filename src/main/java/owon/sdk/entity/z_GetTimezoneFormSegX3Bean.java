/*
 * Holds a read-only area name, a dst flag and a float timezone, which can hold fractional values
 * such as 5.5.
 */
package owon.sdk.entity;

public class z_GetTimezoneFormSegX3Bean extends BaseBean {

	private String area;
	private boolean dst;
	private float timezone;

	public String getArea() {
		return area;
	}

	public boolean isDst() {
		return dst;
	}

	public float getTimezone() {
		return timezone;
	}
}

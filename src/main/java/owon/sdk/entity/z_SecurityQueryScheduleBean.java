/*
 * Holds a schedule table as Integer[][]. The boxed cells may be null, and unboxing a null cell
 * throws.
 */
package owon.sdk.entity;

public class z_SecurityQueryScheduleBean extends BaseBean {

	private Integer[][] value;

	public Integer[][] getValue() {
		return value;
	}

	public void setValue(Integer[][] value) {
		this.value = value;
	}
}

/*
 * Exposes one string, columnname, on top of BaseBean; nothing in the class assigns it.
 */
package owon.sdk.entity;

public class PCT503QueryScheduleColumnNameBean extends BaseBean {

	private String columnname;

	public String getColumnname() {
		return columnname;
	}
}

/*
 * Holds one list entry's title, read-only and null until filled in.
 */
package owon.sdk.entity;

public class TouListBean {

	private String title;

	public String getTitle() {
		return title;
	}
}

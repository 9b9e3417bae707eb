/*
 * Wraps a single String content value with a plain getter and setter.
 */
package owon.sdk.entity;

public class SimpleBean {

	private String content;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}

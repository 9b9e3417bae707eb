/*
 * Serializable holder for a content string, a from string and an int sequence, each stored and
 * returned unchanged.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class ResponseBean implements Serializable {

	private String content;
	private String from;
	private int sequence;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}

/*
 * Exposes message fields as separate arrays, never assigned here. Their lengths are not checked
 * against each other.
 */
package owon.sdk.entity;

public class MessageListInfoBean extends BaseBean {

	private String[] content;
	private int[] id;
	private long[] time;
	private boolean[] unread;

	public String[] getContent() {
		return content;
	}

	public int[] getId() {
		return id;
	}

	public long[] getTime() {
		return time;
	}

	public boolean[] getUnread() {
		return unread;
	}
}

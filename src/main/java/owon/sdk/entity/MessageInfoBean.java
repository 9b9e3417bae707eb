/*
 * Plain holder for one message: content text, an int id, time as a long, and an unread flag.
 */
package owon.sdk.entity;

/** One message; "new" is the reply's "unread" flag, as in MessageListInfoBean. */
public class MessageInfoBean extends BaseBean {

	private String content;
	private int id;
	private boolean unread;
	private long time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * isNew and setNew read and write the unread field; no accessor is named after unread itself.
	 */
	public boolean isNew() {
		return unread;
	}

	public void setNew(boolean unread) {
		this.unread = unread;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}

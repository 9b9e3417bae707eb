/*
 * Serializable holder for a request string, a session, an int sequence and a UDP flag, each stored
 * as given.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class RequestBean implements Serializable {

	private String request;
	private int sequence;
	private String session;
	/**
	 * Starts false, so isUDP() returns false until setUDP(true) is called.
	 */
	private boolean UDP;

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public boolean isUDP() {
		return UDP;
	}

	public void setUDP(boolean UDP) {
		this.UDP = UDP;
	}
}

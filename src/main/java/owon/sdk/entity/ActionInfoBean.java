/*
 * Plain holder of three values, active, astatus and utc, each with a getter and setter; utc alone
 * is a long.
 */
package owon.sdk.entity;

public class ActionInfoBean {

	private int active;
	private int astatus;
	private long utc;

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public int getAstatus() {
		return astatus;
	}

	public void setAstatus(int astatus) {
		this.astatus = astatus;
	}

	public long getUtc() {
		return utc;
	}

	public void setUtc(long utc) {
		this.utc = utc;
	}
}

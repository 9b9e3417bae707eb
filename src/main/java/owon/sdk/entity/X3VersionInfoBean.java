/*
 * Holds two sets of update information, one marked X3 and one marked ZB, each with a size, a URL,
 * a verify string and a version, plus an x3New int. Each field has its own getter and setter.
 */
package owon.sdk.entity;

public class X3VersionInfoBean extends BaseBean {

	/**
	 * The sizes are ints, so a value above 2147483647 cannot be held. Each field starts at 0 or
	 * null.
	 */
	private int newX3Size;
	private int newZBSize;
	/**
	 * URLX3 and URLZB begin with capitals, and their accessors keep that, as getURLX3 and
	 * getURLZB.
	 */
	private String URLX3;
	private String URLZB;
	private String verifyX3;
	private String verifyZB;
	private String verX3;
	private String verZB;
	private int x3New;

	public int getNewX3Size() {
		return newX3Size;
	}

	public void setNewX3Size(int newX3Size) {
		this.newX3Size = newX3Size;
	}

	public int getNewZBSize() {
		return newZBSize;
	}

	public void setNewZBSize(int newZBSize) {
		this.newZBSize = newZBSize;
	}

	public String getURLX3() {
		return URLX3;
	}

	public void setURLX3(String URLX3) {
		this.URLX3 = URLX3;
	}

	public String getURLZB() {
		return URLZB;
	}

	public void setURLZB(String URLZB) {
		this.URLZB = URLZB;
	}

	public String getVerifyX3() {
		return verifyX3;
	}

	public void setVerifyX3(String verifyX3) {
		this.verifyX3 = verifyX3;
	}

	public String getVerifyZB() {
		return verifyZB;
	}

	public void setVerifyZB(String verifyZB) {
		this.verifyZB = verifyZB;
	}

	public String getVerX3() {
		return verX3;
	}

	public void setVerX3(String verX3) {
		this.verX3 = verX3;
	}

	public String getVerZB() {
		return verZB;
	}

	public void setVerZB(String verZB) {
		this.verZB = verZB;
	}

	public int getX3New() {
		return x3New;
	}

	public void setX3New(int x3New) {
		this.x3New = x3New;
	}
}

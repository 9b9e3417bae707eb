/*
 * Holds three read-only ints, filex3, filezb and status, each 0 until filled in.
 */
package owon.sdk.entity;

public class UpgradeX3StatusBean extends BaseBean {

	private int filex3;
	private int filezb;
	private int status;

	public int getFilex3() {
		return filex3;
	}

	public int getFilezb() {
		return filezb;
	}

	public int getStatus() {
		return status;
	}
}

/*
 * Exposes ctrlSeqOfOper and sysTypeCfg as ints on top of BaseBean; nothing in the class assigns
 * them.
 */
package owon.sdk.entity;

public class PCT503QuerySystemModeBean extends BaseBean {

	private int ctrlSeqOfOper;
	private int sysTypeCfg;

	public int getCtrlSeqOfOper() {
		return ctrlSeqOfOper;
	}

	public int getSysTypeCfg() {
		return sysTypeCfg;
	}
}

/*
 * Pairs a list of ActionInfoBean entries with three int counters, rcount, rpage and rpagecount.
 * Each is set and read on its own, and none is derived from another.
 */
package owon.sdk.entity;

import java.util.List;

public class SecurityActionListBean extends BaseBean {

	/**
	 * Held by reference: setActionInfo keeps the caller's list and getActionInfo returns that same
	 * list, so an edit through either side shows in both.
	 */
	private List<ActionInfoBean> actionInfo;
	private int rcount;
	private int rpage;
	private int rpagecount;

	public List<ActionInfoBean> getActionInfo() {
		return actionInfo;
	}

	public void setActionInfo(List<ActionInfoBean> actionInfo) {
		this.actionInfo = actionInfo;
	}

	public int getRcount() {
		return rcount;
	}

	public void setRcount(int rcount) {
		this.rcount = rcount;
	}

	public int getRpage() {
		return rpage;
	}

	public void setRpage(int rpage) {
		this.rpage = rpage;
	}

	public int getRpagecount() {
		return rpagecount;
	}

	public void setRpagecount(int rpagecount) {
		this.rpagecount = rpagecount;
	}
}

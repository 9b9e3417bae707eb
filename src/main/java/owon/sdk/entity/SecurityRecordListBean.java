/*
 * Pairs a list of LogInfoBean1 entries with three int counters, rcount, rpage and rpagecount. Each
 * has its own getter and setter and none is computed from another.
 */
package owon.sdk.entity;

import java.util.List;

public class SecurityRecordListBean extends BaseBean {

	/**
	 * The setter keeps the caller's list and the getter returns that same object, so changes made
	 * through either are shared.
	 */
	private List<LogInfoBean1> listLogInfoBeans;
	/**
	 * The counters default to 0, and nothing here checks them against the size of the list.
	 */
	private int rcount;
	private int rpage;
	private int rpagecount;

	public List<LogInfoBean1> getListLogInfoBeans() {
		return listLogInfoBeans;
	}

	public void setListLogInfoBeans(List<LogInfoBean1> listLogInfoBeans) {
		this.listLogInfoBeans = listLogInfoBeans;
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

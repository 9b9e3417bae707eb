/*
 * Holds a list of LinkageScheduleBean in schedule, plus cnt and strat ints, on top of BaseBean.
 */
package owon.sdk.entity;

import java.util.List;

public class LinkageScheduleListBean extends BaseBean {

	/**
	 * Nothing ties cnt to the size of schedule; each is set on its own.
	 */
	private int cnt;
	private List<LinkageScheduleBean> schedule;
	private int strat;

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public List<LinkageScheduleBean> getSchedule() {
		return schedule;
	}

	public void setSchedule(List<LinkageScheduleBean> schedule) {
		this.schedule = schedule;
	}

	public int getStrat() {
		return strat;
	}

	public void setStrat(int strat) {
		this.strat = strat;
	}
}

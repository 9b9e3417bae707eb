/*
 * Holds a list of GeneralLinkageScheduleBean entries plus cnt and start values, on top of
 * BaseBean.
 */
package owon.sdk.entity;

import java.util.List;

public class GeneralLinkageScheduleListBean extends BaseBean {

	/**
	 * Nothing here ties cnt to the size of schedules; each is set on its own.
	 */
	private int cnt;
	private List<GeneralLinkageScheduleBean> schedules;
	private int start;

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public List<GeneralLinkageScheduleBean> getSchedules() {
		return schedules;
	}

	public void setSchedules(List<GeneralLinkageScheduleBean> schedules) {
		this.schedules = schedules;
	}

	public void setStart(int start) {
		this.start = start;
	}
}

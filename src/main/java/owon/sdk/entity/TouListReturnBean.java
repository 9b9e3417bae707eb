package owon.sdk.entity;

import java.util.List;

/** Reply to the day profile list (1064): one entry a profile, named by its title. */
public class TouListReturnBean extends BaseBean {

	private List<TouListBean> touList;

	public List<TouListBean> getTouList() {
		return touList;
	}
}

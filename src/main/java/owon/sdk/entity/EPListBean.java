/*
 * Holds a list of DeviceInfoBean entries on top of BaseBean; the list starts empty rather than
 * null.
 */
package owon.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class EPListBean extends BaseBean {

	private List<DeviceInfoBean> epList = new ArrayList<DeviceInfoBean>();

	public List<DeviceInfoBean> getEpList() {
		return epList;
	}

	public void setEpList(List<DeviceInfoBean> epList) {
		this.epList = epList;
	}
}

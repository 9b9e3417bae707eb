/*
 * Pairs one DeviceInfoBean with a select flag that starts false. The DeviceInfoBean is held by
 * reference, not copied.
 */
package owon.sdk.entity;

public class SceneAddDeviceInfoBean {

	private DeviceInfoBean deviceInfoBean;
	private boolean select;

	public DeviceInfoBean getDeviceInfoBean() {
		return deviceInfoBean;
	}

	public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
		this.deviceInfoBean = deviceInfoBean;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

/*
 * Holds a Vector of WifiDeviceBean entries. Vector synchronizes each method call, and the same
 * list object is shared with callers by reference.
 */
package owon.sdk.entity;

import java.util.Vector;

public class WIFIQueryAPBean extends BaseBean {

	private Vector<WifiDeviceBean> wifiDeviceBeanList;

	public Vector<WifiDeviceBean> getWifiDeviceBeanList() {
		return wifiDeviceBeanList;
	}

	public void setWifiDeviceBeanList(Vector<WifiDeviceBean> wifiDeviceBeanList) {
		this.wifiDeviceBeanList = wifiDeviceBeanList;
	}
}

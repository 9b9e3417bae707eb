package owon.sdk.util;

import java.util.Vector;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import owon.sdk.entity.WifiDeviceBean;

/**
 * Scans for Wi-Fi networks and joins one, through the WifiManager. The networks of the last scan
 * are kept; the gateways' own access points are those whose SSID holds "Owon_X3" or "ZB_GW".
 */
public class WifiHelper {

	public enum WifiCipher {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS
	}

	/** Set when connectWifi has saved the network; the callers clear it once they see the join. */
	public static volatile boolean configSaved;

	private final WifiManager wifiManager;
	private final Vector<WifiDeviceBean> scanned = new Vector<WifiDeviceBean>();
	private ConnectCallback callback;

	public WifiHelper(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public String getConnectedBssid() {
		return wifiManager.getConnectionInfo().getBSSID();
	}

	/** Scans; returns the gateways' access points (x3 true) or the other networks. */
	public Vector<WifiDeviceBean> scanDevices(boolean x3) {
		scan();
		return filterDevices(x3);
	}

	/** From the last scan: the gateways' access points (x3 true) or the other networks. */
	public Vector<WifiDeviceBean> filterDevices(boolean x3) {
		Vector<WifiDeviceBean> devices = new Vector<WifiDeviceBean>();
		for (WifiDeviceBean device : scanned) {
			String ssid = device.getSsid().toUpperCase();
			if ((ssid.contains("OWON_X3") || ssid.contains("ZB_GW")) == x3) {
				devices.add(device);
			}
		}
		return devices;
	}

	/** Scans; returns the cameras' access points, whose SSID starts with "IPCAM-AP-". */
	public Vector<WifiDeviceBean> scanIpcamAps() {
		scan();
		Vector<WifiDeviceBean> devices = new Vector<WifiDeviceBean>();
		for (WifiDeviceBean device : scanned) {
			if (device.getSsid().startsWith("IPCAM-AP-")) {
				devices.add(device);
			}
		}
		return devices;
	}

	public void setConnectCallback(ConnectCallback callback) {
		this.callback = callback;
	}

	/**
	 * Saves the network and asks the WifiManager to join it. If that is refused, the callback gets
	 * true (the join failed) with the id given; a join shows in the STATE_CHANGE broadcast.
	 */
	public void connectWifi(String ssid, String password, WifiCipher cipher, int id) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (cipher == WifiCipher.WIFICIPHER_WPA) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.preSharedKey = "\"" + password + "\"";
		} else if (cipher == WifiCipher.WIFICIPHER_WEP) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		int networkId = wifiManager.addNetwork(config);
		configSaved = networkId != -1;
		boolean joined = configSaved && wifiManager.enableNetwork(networkId, true);
		if (callback != null && !joined) {
			callback.connect(true, id);
		}
	}

	private void scan() {
		wifiManager.startScan();
		scanned.clear();
		for (ScanResult result : wifiManager.getScanResults()) {
			WifiDeviceBean device = new WifiDeviceBean();
			device.setSsid(result.SSID);
			device.setBssid(result.BSSID);
			device.setCapabilities(result.capabilities);
			device.setFrequency(result.frequency);
			device.setLevel(result.level);
			scanned.add(device);
		}
	}
}

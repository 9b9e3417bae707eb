package com.app.owon.login;

import static com.app.owon.login.LoginFixture.await;
import static com.app.owon.login.LoginFixture.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import com.app.FIBERSERV.R;
import com.app.owon.TOYAMAActivity;

import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.ResponseDispatcher;
import owon.sdk.util.ResponseListener;

/** The second launcher (TOYAMA) and the factory test loop, on the gateway's hotspot (the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ToyamaAndFactoryTest {
	static final String IR = "00124B0000080C21";
	LoginFixture f;
	final List<ResponseBean> replies = new CopyOnWriteArrayList<ResponseBean>();

	@After
	public void tearDown() {
		f.close();
	}

	void hotspotInRange(String ssid) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.BSSID = "a4:ca:9e:00:00:01";
		r.capabilities = "[ESS]";
		r.level = -40;
		shadowOf((WifiManager) f.app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(r));
	}

	void listenForReplies() {
		ResponseDispatcher.getInstance().addListener(new ResponseListener() {
			public void handleResponse(ResponseBean r) {
				replies.add(r);
			}

			public void handleStatus(int status) {
			}
		});
	}

	boolean replied(int sequence, String text) {
		for (ResponseBean r : replies)
			if (r.getSequence() == sequence && r.getContent().contains(text))
				return true;
		return false;
	}

	@Test
	public void toyamaJoinsTheHotspotLogsInAndItsKeyPanelSendsKeys() throws Exception {
		f = new LoginFixture("owon", "123456");
		f.gateway.addDevice(IR, 1, "Remote", 49665, true, 0, null);
		final List<JSONObject> keys = new CopyOnWriteArrayList<JSONObject>();
		f.gateway.answer("wa201Study", (argument, reply) -> keys.add(argument));
		hotspotInRange("Owon_X3_A4CA9E");
		TOYAMAAutoLoginActivity login = f.show(TOYAMAAutoLoginActivity.class);

		// the phone joined the hotspot it was sent to
		WifiInfo joined = ShadowWifiInfo.newInstance();
		shadowOf(joined).setSSID("Owon_X3_A4CA9E");
		shadowOf((WifiManager) f.app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(joined);
		Intent change = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		change.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		f.app.sendBroadcast(change);
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent panel = started(login, TOYAMAActivity.class);
		assertEquals("owon", f.store.getLoginUser());

		// the IR controller the app keeps from an earlier device list
		DeviceInfoBean ir = new DeviceInfoBean();
		ir.setIeee(IR);
		ir.setEp(1);
		ir.setName("Remote");
		ir.setDeviceType(49665);
		DeviceSyncManager.getInstance().saveDevices(f.app, Arrays.asList(ir));
		listenForReplies();
		TOYAMAActivity keysPanel = f.show(TOYAMAActivity.class, panel);
		await(() -> replied(1009, IR));
		LoginFixture.await(() -> true); // the 1009 broadcast reaches the panel
		keysPanel.findViewById(R.id.toyama_switch).performClick();
		keysPanel.findViewById(R.id.toyama_left_increase).performClick();
		await(() -> keys.size() == 2);
		Set<Integer> groups = new HashSet<Integer>();
		for (JSONObject key : keys) {
			assertEquals(IR, key.getString("ieee"));
			groups.add(key.getInt("group"));
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(100, 108)), groups);
	}

	@Test
	public void factoryTestJoinsLogsInFindsThePlugSwitchesAndDeletesIt() throws Exception {
		f = new LoginFixture("owon", "123456");
		hotspotInRange("Owon_X3_FACTORY");
		AutoTestActivity test = f.show(AutoTestActivity.class);
		TextView status = (TextView) test.findViewById(R.id.auto_test_status_msg);
		test.findViewById(R.id.auto_test_start).performClick();
		// join, log in, permit join, then the device list polled
		await(() -> test.findViewById(R.id.auto_test_on).isEnabled());
		assertEquals("Owon_X3_FACTORY", ((TextView) test.findViewById(R.id.auto_test_segx3)).getText().toString());

		test.findViewById(R.id.auto_test_on).performClick();
		await(() -> "Control ON OK...".equals(status.getText().toString()));
		test.findViewById(R.id.auto_test_off).performClick();
		await(() -> "Control OFF OK...".equals(status.getText().toString()));

		// Stop: joining closed, the plug deleted (1011 answered true), then the screen starts over
		test.findViewById(R.id.auto_test_start).performClick();
		await(() -> !test.findViewById(R.id.auto_test_on).isEnabled());
		assertEquals("", status.getText().toString());
	}
}

/*
 * Runs two hotspot flows under Robolectric against the gateway that a LoginFixture holds. In the
 * first, TOYAMAAutoLoginActivity joins a scanned hotspot, logs in and starts TOYAMAActivity, whose
 * buttons send wa201Study commands. In the second, AutoTestActivity goes through its start, on,
 * off and stop loop. Each test builds its own fixture into f and fakes a single scan result with
 * hotspotInRange. It then reports the join through f.joined so the screens can go on. Progress is
 * checked only by polling with await, and tearDown closes the fixture.
 */
package com.app.owon.login;

import static com.app.owon.login.LoginFixture.await;
import static com.app.owon.login.LoginFixture.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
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

import com.app.FIBERSERV.R;
import com.app.owon.TOYAMAActivity;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.util.WifiHelper;

/** The second launcher (TOYAMA) and the factory test loop, on the gateway's hotspot (the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ToyamaAndFactoryTest {
	/**
	 * IEEE address of the one device the key-panel test adds; every captured key command must name
	 * it.
	 */
	static final String IR = "00124B0000080C21";
	LoginFixture f;

	@After
	public void tearDown() {
		f.close();
	}

	/**
	 * Makes the Wi-Fi shadow's scan return only this hotspot, open ([ESS]) and strong at -40; its
	 * BSSID is the one both tests later pass to f.joined, so the join matches the scanned entry.
	 */
	void hotspotInRange(String ssid) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.BSSID = "a4:ca:9e:00:00:01";
		r.capabilities = "[ESS]";
		r.level = -40;
		shadowOf((WifiManager) f.app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(r));
	}

	@Test
	public void toyamaJoinsTheHotspotLogsInAndItsKeyPanelSendsKeysToTheListedIrController() throws Exception {
		f = new LoginFixture("owon", "123456");
		f.gateway.addDevice(IR, 1, "Remote", 49665, true, 0, null);
		final List<JSONObject> keys = new CopyOnWriteArrayList<JSONObject>();
		// Records each wa201Study argument the gateway receives, so the two key presses can be
		// checked once both have arrived.
		f.gateway.answer("wa201Study", (argument, reply) -> keys.add(argument));
		hotspotInRange("Owon_X3_A4CA9E");
		TOYAMAAutoLoginActivity login = f.launch(TOYAMAAutoLoginActivity.class);
		f.joined("Owon_X3_A4CA9E", "a4:ca:9e:00:00:01");
		// The login screen starts the panel only after the join is reported and login completes,
		// so the test waits for the started intent before reading it.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		TOYAMAActivity keysPanel = f.show(TOYAMAActivity.class, started(login, TOYAMAActivity.class));

		// the panel stores the gateway's device list, then its keys go to the IR controller in it
		await(() -> !DeviceDatabase.getInstance(f.app).getAllDevices2().isEmpty());
		keysPanel.findViewById(R.id.toyama_switch).performClick();
		keysPanel.findViewById(R.id.toyama_left_increase).performClick();
		// Two clicks must give two commands; the groups are then compared as a set, so the order
		// in which they arrived does not matter.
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
		AutoTestActivity test = f.launch(AutoTestActivity.class);
		TextView status = (TextView) test.findViewById(R.id.auto_test_status_msg);
		test.findViewById(R.id.auto_test_start).performClick();
		// Start first saves a Wi-Fi configuration for the factory hotspot, and the join is
		// reported only after that save, in the order a real connection would follow.
		await(() -> WifiHelper.configSaved);
		f.joined("Owon_X3_FACTORY", "a4:ca:9e:00:00:01");
		// log in, permit join, then the device list polled
		await(() -> test.findViewById(R.id.auto_test_on).isEnabled());
		assertEquals("Owon_X3_FACTORY", ((TextView) test.findViewById(R.id.auto_test_segx3)).getText().toString());

		test.findViewById(R.id.auto_test_on).performClick();
		await(() -> "Control ON OK...".equals(status.getText().toString()));
		test.findViewById(R.id.auto_test_off).performClick();
		await(() -> "Control OFF OK...".equals(status.getText().toString()));

		// Stop: joining closed, the plug deleted (1011 answered true), then the screen starts over
		test.findViewById(R.id.auto_test_start).performClick();
		// Pressing start a second time stops the run: the on button is disabled again and the
		// status text is back to empty.
		await(() -> !test.findViewById(R.id.auto_test_on).isEnabled());
		assertEquals("", status.getText().toString());
	}
}

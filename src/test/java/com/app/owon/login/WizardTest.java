/*
 * Walks the setup wizard opened from the login screen's link along its two paths. On the Wi-Fi
 * path the user picks a scanned home network and the password length is checked. The network is
 * then sent to the gateway through setWifi while the phone moves from the home network to the
 * gateway's hotspot and back. The path ends on AutoLoginActivity with the new account in the
 * gateway's system state. On the WPS path a MAC is typed, WPSStep1 moves on by itself, an empty
 * account is refused, and the entered account is stored.
 */
package com.app.owon.login;

import static com.app.owon.login.LoginFixture.await;
import static com.app.owon.login.LoginFixture.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.FIBERSERV.R;

import owon.sdk.util.WifiHelper;

/** The setup wizard from the login screen's link: Wi-Fi setup (Step1-3) and WPS setup (WPSStep1/2). */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {
	/**
	 * One BSSID for every fake scan result and every join, so a reported join always matches a
	 * scanned entry.
	 */
	static final String BSSID = "00:11:22:33:44:55";
	LoginFixture f;

	@After
	public void tearDown() {
		f.close();
	}

	static ScanResult network(String ssid, String capabilities) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.BSSID = BSSID;
		r.capabilities = capabilities;
		r.level = -40;
		return r;
	}

	/** The phone is on this network now: the connection info and its STATE_CHANGE broadcast. */
	void joined(String ssid) {
		f.joined(ssid, BSSID);
		// Advances the main looper's clock by two seconds, so messages posted with a delay after
		// the connection change run before the test continues.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Launches the login screen and taps its "Setup wizard" link; returns the Step1 it starts. */
	Step1Activity wizardLink() {
		AutoLoginActivity login = f.launch(AutoLoginActivity.class);
		login.findViewById(R.id.login_x3wizard).performClick();
		// The Step1 screen is built from the intent the login screen started, not launched on its
		// own.
		return f.show(Step1Activity.class, started(login, Step1Activity.class));
	}

	@Test
	public void wifiSetupHandsTheHomeNetworkToTheGatewayAndRegistersTheAccount() throws Exception {
		// the login of the gateway's own hotspot
		f = new LoginFixture("device_user", "DEVICE_PASSWORD_PLACEHOLDER");
		List<JSONObject> setWifi = new CopyOnWriteArrayList<JSONObject>();
		f.gateway.answer("setWifi", (argument, reply) -> setWifi.add(argument));
		shadowOf(f.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		WifiManager wifi = (WifiManager) f.app.getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration other = new WifiConfiguration(); // a saved network named like the home one
		other.SSID = "\"HomeNet-5G\"";
		// Saved before the flow starts, so the end of the test can check that the wizard's
		// handling of saved networks leaves this one in place.
		wifi.addNetwork(other);
		// Two scanned networks, a protected home network and an open gateway hotspot; Step2 must
		// list only the first.
		shadowOf(wifi).setScanResults(Arrays.asList(network("HomeNet", "[WPA2-PSK-CCMP][ESS]"), network("Owon_X3_A1", "[ESS]")));
		joined("HomeNet");
		Step1Activity step1 = wizardLink();
		step1.findViewById(R.id.wizard_wifi_btn).performClick();
		Step2Activity step2 = f.show(Step2Activity.class, started(step1, Step2Activity.class));
		ListView list = (ListView) step2.findViewById(R.id.list_view);
		assertEquals(1, list.getAdapter().getCount()); // the gateways' own hotspots are not offered
		list.performItemClick(null, 0, 0);

		Dialog password = ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.wifi_input_password)).setText("short");
		// A five-character password is refused with the length_too_short toast and Step3 is not
		// started; the nine-character one that follows gets through.
		password.findViewById(R.id.confirm_dialog_confirm).performClick();
		assertEquals(step2.getString(R.string.length_too_short), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(step2).peekNextStartedActivity());
		((EditText) password.findViewById(R.id.wifi_input_password)).setText("homepass1");
		password.findViewById(R.id.confirm_dialog_confirm).performClick();
		Step3Activity step3 = f.show(Step3Activity.class, started(step2, Step3Activity.class));

		((EditText) step3.findViewById(R.id.wizard_user)).setText("nora");
		((EditText) step3.findViewById(R.id.wizard_password)).setText("maple909");
		step3.findViewById(R.id.wizard_start).performClick();
		// Each wait on configSaved lets the wizard save the next network before the join to it is
		// reported, first the hotspot and then the home network again.
		await(() -> WifiHelper.configSaved);
		joined("Owon_X3_A1"); // the gateway's hotspot, which gets the home Wi-Fi
		await(() -> WifiHelper.configSaved);
		joined("HomeNet"); // back on the home Wi-Fi, where the gateway registers the account
		// The wizard ends by starting the login screen; only after that are the values the gateway
		// received checked.
		await(() -> shadowOf(step3).peekNextStartedActivity() != null);
		started(step3, AutoLoginActivity.class);
		// The first setWifi command must carry the home SSID and the password accepted at the
		// dialog.
		assertEquals("HomeNet homepass1", setWifi.get(0).getString("ssid") + " " + setWifi.get(0).getString("password"));
		JSONObject system = f.gateway.state("system");
		assertEquals("nora maple909", system.getString("user") + " " + system.getString("password"));
		List<String> saved = new ArrayList<String>();
		for (WifiConfiguration c : wifi.getConfiguredNetworks())
			saved.add(c.SSID);
		// The saved network whose name only begins with the home SSID must still be there; the
		// list of saved names serves as the failure message.
		assertTrue(saved.toString(), saved.contains("\"HomeNet-5G\""));
	}

	@Test
	public void wpsSetupLogsInToTheGatewayAndStoresTheAccount() throws Exception {
		// the gateway's own account, which the WPS login uses while no account is stored
		f = new LoginFixture("gateway", "PASSWORD_PLACEHOLDER");
		// The WPS path needs only the MAC typed on Step1 before its button is pressed.
		Step1Activity step1 = wizardLink();
		((EditText) step1.findViewById(R.id.wizard_mac)).setText(LoginFixture.MAC);
		step1.findViewById(R.id.wizard_wps_btn).performClick();
		WPSStep1Activity wps = f.show(WPSStep1Activity.class, started(step1, WPSStep1Activity.class));
		// WPSStep1 goes on to WPSStep2 with no click, so the test only waits for the started
		// intent.
		await(() -> shadowOf(wps).peekNextStartedActivity() != null);
		WPSStep2Activity step2 = f.show(WPSStep2Activity.class, started(wps, WPSStep2Activity.class));
		// Pressing start while the fields are empty shows the auto_login_msg7 toast, and the
		// account is typed only afterwards.
		step2.findViewById(R.id.wizard_start).performClick();
		assertEquals(step2.getString(R.string.auto_login_msg7), ShadowToast.getTextOfLatestToast());
		((EditText) step2.findViewById(R.id.wizard_user)).setText("nora");
		((EditText) step2.findViewById(R.id.wizard_password)).setText("maple909");
		step2.findViewById(R.id.wizard_start).performClick();
		await(() -> shadowOf(step2).peekNextStartedActivity() != null);
		started(step2, AutoLoginActivity.class);
		assertEquals(step2.getString(R.string.wizard_done), ShadowToast.getTextOfLatestToast());
		// The fixture's settings store must now hold the account typed on WPSStep2.
		assertEquals("nora maple909", f.store.getLoginUser() + " " + f.store.getLoginPass());
	}
}

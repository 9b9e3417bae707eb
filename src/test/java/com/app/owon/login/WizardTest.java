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
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.FIBERSERV.R;

import owon.sdk.entity.WifiDeviceBean;

/** The setup wizard: Wi-Fi setup (Step1, Step2, Step3) and WPS setup (Step1, WPSStep1, WPSStep2). */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {
	LoginFixture f;

	@After
	public void tearDown() {
		f.close();
	}

	static ScanResult network(String ssid, String capabilities) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.BSSID = "00:11:22:33:44:55";
		r.capabilities = capabilities;
		r.level = -40;
		return r;
	}

	@Test
	public void wifiSetupJoinsTheHomeNetworkAndHandsItToStep3() throws Exception {
		f = new LoginFixture("alice", "secret");
		Step1Activity step1 = f.show(Step1Activity.class);
		step1.findViewById(R.id.wizard_wifi_btn).performClick();
		Intent toStep2 = started(step1, Step2Activity.class);

		shadowOf(f.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		WifiManager wifi = (WifiManager) f.app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(network("HomeNet", "[WPA2-PSK-CCMP][ESS]"), network("Owon_X3_A1", "[ESS]")));
		Step2Activity step2 = f.show(Step2Activity.class, toStep2);
		ListView list = (ListView) step2.findViewById(R.id.list_view);
		assertEquals(1, list.getAdapter().getCount()); // the gateways' own hotspots are not offered
		list.performItemClick(null, 0, 0);

		Dialog password = ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.wifi_input_password)).setText("short");
		password.findViewById(R.id.confirm_dialog_confirm).performClick();
		assertEquals(step2.getString(R.string.length_too_short), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(step2).peekNextStartedActivity());

		((EditText) password.findViewById(R.id.wifi_input_password)).setText("password1");
		password.findViewById(R.id.confirm_dialog_confirm).performClick();
		await(() -> shadowOf(step2).peekNextStartedActivity() != null);
		Intent toStep3 = started(step2, Step3Activity.class);
		WifiDeviceBean home = (WifiDeviceBean) toStep3.getSerializableExtra("homewifi");
		assertEquals("HomeNet", home.getSsid());
		assertEquals("password1", home.getPassword());

		Step3Activity step3 = f.show(Step3Activity.class, toStep3);
		assertTrue(((TextView) step3.findViewById(R.id.wizard_ssid)).getText().toString().contains("HomeNet"));
	}

	@Test
	public void wpsSetupGoesOnToStep2OnceTheGatewayLogsIn() throws Exception {
		// the gateway's own account, which the WPS login uses while no account is stored
		f = new LoginFixture("gateway", "PASSWORD_PLACEHOLDER");
		Step1Activity step1 = f.show(Step1Activity.class);
		step1.findViewById(R.id.wizard_wps_btn).performClick();
		assertEquals(step1.getString(R.string.wizard_enter_mac), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(step1).peekNextStartedActivity());

		((EditText) step1.findViewById(R.id.wizard_mac)).setText(LoginFixture.MAC);
		step1.findViewById(R.id.wizard_wps_btn).performClick();
		Intent toWps = started(step1, WPSStep1Activity.class);
		assertEquals(LoginFixture.MAC, toWps.getSerializableExtra("mac"));

		WPSStep1Activity wps = f.show(WPSStep1Activity.class, toWps);
		await(() -> shadowOf(wps).peekNextStartedActivity() != null);
		started(wps, WPSStep2Activity.class);
		assertEquals(LoginFixture.MAC, f.store.getMac());
	}
}

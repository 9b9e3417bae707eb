/*
 * Runs the login screen against LoginFixture's gateway and settings on localhost, checking which
 * path each login takes. Store login mode 3 goes with a TLS connection (SSLSocket) and is used on
 * a first login or on mobile data. Mode 2 goes with a plain LAN socket after an earlier login, and
 * mode 1 with the hotspot button. Each test builds its fixture, either through open or directly,
 * and tearDown closes it. Errors are checked as confirm-dialog or toast texts, and as the absence
 * of a started main screen.
 */
package com.app.owon.login;

import static com.app.owon.login.LoginFixture.await;
import static com.app.owon.login.LoginFixture.dialogText;
import static com.app.owon.login.LoginFixture.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;


import javax.net.ssl.SSLSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.devicelist.DeviceTests;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import owon.sdk.core.CommandChannel;
import owon.sdk.entity.ResponseBean;

/**
 * The login screen against the gateway stand-in, started from the launcher with nothing else created:
 * relay, LAN, hotspot and QR logins, logout and a new start, and their errors.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginActivityTest {
	/**
	 * Set by every test; tearDown relies on it being non-null.
	 */
	LoginFixture f;

	@After
	public void tearDown() {
		f.close();
	}

	/**
	 * A fresh fixture resets the static listeners and database before the login screen is launched
	 * from its launcher entry.
	 */
	AutoLoginActivity open(String user, String pass) throws Exception {
		f = new LoginFixture(user, pass);
		return f.launch(AutoLoginActivity.class);
	}

	@Test
	public void firstLoginGoesThroughTheRelayAndTheEnergyPageListsThePlugs() throws Exception {
		AutoLoginActivity a = open("alice", "secret");
		// Added before logging in, so the energy page must list this plug beside the fixture's
		// Kettle.
		f.gateway.addDevice("00124B000008000A", 1, "Heater", 9, true, 0, new JSONObject().put("switchgear", "on"));
		MainActivity main = f.show(MainActivity.class, LoginFixture.login(a, "alice", "secret"));
		// No login info is stored yet, so this first login goes through the TLS relay.
		assertTrue(CommandChannel.tcpClient.getConnection() instanceof SSLSocket);
		assertEquals(3, f.store.getLoginMode());
		assertTrue(f.store.getLoginFlag());

		// The energy button is tapped with the sliding menu opened first.
		main.mSlidingMenu.showMenu();
		main.findViewById(R.id.energy_btn).performClick();
		await(() -> main.findViewById(R.id.temperature_scrollView) != null);
		ListView plugs = ((PullToRefreshListView) main.findViewById(R.id.temperature_scrollView)).getRefreshableView();
		// Rows arrive asynchronously after the page loads, hence the poll.
		await(() -> DeviceTests.row(plugs, "Kettle") != null && DeviceTests.row(plugs, "Heater") != null);
	}

	@Test
	public void wrongPasswordShowsLoginFailedAndTheRightOneThenLogsIn() throws Exception {
		AutoLoginActivity a = open("alice", "secret");
		// A stored login for this gateway's MAC makes the attempt go straight to the LAN gateway,
		// which rejects the password.
		f.store.addLoginInfo("alice", "secret", LoginFixture.MAC); // logged in here before
		LoginFixture.tapLogin(a, "alice", "wrongpass");
		await(() -> dialogText().contains(a.getString(R.string.auto_login_err2_msg1)));
		// The failure must neither start the main screen nor close the login screen.
		assertNull(shadowOf(a).peekNextStartedActivity());
		assertFalse(a.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();
		LoginFixture.login(a, "alice", "secret");
	}

	@Test
	public void afterLogoutAndAfterLeavingTheAppTheNextLoginGoesOverTheLan() throws Exception {
		f = new LoginFixture("alice", "secret");
		MainActivity main = f.show(MainActivity.class, f.login());
		main.doLogout();
		// Logout must reopen the login screen with the account name kept.
		AutoLoginActivity again = f.show(AutoLoginActivity.class, started(main, AutoLoginActivity.class));
		assertEquals("alice", ((EditText) again.findViewById(R.id.user_name)).getText().toString());
		main = f.show(MainActivity.class, LoginFixture.login(again, "alice", "secret"));
		assertEquals(2, f.store.getLoginMode());
		assertFalse(CommandChannel.tcpClient.getConnection() instanceof SSLSocket);

		// back twice leaves the app with its session open; the next start logs in again
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(main.isFinishing());
		// Clearing the mode makes the mode-2 check below prove that the restarted login set it
		// again.
		f.store.setLoginMode(0);
		AutoLoginActivity restarted = f.launch(AutoLoginActivity.class);
		assertEquals("alice", ((EditText) restarted.findViewById(R.id.user_name)).getText().toString());
		LoginFixture.login(restarted, "alice", "secret");
		assertEquals(2, f.store.getLoginMode());
	}

	@Test
	public void emptyOrShortFieldsAreRefused() throws Exception {
		AutoLoginActivity a = open("alice", "secret");
		// Each refusal is checked on the newest toast.
		LoginFixture.tapLogin(a, "", "secret");
		assertEquals(a.getString(R.string.auto_login_msg7), ShadowToast.getTextOfLatestToast());
		LoginFixture.tapLogin(a, "alice", "");
		assertEquals(a.getString(R.string.auto_login_msg8), ShadowToast.getTextOfLatestToast());
		// Clears the toast so the next check cannot pass on the toast shown just before it.
		ShadowToast.reset();
		// A five-character password gets the same message as an empty one.
		LoginFixture.tapLogin(a, "alice", "12345");
		assertEquals(a.getString(R.string.auto_login_msg8), ShadowToast.getTextOfLatestToast());
		// Gives a wrongly started login time to take the client out of waiting.
		Thread.sleep(300);
		assertTrue(CommandChannel.tcpClient.isWaiting()); // no login was started
	}

	@Test
	public void gatewayNotFoundOnLanNorCloudShowsRetry() throws Exception {
		AutoLoginActivity a = open("alice", "secret");
		f.store.addLoginInfo("alice", "secret", LoginFixture.MAC);
		// With the gateway stopped, neither its LAN port nor its relay answers.
		f.gateway.stop();
		LoginFixture.tapLogin(a, "alice", "secret");
		await(() -> dialogText().contains(a.getString(R.string.auto_config_err1)));
		assertNull(shadowOf(a).peekNextStartedActivity());
	}

	@Test
	public void cloudLoginGoesThroughTheTlsRelay() throws Exception {
		AutoLoginActivity a = open("alice", "secret");
		// Mobile data leaves only the cloud relay, so the login uses mode 3.
		f.network(ConnectivityManager.TYPE_MOBILE);
		LoginFixture.tapLogin(a, "alice", "secret");
		LoginFixture.awaitMain(a);
		assertTrue(CommandChannel.tcpClient.getConnection() instanceof SSLSocket);
		assertEquals(3, f.store.getLoginMode());
	}

	@Test
	public void hotspotLoginUsesTheApAddress() throws Exception {
		AutoLoginActivity a = open("owon", "123456"); // the hotspot's fixed account, at the AP address setting
		a.findViewById(R.id.ap_login).performClick();
		LoginFixture.awaitMain(a);
		assertEquals(1, f.store.getLoginMode());
	}

	@Test
	public void qrCodeRecoversTheAccountAndLogsIn() throws Exception {
		AutoLoginActivity a = open("alice", "secret");
		a.findViewById(R.id.login_forget).performClick();
		// The forget-password button opens the QR scanner with "textview" set to 0.
		Intent scan = started(a, MipcaCaptureActivity.class);
		assertEquals(0, scan.getIntExtra("textview", -1));

		MipcaCaptureActivity capture = f.show(MipcaCaptureActivity.class, scan);
		// The code carries the fixture's MAC in the text form the scanner reads.
		BitMatrix code = new QRCodeWriter().encode("MAC:" + LoginFixture.MAC + " INC:X", BarcodeFormat.QR_CODE, 200, 200);
		byte[] frame = new byte[200 * 200];
		// Builds a 200×200 luminance frame, row by row at index y*200+x: dark modules become 0 and
		// light ones 255.
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				frame[y * 200 + x] = (byte) (code.get(x, y) ? 0 : 255);
		assertFalse(capture.decodeFrame(new byte[200 * 200], 200, 200)); // a blank frame reads nothing
		assertTrue(capture.decodeFrame(frame, 200, 200));
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// The scanner's result is handed back to the login screen as if Android returned it.
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());

		// 1198: the registration server's answer for this MAC
		await(() -> dialogText().contains("alice") && dialogText().contains("secret"));
		// Confirming copies the recovered account into the fields; the login then goes on to the
		// main screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		assertEquals("alice", ((EditText) a.findViewById(R.id.user_name)).getText().toString());
		LoginFixture.awaitMain(a);
	}

	@Test
	public void connectionErrorsBroadcastReachTheScreen() throws Exception {
		AutoLoginActivity a = open("alice", "secret");
		// 40014 shows the same dialog as a wrong password.
		send(40014);
		assertTrue(dialogText().contains(a.getString(R.string.auto_login_err2_msg1)));
		send(40021); // the session is gone: the screen closes
		assertTrue(a.isFinishing());
	}

	/** A reply or error as the connection broadcasts it. */
	void send(int sequence) {
		// Only the sequence is set; the screen chooses its reaction from that number alone.
		ResponseBean r = new ResponseBean();
		r.setSequence(sequence);
		// The package restriction keeps the broadcast inside the app's own receivers.
		f.app.sendBroadcast(new Intent("com.owon.message").putExtra("message", r).setPackage(f.app.getPackageName()));
		// Broadcasts are delivered on the main looper, so it is run until idle before the caller's
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

/*
 * Runs AboutActivity against a logged-in gateway stub and an UpdateFeedStub server that serves the
 * app and gateway version feeds and their files. setUp stores the feed's address as both the
 * update and the firmware server, so the activity must be built after setUp. tearDown stops the
 * activity first, then the feed, then the gateway session. Tests put feed documents at fixed
 * paths, wait for the version labels to change, then click through the update dialogs. One test
 * checks WebViewActivity separately.
 */
package com.app.owon.setting.activity;

import static com.app.owon.setting.SettingsStandIns.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.setting.SettingsStandIns;
import com.app.owon.widget.ConfirmDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import owon.gateway.UpdateFeedStub;

/** Versions, the app update from the update feed and the gateway firmware upgrade (1200, 50009). */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	/**
	 * Paths under the feed's root where the app and gateway version documents are placed for the
	 * activity to fetch.
	 */
	static final String APP_FEED = "download/app/android/phone/version.xml";
	static final String GATEWAY_FEED = "download/gateway/x3/103VG/version.xml";
	final SettingsStandIns standIns = new SettingsStandIns();
	final UpdateFeedStub feed = new UpdateFeedStub();
	ActivityController<AboutActivity> controller;

	@Before
	public void setUp() throws Exception {
		standIns.start();
		feed.start(0, 0);
		// The stored servers use the HTTPS address, while the file URLs written into the feeds use
		// getHttpUrl.
		standIns.store.setUpdateServer(feed.getHttpsUrl());
		standIns.store.setFirmwareServer(feed.getHttpsUrl());
	}

	@After
	public void tearDown() {
		// Only open() sets controller, so a test that builds its activity directly, such as the
		// WebView one, skips this step.
		if (controller != null)
			controller.pause().stop().destroy();
		feed.stop();
		standIns.stop();
	}

	/**
	 * Keeps the controller so tearDown can take the activity through pause, stop and destroy.
	 */
	AboutActivity open() {
		controller = Robolectric.buildActivity(AboutActivity.class).setup();
		return controller.get();
	}

	static String text(AboutActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void offersDownloadsAndInstallsANewerApp() throws Exception {
		byte[] apk = "a new app".getBytes(StandardCharsets.UTF_8);
		feed.put("files/app-2.apk", apk);
		// Version 2 is offered as an update, while the next test shows that version 1 is not. The
		// URL points back at the apk stored just above.
		feed.put(APP_FEED, ("<update><version>2</version><name>app-2.apk</name><url>" + feed.getHttpUrl()
				+ "files/app-2.apk</url></update>").getBytes(StandardCharsets.UTF_8));
		// Storage permissions and a mounted external storage are set up before the activity opens,
		// because the apk is written to external storage.
		shadowOf(standIns.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final AboutActivity activity = open();
		await(() -> text(activity, R.id.about_appnewver).endsWith("app-2.apk"));

		activity.findViewById(R.id.about_appnewver).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download runs asynchronously, so the test peeks without consuming until a start is
		// recorded, then takes that intent.
		await(() -> shadowOf(standIns.app).peekNextStartedActivity() != null);
		Intent install = shadowOf(standIns.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file must match the served bytes exactly, under download/ with the name given
		// in the feed.
		assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "download/app-2.apk").toPath()));
	}

	@Test
	public void showsNoUpdatesWhenTheFeedsHoldNoNewerVersion() throws Exception {
		feed.put(APP_FEED, "<update><version>1</version><name>app-1.apk</name><url>x</url></update>".getBytes(StandardCharsets.UTF_8));
		// App version 1 and gateway version 0 are both treated as no update, so both labels should
		// show the no-updates string.
		feed.put(GATEWAY_FEED, "<update><version>0</version></update>".getBytes(StandardCharsets.UTF_8));
		final AboutActivity activity = open();
		final String none = activity.getString(R.string.no_available_updates);
		await(() -> none.equals(text(activity, R.id.about_appnewver)) && none.equals(text(activity, R.id.about_x3newver)));
		// The installed gateway version does not come from the feed: the label reads 1.0.0 even
		// though the feed says 0.
		assertEquals(activity.getString(R.string.text_x3_version) + " : 1.0.0", text(activity, R.id.about_x3oldver));
	}

	@Test
	public void upgradesTheGatewayFirmwareWithProgress() throws Exception {
		// Zero-filled images of 5000 and 3000 bytes, matching the filex3size and filezbsize values
		// in the feed below.
		feed.put("files/x3.bin", new byte[5000]);
		feed.put("files/zb.bin", new byte[3000]);
		feed.put(GATEWAY_FEED, ("<update><version>5</version><filex3>X3-2.0</filex3><filezb>ZB-2.0</filezb>"
				+ "<filex3size>5000</filex3size><filezbsize>3000</filezbsize><urlx3>" + feed.getHttpUrl() + "files/x3.bin</urlx3>"
				+ "<urlzb>" + feed.getHttpUrl() + "files/zb.bin</urlzb><verifyx3>1</verifyx3><verifyzb>2</verifyzb></update>")
				.getBytes(StandardCharsets.UTF_8));
		final AboutActivity activity = open();
		// Once the feed is parsed, the label shows both new firmware names, one per line.
		await(() -> text(activity, R.id.about_x3newver).endsWith("X3-2.0\nZB-2.0"));

		activity.findViewById(R.id.about_x3newver).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final String done = activity.getString(R.string.about_x3upgrade_upgradewait_title);
		// The upgrade is finished when a ConfirmDialog shows the wait title. The instanceof check
		// runs first, so the title lookup never happens on the AlertDialog that started the
		// upgrade.
		await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing()
				&& done.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_title)).getText().toString()));
	}

	@Test
	public void webViewOpensTheGivenPageWithItsTitle() {
		// WebViewActivity takes the page address in the ip extra and the title in the title extra.
		// It is built directly, so controller stays null.
		Intent intent = new Intent(standIns.app, WebViewActivity.class).putExtra("ip", "http://127.0.0.1/privacy.html").putExtra("title", "Privacy");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("http://127.0.0.1/privacy.html", shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
		// The title is shown as the text view's hint, not as its text.
		assertEquals("Privacy", ((TextView) web.findViewById(R.id.title_tv)).getHint().toString());
	}
}

package com.app.owon.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;

import owon.gateway.GatewayStub;
import owon.sdk.core.CommandChannel;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.ResponseDispatcher;
import owon.sdk.util.SettingsStore;
import owon.sdk.util.WifiHelper;

/**
 * The login stand-ins on 127.0.0.1: the gateway (one account, a plug in its device list), its
 * UDP search, LAN port and TLS relay, and the settings pointed at them. The app creates its own
 * connection: launch() starts a screen from its launcher entry and login() logs in through the login
 * screen. Activities built here are quieted and destroyed by close().
 */
public class LoginFixture {
	public static final String MAC = "00124B0001A2B3C4", PLUG = "00124B0000080009";
	public final Application app = RuntimeEnvironment.getApplication();
	public final SettingsStore store = new SettingsStore(app, "owon_info");
	public final GatewayStub gateway;
	public final String user, pass;
	private final List<ActivityController<?>> built = new ArrayList<ActivityController<?>>();

	public LoginFixture(String user, String pass) throws Exception {
		this(MAC, user, pass);
	}

	public LoginFixture(String mac, String user, String pass) throws Exception {
		this.user = user;
		this.pass = pass;
		// the reply listeners and the database of earlier tests' screens
		Field listeners = ResponseDispatcher.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		((List<?>) listeners.get(null)).clear();
		Field db = DeviceDatabase.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
		WifiHelper.configSaved = false;
		// Robolectric fills the process list that the screens' foreground check reads when this
		// test's app first asks for the ActivityManager
		app.getSystemService(Context.ACTIVITY_SERVICE);

		gateway = new GatewayStub(mac, user, pass);
		gateway.addDevice(PLUG, 1, "Kettle", 9, true, 0, new JSONObject().put("switchgear", "off"));
		gateway.start(0, 0, 0);
		pointAt(gateway);
	}

	/**
	 * Points the app's host settings at a started gateway stand-in (one with every page), on Wi-Fi,
	 * past the first start and the weekly update check.
	 */
	public static void pointAt(GatewayStub gateway) throws Exception {
		SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication(), "owon_info");
		gateway.state("system").put("deviceType", 1);
		store.setLoginServer("localhost");
		store.setRelayPort(gateway.getRelayPort());
		store.setLanPort(gateway.getLanPort());
		store.setApHost("127.0.0.1");
		store.setSearchGroup("127.0.0.1");
		store.setSearchPort(gateway.getUdpPort());
		DatagramSocket free = new DatagramSocket(0);
		store.setSearchReplyPort(free.getLocalPort());
		free.close();
		// not the first start, and the weekly update check is done
		store.setFirstOpen(0);
		store.setUpdateTime(System.currentTimeMillis());
		network(ConnectivityManager.TYPE_WIFI);
	}

	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** The phone is on this network now: the connection info and its STATE_CHANGE broadcast. */
	public void joined(String ssid, String bssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		Intent change = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		change.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(change);
	}

	/** Starts the screen as the launcher does, through its MAIN/LAUNCHER entry in the manifest. */
	public <T extends Activity> T launch(Class<T> type) {
		return shown(launcher(type));
	}

	public static <T extends Activity> ActivityController<T> launcher(Class<T> type) {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0))
			if (entry.activityInfo.name.equals(type.getName()))
				return Robolectric.buildActivity(type, main.setClassName(app, type.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
		throw new AssertionError(type.getName() + " has no launcher entry");
	}

	/**
	 * Points the settings at the started gateway stand-in (of MAC) and logs in from the launcher, as a
	 * user does, over the LAN where this phone logged in before.
	 */
	public static Intent login(GatewayStub gateway, String user, String pass) throws Exception {
		pointAt(gateway);
		new SettingsStore(RuntimeEnvironment.getApplication(), "owon_info").addLoginInfo(user, pass, MAC);
		ActivityController<AutoLoginActivity> screen = launcher(AutoLoginActivity.class);
		Intent main = login(screen.get(), user, pass);
		screen.pause().stop().destroy();
		return main;
	}

	/** Types the account on the login screen and taps Log in. */
	static void tapLogin(AutoLoginActivity screen, String user, String pass) {
		((EditText) screen.findViewById(R.id.user_name)).setText(user);
		((EditText) screen.findViewById(R.id.password)).setText(pass);
		screen.findViewById(R.id.login_btn).performClick();
	}

	/** Waits for the login screen to start the main screen, and returns its intent. */
	static Intent awaitMain(Activity screen) throws Exception {
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		shadowOf(screen).getNextStartedActivityForResult(); // the same start, kept in a list of its own
		return started(screen, MainActivity.class);
	}

	/** Types the account on the login screen and taps Log in; returns the main screen it starts. */
	public static Intent login(AutoLoginActivity screen, String user, String pass) throws Exception {
		tapLogin(screen, user, pass);
		return awaitMain(screen);
	}

	/** Logs in as a user does, from the launcher; returns the main screen's intent. */
	public Intent login() throws Exception {
		return login(launch(AutoLoginActivity.class), user, pass);
	}

	public <T extends Activity> T show(Class<T> type, Intent intent) {
		return shown(Robolectric.buildActivity(type, intent).setup());
	}

	/** The screens that finished are destroyed, as Android does, before the next one shows. */
	private <T extends Activity> T shown(ActivityController<T> c) {
		for (ActivityController<?> old : built)
			if (old.get().isFinishing() && !old.get().isDestroyed())
				old.pause().stop().destroy();
		built.add(c);
		return c.get();
	}

	public <T extends Activity> T show(Class<T> type) {
		return show(type, new Intent(app, type));
	}

	/** The activity the screen started last, checked to be of this type. */
	public static Intent started(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("started " + next, next != null && type.getName().equals(next.getComponent().getClassName()));
		return next;
	}

	/** The message of the dialog shown last (a ConfirmDialog). */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView message = d == null ? null : (TextView) d.findViewById(R.id.confirm_dialog_message);
		return message == null ? "" : message.getText().toString();
	}

	/** Runs the main looper until the condition holds (20 s at most). */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		assertTrue("condition not met", condition.call());
	}

	public void close() {
		if (CommandChannel.tcpClient != null)
			CommandChannel.tcpClient.closeByUser();
		for (int i = built.size() - 1; i >= 0; i--) {
			quiet(built.get(i).get());
			try {
				built.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished and destroyed by the test
			}
		}
		CommandChannel.tcpClient = null;
		gateway.stop();
	}

	/**
	 * A screen's commanders (its own and its pages') keep their poll timeouts after the screen is
	 * gone; they report nothing more.
	 */
	private static void quiet(Activity screen) {
		quietCommanders(screen);
		if (screen instanceof FragmentActivity)
			for (Fragment page : ((FragmentActivity) screen).getSupportFragmentManager().getFragments())
				quietCommanders(page);
	}

	private static void quietCommanders(Object screen) {
		for (Class<?> c = screen.getClass(); c != Object.class; c = c.getSuperclass())
			for (Field field : c.getDeclaredFields())
				if (field.getType() == DeviceCommander.class && !Modifier.isStatic(field.getModifiers())) {
					try {
						field.setAccessible(true);
						DeviceCommander commander = (DeviceCommander) field.get(screen);
						if (commander != null) {
							commander.stopPolling();
							commander.setListener(null);
						}
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
	}
}

package com.app.owon.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import com.app.FIBERSERV.R;

import owon.gateway.GatewayStub;
import owon.sdk.command.TcpClient;
import owon.sdk.core.CommandChannel;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.ResponseDispatcher;
import owon.sdk.util.SettingsStore;
import owon.sdk.util.WifiHelper;

/**
 * The stand-ins of issue 8 on 127.0.0.1: the gateway (one account, a plug in its device list), its
 * UDP search, LAN port and TLS relay, the settings pointed at them, and the shared connection
 * waiting for a login. Activities built here are quieted and destroyed by close().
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
		gateway.state("system").put("deviceType", 1);
		gateway.addDevice(PLUG, 1, "Kettle", 9, true, 0, new JSONObject().put("switchgear", "off"));
		gateway.start(0, 0, 0);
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

		TcpClient client = new TcpClient();
		CommandChannel.AccountCache = client;
		client.setContext(app);
		while (!client.isWaiting())
			Thread.sleep(10);
	}

	public void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** Logs the shared connection in, as a login screen leaves it. */
	public void login() throws Exception {
		store.setLoginUser(user);
		store.setLoginPass(pass);
		CommandChannel.AccountCache.setUdpMode(true);
		CommandChannel.AccountCache.reconfigure("127.0.0.1", "", user, pass, false, false);
		await(() -> CommandChannel.AccountCache.getConnectState() == 2);
		CommandChannel.AccountCache.setUdpMode(false);
	}

	public <T extends Activity> T show(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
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
		CommandChannel.AccountCache.closeByUser();
		for (int i = built.size() - 1; i >= 0; i--) {
			quiet(built.get(i).get());
			try {
				built.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished and destroyed by the test
			}
		}
		CommandChannel.AccountCache = null;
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

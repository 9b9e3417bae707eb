package com.app.owon.security;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.app.owon.widget.AppManager;
import com.app.owon.login.LoginFixture;

import owon.gateway.GatewayStub;
import owon.gateway.SecurityRecordServletStub;
import owon.gateway.SecurityStub;
import owon.sdk.core.CommandChannel;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.util.ResponseDispatcher;
import owon.sdk.util.SettingsStore;

/**
 * The security stand-ins on 127.0.0.1: the gateway (with its security part) holding two door
 * sensors (the first reporting an alarm, tamper and low battery), a motion sensor, two sirens, a light and a plug, a logged-in connection to it, and on
 * request the HTTPS SecurityRecordServlet.
 */
public class SecurityFixture {
	public static final String USER = "alice", PASS = "secret";
	public static final String DOOR = "00124B0000000021", DOOR2 = "00124B0000000022", MOTION = "00124B0000000013",
			SIREN = "00124B0000000549", SIREN2 = "00124B0000000550", LIGHT = "00124B0000000101", PLUG = "00124B0000000009";
	public final GatewayStub gateway = new GatewayStub("00124B0001A2B3C4", USER, PASS);
	public final SecurityStub security = new SecurityStub(gateway);
	public SecurityRecordServletStub servlet;
	public final Application app = RuntimeEnvironment.getApplication();
	public final SettingsStore store = new SettingsStore(app, "owon_info");
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	public SecurityFixture() throws Exception {
		Field instance = DeviceDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// screens of earlier tests are gone: their commanders must not take this test's replies, and
		// what the closing connections of those tests posted to them is delivered and dropped here
		Thread.sleep(300);
		clearListeners();
		for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			try {
				shadowOf(Looper.getMainLooper()).idle();
			} catch (RuntimeException e) {
				// a screen of an earlier test failing on its own late message
			}
		}
		DeviceSyncManager.getInstance().clear();
		AppManager.getInstance().setDeviceListLoaded(false);
		// open, tampered with and low on battery
		gateway.addDevice(DOOR, 1, "Front door", 1026, true, 21, new org.json.JSONObject().put("status", 1 | 4 | 8));
		gateway.addDevice(DOOR2, 1, "Back door", 1026, true, 21, null);
		gateway.addDevice(MOTION, 1, "Hall motion", 1026, true, 13, null);
		gateway.addDevice(SIREN, 1, "Siren one", 1027, true, 549, null);
		gateway.addDevice(SIREN2, 1, "Siren two", 1027, true, 549, null);
		gateway.addDevice(LIGHT, 1, "Lamp", 257, true, 0, null);
		gateway.addDevice(PLUG, 1, "Kettle", 9, true, 0, null);
		gateway.start(0, 0, 0);
		LoginFixture.login(gateway, USER, PASS);
	}

	/** Starts a screen (intent may be null); close() destroys it. */
	public <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> screen = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
		screens.add(screen);
		return screen.setup().get();
	}

	public void startServlet() throws Exception {
		servlet = new SecurityRecordServletStub(USER, PASS);
		servlet.start(0);
		store.setHttpServer(servlet.getUrl());
	}

	/** The device list as the app keeps it after a 1009 reply. */
	public void saveDevices() {
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		list.add(device(DOOR, "Front door", 1026, 21));
		list.add(device(DOOR2, "Back door", 1026, 21));
		list.add(device(MOTION, "Hall motion", 1026, 13));
		list.add(device(SIREN, "Siren one", 1027, 549));
		list.add(device(LIGHT, "Lamp", 257, 0));
		list.add(device(PLUG, "Kettle", 9, 0));
		DeviceSyncManager.getInstance().saveDevices(app, list);
	}

	private static DeviceInfoBean device(String ieee, String name, int type, int zone) {
		DeviceInfoBean d = new DeviceInfoBean();
		d.setIeee(ieee);
		d.setEp(1);
		d.setName(name);
		d.setDeviceType(type);
		d.setIasZone(zone);
		d.setLinkStatus(true);
		return d;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		assertTrue("condition not met", condition.call());
	}

	/** The list's row at this adapter position after a layout pass, as the screen shows it. */
	public static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A layout pass of a phone-sized screen. */
	public static void layout(View screen) {
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
	}

	/** Lets replies that are not awaited arrive. */
	public static void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	static void clearListeners() throws Exception {
		Field listeners = ResponseDispatcher.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		((List<?>) listeners.get(null)).clear();
	}

	public void close() throws Exception {
		for (ActivityController<?> screen : screens)
			screen.destroy();
		// the connection's closing status goes to no screen, now or after the next test began
		clearListeners();
		CommandChannel.tcpClient.closeByUser();
		Thread.sleep(300);
		CommandChannel.tcpClient = null;
		gateway.stop();
		if (servlet != null)
			servlet.stop();
	}
}

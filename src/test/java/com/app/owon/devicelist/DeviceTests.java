/*
 * A shared fixture for the device page tests. start clears statics the app keeps between tests,
 * seeds a GatewayStub and a HomeStub with named devices, marks the app as in the foreground, and
 * logs in. open then builds MainActivity on a chosen left-menu page. stop tears down the activity,
 * the dispatcher listeners and the connection before stopping the gateway. The static helpers lay
 * out lists before searching rows by displayed text, simulate a pull gesture, and poll the main
 * looper until a condition holds. start must come before open, and stop after each test.
 */
package com.app.owon.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.owon.MainActivity;
import com.app.owon.login.LoginFixture;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import owon.gateway.GatewayStub;
import owon.gateway.HomeStub;
import owon.sdk.core.CommandChannel;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.util.ResponseDispatcher;
import owon.sdk.util.SettingsStore;

/**
 * Setup shared by the device screen tests: the gateway stand-in with several plugs, lights and
 * sensors on 127.0.0.1, logged in, and the main screen opened on a left-menu page.
 */
public class DeviceTests {
	/**
	 * IEEE addresses of the seeded devices. Tests use them to read or change a device's record on
	 * the HomeStub.
	 */
	public static final String PLUG = "00124B0000000901", PLUG2 = "00124B0000000902";
	public static final String TRACK = "00124B000000FF51", TRACK2 = "00124B000000FF52";
	public static final String CT = "00124B0000000D01", CT2 = "00124B0000000D02";
	public static final String THREE = "00124B0000005101", THREE2 = "00124B0000005102";
	public static final String LAMP = "00124B0000010101", LAMP2 = "00124B0000010102", DIMMER = "00124B0000010001";
	public static final String CURTAIN = "00124B0000020001", CURTAIN2 = "00124B0000020002", LOCK = "00124B000000C451";
	public static final String LUX = "00124B0000010601", LUX2 = "00124B0000010602";
	public static final String PIR = "00124B0000040201", PIR2 = "00124B0000040202";

	public GatewayStub gateway;
	public HomeStub home;
	public MainActivity activity;
	private ActivityController<MainActivity> main;

	/**
	 * Statics are reset first. Otherwise an instance tied to the previous test's application would
	 * be reused.
	 */
	public void start() throws Exception {
		// DeviceDatabase, AppManager and the dispatcher keep statics; each test has a fresh application.
		reset(DeviceDatabase.class, "instance");
		reset(owon.sdk.database.DeviceSyncManager.class, "instance");
		reset(com.app.owon.widget.AppManager.class, "instance");
		((List<?>) field(ResponseDispatcher.class, null, "listeners")).clear();

		gateway = new GatewayStub("0093F56ABFF971F6", "alice", "secret");
		home = new HomeStub(gateway);
		// Each plug gets its own copy of this template, made from its string form, so one device's
		// state object changing cannot affect another's.
		JSONObject plug = new JSONObject().put("switchgear", "off").put("power", 0.5).put("sumPower", 3.25);
		gateway.addDevice(PLUG, 1, "kettle plug", 9, true, 0, new JSONObject(plug.toString()));
		gateway.addDevice(PLUG2, 1, "fan plug", 9, true, 0, new JSONObject(plug.toString()));
		gateway.addDevice(TRACK, 1, "track plug", 65361, true, 0, new JSONObject(plug.toString()));
		gateway.addDevice(TRACK2, 1, "track plug 2", 65361, true, 0, new JSONObject(plug.toString()));
		// The CT clamps, curtains and lock are added with a null state.
		gateway.addDevice(CT, 1, "ct clamp", 13, true, 0, null);
		gateway.addDevice(CT2, 1, "ct clamp 2", 13, true, 0, null);
		gateway.addDevice(THREE, 1, "three phase", 81, true, 0, new JSONObject().put("switchgear", "on"));
		gateway.addDevice(THREE2, 1, "three phase 2", 81, true, 0, new JSONObject().put("switchgear", "on"));
		// The light template is copied per light in the same way as the plug template.
		JSONObject lamp = new JSONObject().put("switchgear", "off").put("brightness", 120).put("colorTemp", 200)
				.put("colorCapability", 0x18).put("colormode", 2).put("colorX", 41947).put("colorY", 21624);
		gateway.addDevice(LAMP, 1, "hall lamp", 257, true, 0, new JSONObject(lamp.toString()));
		gateway.addDevice(LAMP2, 1, "desk lamp", 258, true, 0, new JSONObject(lamp.toString()));
		gateway.addDevice(DIMMER, 1, "porch light", 256, true, 0, new JSONObject(lamp.toString()));
		gateway.addDevice(CURTAIN, 1, "curtain", 512, true, 0, null);
		gateway.addDevice(CURTAIN2, 1, "curtain 2", 512, true, 0, null);
		gateway.addDevice(LOCK, 1, "door lock", 0xC451, true, 0, null);
		gateway.addDevice(LUX, 1, "lux", 262, true, 0, new JSONObject().put("illumination", 20001));
		gateway.addDevice(LUX2, 1, "lux 2", 262, true, 0, new JSONObject().put("illumination", 0));
		// The motion sensors differ from the other devices in the sixth argument, 13 instead of 0.
		gateway.addDevice(PIR, 1, "hall motion", 0x0402, true, 13, null);
		gateway.addDevice(PIR2, 1, "porch motion", 0x0402, true, 13, null);
		gateway.start(0, 0, 0);

		Application app = RuntimeEnvironment.getApplication();
		// the app in the foreground, as the screens check before they show an error
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		LoginFixture.login(gateway, "alice", "secret");
	}

	/**
	 * The activity is torn down first, then the dispatcher listeners are cleared, and only then is
	 * the connection closed and the gateway stopped.
	 */
	public void stop() throws Exception {
		// the pages stop their poll timers, which would otherwise go on into later tests
		if (main != null)
			main.pause().stop().destroy();
		// the pages' commanders stay registered with the dispatcher; later tests must not get their replies
		((List<?>) field(ResponseDispatcher.class, null, "listeners")).clear();
		// tcpClient is static. It is nulled after closing so that the next test's login cannot
		// reach this connection.
		CommandChannel.tcpClient.closeByUser();
		CommandChannel.tcpClient = null;
		gateway.stop();
	}

	/** Opens the main screen on a left-menu page and waits until its list shows the devices. */
	public <T extends Fragment> T open(int page, final Class<T> type) throws Exception {
		// The page number is written to the "owon_info" settings before the activity is built, so
		// the new activity opens on that page.
		new SettingsStore(RuntimeEnvironment.getApplication(), "owon_info").setFragmentSelect(page);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		activity = main.get();
		// Waits until the page is both visible and has a view, since a fragment can be attached
		// before its view exists.
		await(() -> page(type) != null && page(type).getView() != null);
		return page(type);
	}

	/**
	 * Returns the first fragment of the given type that is visible, or null while none is.
	 */
	public <T extends Fragment> T page(Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (type.isInstance(f) && f.isVisible())
				return type.cast(f);
		return null;
	}

	/** The list's row showing a device name, laid out (rows are bound by the list on layout). */
	public static View row(ListView list, String name) {
		// Lays out the list's parent at a fixed 1080 by 20000 size so that rows get bound as
		// children. Only children are searched, so a row that is not bound counts as absent.
		layout((View) list.getParent());
		for (int i = 0; i < list.getChildCount(); i++)
			if (contains(list.getChildAt(i), name))
				return list.getChildAt(i);
		return null;
	}

	/** Pulls the list down past the threshold and lets go, as a finger does. */
	public static void pull(PullToRefreshBase<?> view) {
		layout(view);
		// The touch sequence is: down at y 10, moves to 100 and then 600, and up at 600. Events
		// are 50 ms apart at x 100, making a drag of 590 pixels.
		float[] ys = { 10, 100, 600, 600 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent e = MotionEvent.obtain(0, i * 50, actions[i], 100, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1080, 20000);
	}

	/**
	 * A depth-first search for a TextView whose whole text equals the given string. Partial
	 * matches do not count, so "lux" does not match "lux 2".
	 */
	private static boolean contains(View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (contains(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** Runs the main looper until the check holds; replies arrive on the connection's thread. */
	public static void await(Callable<Boolean> check) throws Exception {
		// 400 rounds with a 25 ms sleep each give roughly 10 seconds plus looper time. A final
		// check follows, and if it fails it reports "timed out".
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.call())
				return;
			Thread.sleep(25);
		}
		assertTrue("timed out", check.call());
	}

	/**
	 * Reads a field declared on c itself, not an inherited one. Pass null as o for a static field.
	 */
	public static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Sets a static field declared on c to null.
	 */
	private static void reset(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}
}

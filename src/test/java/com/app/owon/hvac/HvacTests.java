package com.app.owon.hvac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.devicelist.DeviceListFragment3;
import com.app.owon.login.LoginFixture;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import owon.gateway.GatewayStub;
import owon.gateway.HvacStub;
import owon.sdk.core.CommandChannel;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.util.ResponseDispatcher;
import owon.sdk.util.SettingsStore;

/**
 * Setup shared by the HVAC tests: the gateway stand-in on 127.0.0.1 holding PCT501, PCT502
 * and PCT503 thermostats, WA201 air conditioner controllers (paired, unpaired, learned) and a
 * temperature and humidity sensor, logged in, with its device list saved as the app saves it.
 */
public class HvacTests {
	public static final String T501 = "00124B0000030101", T502 = "00124B000003C302", T503 = "00124B000003C301";
	public static final String AC = "00124B000003C201", AC_NEW = "00124B000003C202", AC_LEARNED = "00124B000003C203";
	public static final String SENSOR = "00124B0000030201", OFFLINE = "00124B0000030102";

	public GatewayStub gateway;
	public MainActivity activity;
	public DeviceListFragment3 page;
	public ListView list;

	public void start() throws Exception {
		// DeviceDatabase, DeviceSyncManager, AppManager and the dispatcher keep statics; each test
		// has a fresh application.
		reset(DeviceDatabase.class, "instance");
		reset(DeviceSyncManager.class, "instance");
		reset(com.app.owon.widget.AppManager.class, "instance");
		((List<?>) field(ResponseDispatcher.class, null, "listeners")).clear();

		gateway = new GatewayStub("00124B0001A2B3C4", "alice", "secret");
		new HvacStub(gateway);
		gateway.addDevice(T501, 1, "hall thermostat", 769, true, 0, new JSONObject().put("currentTemper", 22.5).put("heatTemper", 21.0)
				.put("coolTemper", 25.0).put("humidity", 45).put("system", "heat").put("mode", "followSchedule").put("fanMode", "auto")
				.put("working", "heat").put("displayMode", 0).put("holdDuration", 0)
				.put("away", new JSONObject().put("heatTemper", 16.0).put("coolTemper", 28.0)));
		JSONObject pct503 = new JSONObject().put("localTemp", 2256).put("humidity", 4550).put("heatTemper", 2100).put("coolTemper", 2500)
				.put("mode", 4).put("fanMode", 6).put("occupancy", 1).put("hold", 0).put("holdDuration", 0).put("running", 1)
				.put("runningMode", 4).put("displayMode", 0).put("awayHeat", 1600).put("awayCool", 2800).put("sysTypeCfg", 0)
				.put("ctrlSeqOfOper", 4).put("maxHeat", 3000).put("minHeat", 700).put("maxCool", 3200).put("minCool", 1600)
				.put("deadBand", 20).put("columnname", "week");
		gateway.addDevice(T502, 1, "bedroom thermostat", 49922, true, 0, new JSONObject(pct503.toString()));
		gateway.addDevice(T503, 1, "office thermostat", 49921, true, 0, new JSONObject(pct503.toString()));
		JSONObject wa201 = new JSONObject().put("currentTemper", 26.0).put("heatTemper", 20.0).put("coolTemper", 24.0).put("system", "cool")
				.put("swing", "auto").put("power", "auto").put("status", 1).put("pairCode", 1234);
		gateway.addDevice(AC, 1, "living air conditioner", 49665, true, 0, new JSONObject(wa201.toString()));
		gateway.addDevice(AC_NEW, 1, "new air conditioner", 49665, true, 0, new JSONObject(wa201.toString()).put("status", 0));
		gateway.addDevice(AC_LEARNED, 1, "learned air conditioner", 49665, true, 0, new JSONObject(wa201.toString()).put("status", 2)
				.put("group1isStudy", true).put("group1Name", "Power").put("group3isStudy", true).put("group3Name", "Sleep"));
		gateway.addDevice(SENSOR, 1, "kitchen temperature", 770, true, 0, new JSONObject().put("temp", 2150));
		gateway.addDevice(SENSOR, 2, "kitchen humidity", 33538, true, 0, new JSONObject().put("hum", 4523));
		gateway.addDevice(OFFLINE, 1, "garage thermostat", 769, false, 0, null);
		gateway.start(0, 0, 0);

		Application app = RuntimeEnvironment.getApplication();
		// the app is in the foreground (the screens show connection errors only then)
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		LoginFixture.login(gateway, "alice", "secret");
	}

	public void stop() {
		CommandChannel.tcpClient.closeByUser();
		CommandChannel.tcpClient = null;
		gateway.stop();
	}

	/** Opens the main screen on the temperature page (left menu page 2) and waits for its rows. */
	public void openPage() throws Exception {
		new SettingsStore(RuntimeEnvironment.getApplication(), "owon_info").setFragmentSelect(2);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> {
			for (Fragment f : activity.getSupportFragmentManager().getFragments())
				if (f instanceof DeviceListFragment3 && f.isVisible() && f.getView() != null)
					page = (DeviceListFragment3) f;
			return page != null;
		});
		list = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
		// the page asks the devices one by one; the humidity sensor comes last
		await(() -> "45.23%".equals(humidity()), 30);
	}

	private String humidity() {
		View row = row("kitchen temperature");
		return row == null ? null : text(row, R.id.temperature_humidity_value);
	}

	/** The list's row showing a device name, laid out (the list binds rows on layout). */
	public View row(String name) {
		View parent = (View) list.getParent();
		parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 1080, 20000);
		for (int i = 0; i < list.getChildCount(); i++)
			if (find(list.getChildAt(i), name) != null)
				return list.getChildAt(i);
		return null;
	}

	/** Taps a device's row as a finger does outside edit mode. */
	public void click(String name) {
		View row = row(name);
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** Opens a device's screen from its row, with the page still underneath as in the app. */
	public <T extends Activity> T screen(String name, Class<T> type) throws Exception {
		click(name);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent).get();
	}

	/** The device's state as the gateway holds it. */
	public JSONObject state(String ieee) throws Exception {
		return device(ieee).getJSONObject("state");
	}

	public JSONObject device(String ieee) throws Exception {
		return (JSONObject) invoke(gateway, "find", ieee, 1);
	}

	public static DeviceDatabase db() {
		return DeviceDatabase.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The device from the app's database, as the list hands it to a screen. */
	public static DeviceInfoBean stored(String ieee) {
		DeviceDatabase db = db();
		db.openDatabase();
		DeviceInfoBean device = db.queryPct501DeviceByIeee(ieee);
		if (device == null)
			device = db.findInfo503ByIeee(ieee);
		if (device == null)
			device = db.findInfo502ByIeee(ieee);
		if (device == null)
			device = db.getDeviceByIeee(ieee);
		db.closeDatabase();
		return device;
	}

	/** Starts a screen with the device under "divice_info" and lets its first replies arrive. */
	public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) throws Exception {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle(300);
		return controller;
	}

	public static Intent with(Class<?> type, DeviceInfoBean device) {
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("divice_info", device);
	}

	/** Runs the main looper until the check holds; replies arrive on the connection's thread. */
	public static void await(Callable<Boolean> check) throws Exception {
		await(check, 10);
	}

	public static void await(Callable<Boolean> check, int seconds) throws Exception {
		for (int i = 0; i < seconds * 40; i++) {
			step();
			if (check.call())
				return;
			Thread.sleep(25);
		}
		assertTrue("timed out", check.call());
	}

	/** Runs what the main looper has due, its clock kept in step with the time that passed. */
	private static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
	}

	/** Lets replies and timers of the given span come in. */
	public static void idle(long millis) throws Exception {
		for (long t = 0; t < millis; t += 25) {
			step();
			Thread.sleep(25);
		}
		step();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The first view under root showing this text, or null. */
	public static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	static Object invoke(Object o, String name, Object... args) throws Exception {
		for (java.lang.reflect.Method m : o.getClass().getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				return m.invoke(o, args);
			}
		throw new NoSuchMethodException(name);
	}

	public static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void reset(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}
}

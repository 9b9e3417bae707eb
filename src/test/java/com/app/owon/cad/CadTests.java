package com.app.owon.cad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import owon.gateway.GatewayStub;
import owon.gateway.MeterStub;
import owon.sdk.command.TcpClient;
import owon.sdk.core.CommandChannel;
import owon.sdk.util.SettingsStore;

/** Setup shared by the CAD tests: the gateway stand-in with a meter on 127.0.0.1, logged in. */
public class CadTests {
	public GatewayStub gateway;
	public MeterStub meter;

	public void start() throws Exception {
		// the app reads its clock (Time.setToNow) from Robolectric's, which starts in 1970
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		gateway = new GatewayStub("00124B0001A2B3C4", "alice", "secret");
		meter = new MeterStub(gateway);
		gateway.start(0, 0, 0);
		Application app = RuntimeEnvironment.getApplication();
		SettingsStore store = new SettingsStore(app, "owon_info");
		store.setLoginServer("localhost");
		store.setLanPort(gateway.getLanPort());
		// a gateway of device type 0 opens on page 0, the CAD page
		store.setDeviceType(0);
		store.setFragmentSelect(0);
		TcpClient client = new TcpClient();
		CommandChannel.AccountCache = client;
		client.setContext(app);
		while (!client.isWaiting())
			Thread.sleep(10);
		client.setUdpMode(true);
		client.reconfigure("127.0.0.1", "", "alice", "secret", false, false);
		for (int i = 0; i < 200 && client.getConnectState() != 2; i++)
			Thread.sleep(50);
		assertEquals(2, client.getConnectState());
	}

	public void stop() {
		CommandChannel.AccountCache.closeByUser();
		CommandChannel.AccountCache = null;
		gateway.stop();
	}

	/** The app's clock as the gateway counts it: seconds since 2000-01-01 00:00 local time. */
	public static long now() {
		return ChronoUnit.SECONDS.between(LocalDateTime.of(2000, 1, 1, 0, 0), LocalDateTime.now());
	}

	/** Runs the main looper until the check holds; replies arrive on the connection's thread. */
	public static void await(Callable<Boolean> check) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.call())
				return;
			Thread.sleep(25);
		}
		assertTrue("timed out", check.call());
	}

	/** A view's private state (the chart views show their beans only by drawing). */
	public static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}

package com.app.owon.cad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.Callable;

import com.app.owon.login.LoginFixture;

import owon.gateway.GatewayStub;
import owon.gateway.MeterStub;

/** Setup shared by the CAD tests: the login stand-ins with a meter in the gateway, logged in from the launcher. */
public class CadTests {
	public LoginFixture f;
	public GatewayStub gateway;
	public MeterStub meter;

	/** Returns the main screen's intent that the login started. */
	public Intent start() throws Exception {
		// the app reads its clock (Time.setToNow) from Robolectric's, which starts in 1970
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		f = new LoginFixture("alice", "secret");
		gateway = f.gateway;
		meter = new MeterStub(gateway);
		return f.login();
	}

	public void stop() {
		f.close();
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

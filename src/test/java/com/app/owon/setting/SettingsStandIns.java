package com.app.owon.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.app.owon.login.LoginFixture;

import owon.gateway.GatewayStub;
import owon.gateway.TariffStub;
import owon.sdk.core.CommandChannel;
import owon.sdk.util.SettingsStore;

/** The gateway stand-in with its tariff part on 127.0.0.1, logged in as alice/secret over the LAN. */
public class SettingsStandIns {
	public static final String MAC = "00124B0001A2B3C4";
	public GatewayStub gateway;
	public Application app;
	public SettingsStore store;

	public void start() throws Exception {
		gateway = new GatewayStub(MAC, "alice", "secret");
		new TariffStub(gateway);
		gateway.start(0, 0, 0);
		app = RuntimeEnvironment.getApplication();
		store = new SettingsStore(app, "owon_info");
		LoginFixture.login(gateway, "alice", "secret");
	}

	public void stop() {
		CommandChannel.tcpClient.closeByUser();
		CommandChannel.tcpClient = null;
		gateway.stop();
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	/** Waits for the toast of this string resource. */
	public static void awaitToast(final int resId) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return RuntimeEnvironment.getApplication().getString(resId).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}

/*
 * Runs DeviceConnector's login and QR-bind flows end to end against a local GatewayStub, with a
 * SettingsStore pointed at the stub's ports and at a loopback search group. Each test sets the
 * active network type through Robolectric's ConnectivityManager shadow and calls login or bindMac.
 * It then polls the codes that the MessageCallback collects until the expected one arrives. setUp
 * must put a fresh TcpClient into the static CommandChannel.tcpClient and wait until it is waiting
 * before it builds the connector. tearDown detaches the connector and closes and clears that
 * client, so no connection carries over between tests.
 */
package owon.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.net.DatagramSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import owon.gateway.GatewayStub;
import owon.sdk.command.TcpClient;
import owon.sdk.core.CommandChannel;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.z_PhoneQueryRegisterFormServerBean;

/** Gateway login through DeviceConnector against the gateway stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectorTest {
	static final String MAC = "00124B0001A2B3C4";
	GatewayStub gateway;
	Application app;
	DeviceConnector connector;
	/**
	 * codes and beans are parallel: the bean at index i came with the code at index i, so
	 * beans.get(codes.indexOf(c)) is the bean of code c.
	 */
	final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
	final List<BaseBean> beans = new CopyOnWriteArrayList<BaseBean>();

	@Before
	public void setUp() throws Exception {
		gateway = new GatewayStub(MAC, "alice", "secret");
		// The ports the stub ends up on are read back below through getRelayPort, getLanPort and
		// getUdpPort.
		gateway.start(0, 0, 0);
		app = RuntimeEnvironment.getApplication();
		SettingsStore store = new SettingsStore(app, "owon_info");
		store.setLoginServer("localhost");
		store.setRelayPort(gateway.getRelayPort());
		store.setLanPort(gateway.getLanPort());
		store.setSearchGroup("127.0.0.1");
		store.setSearchPort(gateway.getUdpPort());
		// Binding to port 0 yields a free port; the socket is closed at once so the connector can
		// bind that port for search replies.
		DatagramSocket free = new DatagramSocket(0);
		store.setSearchReplyPort(free.getLocalPort());
		free.close();
		store.addLoginInfo("alice", "secret", MAC);

		CommandChannel.tcpClient = new TcpClient();
		CommandChannel.tcpClient.setContext(app);
		// The client must reach its waiting state before the connector uses it.
		while (!CommandChannel.tcpClient.isWaiting())
			Thread.sleep(10);
		connector = new DeviceConnector(app, new MessageCallback() {
			public void getMessage(int code, BaseBean bean) {
				codes.add(code);
				// A null bean is kept as an empty BaseBean, so every code has a non-null entry at
				// the same index.
				beans.add(bean == null ? new BaseBean() : bean);
			}
		});
	}

	@After
	public void tearDown() {
		// ResponseDispatcher is one shared instance, so without this a later test's responses
		// would still reach this connector.
		ResponseDispatcher.getInstance().removeListener(connector);
		CommandChannel.tcpClient.closeByUser();
		CommandChannel.tcpClient = null;
		gateway.stop();
	}

	/**
	 * Wi-Fi sends a login down the local search path and mobile down the cloud relay, as the tests
	 * below assert.
	 */
	void onNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/**
	 * Polls up to 400 times, 50 ms apart (about 20 s), idling the main looper each round so posted
	 * callbacks run; on failure the message lists every code seen.
	 */
	void awaitCode(int code) throws InterruptedException {
		for (int i = 0; i < 400 && !codes.contains(code); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue("codes " + codes, codes.contains(code));
	}

	@Test
	public void findsGatewayBySearchAndLogsInOverLan() throws Exception {
		onNetwork(ConnectivityManager.TYPE_WIFI);
		connector.login("alice", "secret");
		awaitCode(1017);
		LoginBean login = (LoginBean) beans.get(codes.indexOf(1017));
		assertTrue(login.isResult());
		assertFalse(login.getSession().isEmpty());
		assertEquals(MAC, login.getMac());
		assertTrue(codes.contains(102)); // the local (searched) path, not the cloud
		assertFalse(CommandChannel.tcpClient.isCloud());
	}

	@Test
	public void wrongPasswordEndsIn40014() throws Exception {
		onNetwork(ConnectivityManager.TYPE_WIFI);
		connector.login("alice", "wrong");
		awaitCode(40014);
		assertFalse(codes.contains(1017));
	}

	@Test
	public void logsInThroughCloudRelayOverTls() throws Exception {
		onNetwork(ConnectivityManager.TYPE_MOBILE);
		connector.login("alice", "secret");
		awaitCode(1017);
		assertTrue(codes.contains(103));
		assertTrue(CommandChannel.tcpClient.isCloud());
		assertTrue(CommandChannel.tcpClient.getConnection() instanceof SSLSocket); // not the plain fallback
		assertEquals(MAC, ((LoginBean) beans.get(codes.indexOf(1017))).getMac());
	}

	@Test
	public void unreachableGatewayReports40005AndWaitsForTheNextTry() throws Exception {
		// With the stub stopped before login, nothing listens on its ports.
		gateway.stop();
		onNetwork(ConnectivityManager.TYPE_MOBILE);
		connector.login("alice", "secret");
		awaitCode(40005);
		// After the failure the client should go back to waiting within about 5 s (100 × 50 ms).
		for (int i = 0; i < 100 && !CommandChannel.tcpClient.isWaiting(); i++)
			Thread.sleep(50);
		assertTrue(CommandChannel.tcpClient.isWaiting());
	}

	@Test
	public void gatewayClosingTheSessionReports40005AtOnce() throws Exception {
		onNetwork(ConnectivityManager.TYPE_WIFI);
		connector.login("alice", "secret");
		awaitCode(1017);
		gateway.stop();
		long stopped = System.currentTimeMillis();
		awaitCode(40005);
		// The closed session must be noticed within 5 s of the stop, not only after some longer
		// timeout.
		assertTrue(System.currentTimeMillis() - stopped < 5000);
	}

	@Test
	public void mobileLoginAfterOneOnTheGatewayHotspotIsStoredAsCloudLogin() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo hotspot = ShadowWifiInfo.newInstance();
		shadowOf(hotspot).setSSID("ZB_GW_A1");
		shadowOf(wifi).setConnectionInfo(hotspot);
		onNetwork(ConnectivityManager.TYPE_WIFI);
		connector.login("alice", "secret");
		awaitCode(1017);
		// After a login made over the gateway's hotspot SSID, the phone drops that Wi-Fi and logs
		// in again over mobile.
		shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance()); // left the hotspot
		onNetwork(ConnectivityManager.TYPE_MOBILE);
		// Clearing codes makes awaitCode wait for the second login's 1017 rather than the first
		// one's.
		codes.clear();
		connector.login("alice", "secret");
		awaitCode(1017);
		assertEquals(3, new SettingsStore(app, "owon_info").getLoginMode());
	}

	@Test
	public void bindsQrCodeMacThroughCloudQuery() throws Exception {
		// bindMac takes the QR text, with the MAC after "MAC:" and further fields after it; code
		// 1198 carries the matching register bean.
		connector.bindMac("MAC:" + MAC + " INC:X");
		awaitCode(1198);
		z_PhoneQueryRegisterFormServerBean bind = (z_PhoneQueryRegisterFormServerBean) beans.get(codes.indexOf(1198));
		assertEquals("alice", bind.getUsername());
	}

	@Test
	public void qrBindToUnreachableCloudReports40005() throws Exception {
		gateway.stop();
		// The bare "MAC:" form with no further fields.
		connector.bindMac("MAC:" + MAC);
		awaitCode(40005);
	}
}

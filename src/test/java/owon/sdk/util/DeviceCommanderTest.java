package owon.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import owon.gateway.GatewayStub;
import owon.sdk.command.TcpClient;
import owon.sdk.core.CommandChannel;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_UpdateSmartPlugPowerBean;
import owon.sdk.entity.z_UpdateSwitchgearBean;

/** The screens' gateway facade against the gateway stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCommanderTest {
	static final String MAC = "00124B0001A2B3C4";
	static final String PLUG = "00124B000F1E2D3C";
	static final int LAMPS = 22;
	GatewayStub gateway;
	Application app;
	DeviceCommander commander;
	final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
	final List<BaseBean> beans = new CopyOnWriteArrayList<BaseBean>();

	@Before
	public void setUp() throws Exception {
		gateway = new GatewayStub(MAC, "alice", "secret");
		gateway.addDevice(PLUG, 1, "plug", 9, true, 0, new JSONObject().put("power", 42));
		gateway.addDevice("00124B0000501501", 1, "pct501", 769, true, 0, null);
		gateway.addDevice("00124B0000503503", 1, "pct503", 49921, true, 0, null);
		for (int i = 0; i < LAMPS; i++)
			gateway.addDevice(String.format("00124B00000000%02d", i), 1, "lamp", 256, true, 0, null);
		gateway.start(0, 0, 0);
		app = RuntimeEnvironment.getApplication();
		SettingsStore store = new SettingsStore(app, "owon_info");
		store.setLoginServer("localhost");
		store.setLanPort(gateway.getLanPort());
		store.setSearchGroup("127.0.0.1");
		store.setSearchPort(gateway.getUdpPort());
		DatagramSocket free = new DatagramSocket(0);
		store.setSearchReplyPort(free.getLocalPort());
		free.close();
		store.addLoginInfo("alice", "secret", MAC);

		CommandChannel.tcpClient = new TcpClient();
		CommandChannel.tcpClient.setContext(app);
		while (!CommandChannel.tcpClient.isWaiting())
			Thread.sleep(10);
		commander = new DeviceCommander(new MessageCallback() {
			public void getMessage(int code, BaseBean bean) {
				codes.add(code);
				beans.add(bean == null ? new BaseBean() : bean);
			}
		});
	}

	@After
	public void tearDown() {
		commander.release();
		CommandChannel.tcpClient.closeByUser();
		CommandChannel.tcpClient = null;
		gateway.stop();
	}

	/** Logs the shared connection in over the LAN, as the login screen leaves it. */
	void connect() throws InterruptedException {
		CommandChannel.tcpClient.setUdpMode(true);
		CommandChannel.tcpClient.reconfigure("127.0.0.1", "", "alice", "secret", false, false);
		for (int i = 0; i < 200 && CommandChannel.tcpClient.getConnectState() != 2; i++)
			Thread.sleep(50);
		assertEquals(2, CommandChannel.tcpClient.getConnectState());
	}

	BaseBean await(int code) throws InterruptedException {
		for (int i = 0; i < 200 && !codes.contains(code); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue("codes " + codes, codes.contains(code));
		return beans.get(codes.indexOf(code));
	}

	void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	static DeviceInfoBean device(String ieee, int type) {
		DeviceInfoBean d = new DeviceInfoBean();
		d.setIeee(ieee);
		d.setEp(1);
		d.setDeviceType(type);
		return d;
	}

	ResponseBean reply(int sequence, JSONObject json) {
		ResponseBean r = new ResponseBean();
		r.setSequence(sequence);
		r.setContent("\u0002" + json + "\u0003");
		return r;
	}

	@Test
	public void commandReachesGatewayAndReplyArrivesAsItsBean() throws Exception {
		connect();
		commander.queryPower(device(PLUG, 9));
		z_UpdateSmartPlugPowerBean power = (z_UpdateSmartPlugPowerBean) await(1123);
		assertTrue(power.isResult());
		assertEquals(PLUG, power.getIeee());
		assertEquals(42, power.getPower(app), 0);
	}

	@Test
	public void plugSwitchIsThePlugCommandAndItsUpdateIsPushed() throws Exception {
		connect();
		commander.setSwitch(device(PLUG, 9), true);
		assertTrue(await(1122).isResult());
		z_UpdateSwitchgearBean update = (z_UpdateSwitchgearBean) await(50005);
		assertEquals(PLUG, update.getIeee());
		assertFalse(codes.contains(1143));
	}

	@Test
	public void devicePollStepIsAnsweredWith1199() throws Exception {
		connect();
		commander.queryDeviceStatus(device(PLUG, 9));
		await(1199);
		assertFalse(codes.contains(10074));
	}

	@Test
	public void familyCommandsFollowTheDeviceType() throws Exception {
		connect();
		commander.setFanMode(device("00124B0000501501", 769), 1);
		commander.setFanMode(device("00124B0000503503", 49921), 4);
		commander.setSystemMode(device("00124B0000503503", 49921), 3);
		assertTrue(await(1075).isResult());
		assertTrue(await(1091).isResult());
		assertTrue(await(1089).isResult());
	}

	@Test
	public void pagedDeviceListArrivesWhole() throws Exception {
		connect();
		commander.startPolling();
		EPListBean list = (EPListBean) await(1009);
		assertTrue(list.isResult());
		assertEquals(LAMPS + 3, list.getEpList().size());
		settle();
		assertEquals(1, Collections.frequency(codes, 1009));
	}

	@Test
	public void unfinishedDeviceListTimesOutAs1009WithResultFalse() throws Exception {
		JSONObject row = new JSONObject().put("ieee", PLUG).put("ep", 1).put("name", "plug").put("deviceType", 9)
				.put("linkStatus", true).put("iasZone", 0).put("profileid", 0);
		commander.handleResponse(reply(1009, new JSONObject().put("sequence", 1009).put("result", true)
				.put("response", new JSONObject().put("total", 25).put("length", 1).put("epList", new JSONArray().put(row)))));
		settle();
		assertFalse(codes.contains(1009));
		// the first page armed the 35-second timer (a java.util.Timer, which no looper drives): run it
		Field task = DeviceCommander.class.getDeclaredField("epListTimerTask");
		task.setAccessible(true);
		((TimerTask) task.get(commander)).run();
		EPListBean list = (EPListBean) await(1009);
		assertFalse(list.isResult());
		assertTrue(list.getEpList().isEmpty());
	}

	@Test
	public void repliesArePostedOnceUnderTheirOwnCode() throws Exception {
		commander.handleResponse(reply(1054, new JSONObject().put("sequence", 1054).put("result", true)));
		commander.handleResponse(reply(1203, new JSONObject().put("sequence", 1203).put("result", true)));
		await(1203);
		settle();
		assertEquals(1, Collections.frequency(codes, 1052));
		assertFalse(codes.contains(1205));
	}

	@Test
	public void loginReachesTheScreenOnce() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		commander.login("alice", "secret", app);
		assertTrue(((LoginBean) await(1017)).isResult());
		settle();
		assertEquals(1, Collections.frequency(codes, 1017));
	}
}

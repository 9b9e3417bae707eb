/*
 * Before each test this starts a GatewayStub holding one device, points the settings store at its
 * LAN port, and logs a real TcpClient in as the shared static CommandChannel client. The tests
 * send commands through the CommandSender singleton and pick the replies out of what the
 * ResponseDispatcher listener collects, matching them by sequence. They cover a query reply, the
 * update pushed after a switch command, and the broadcast copy that screens receive. tearDown
 * clears each piece of shared static state so the next test starts with its own gateway and
 * connection.
 */
package owon.sdk.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.socket.api.SocketApi;

import owon.gateway.GatewayStub;
import owon.sdk.core.CommandChannel;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.ResponseDispatcher;
import owon.sdk.util.ResponseListener;
import owon.sdk.util.SettingsStore;

/** Commands and pushes over a LAN connection to the gateway stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CommandSenderTest {
	static final String IEEE = "00124B000F1E2D3C";
	GatewayStub gateway;
	/**
	 * A copy-on-write list lets await iterate over the replies while more are being added.
	 */
	final List<ResponseBean> received = new CopyOnWriteArrayList<ResponseBean>();
	final ResponseListener listener = new ResponseListener() {
		public void handleResponse(ResponseBean response) {
			received.add(response);
		}

		public void handleStatus(int status) {
		}
	};

	@Before
	public void setUp() throws Exception {
		gateway = new GatewayStub("0093F56ABFF971F6", "alice", "secret");
		// The power value 42 given here is what the query test expects back in its reply.
		gateway.addDevice(IEEE, 1, "lamp", 256, true, 0, new JSONObject().put("on", false).put("power", 42));
		gateway.start(0, 0, 0);
		Application app = RuntimeEnvironment.getApplication();
		SettingsStore store = new SettingsStore(app, "owon_info");
		store.setLoginServer("localhost");
		// getLanPort reads back the port the gateway actually listens on, which is the port the
		// client will use.
		store.setLanPort(gateway.getLanPort());

		TcpClient client = new TcpClient();
		CommandChannel.tcpClient = client;
		client.setContext(app);
		// The client must reach its waiting state before reconfigure is called, so this loop spins
		// until isWaiting reports it.
		while (!client.isWaiting())
			Thread.sleep(10);
		client.setUdpMode(true);
		client.reconfigure("127.0.0.1", "", "alice", "secret", false, false);
		// Polls for up to 200 rounds of 50 ms, about 10 seconds, for connect state 2, which the
		// assertion then requires.
		for (int i = 0; i < 200 && client.getConnectState() != 2; i++)
			Thread.sleep(50);
		assertEquals(2, client.getConnectState());
		ResponseDispatcher.getInstance().addListener(listener);
	}

	@After
	public void tearDown() {
		// The listener is removed from the singleton dispatcher so later replies stop landing in
		// this instance's list. The static client is then closed and cleared so the next setUp
		// installs its own.
		ResponseDispatcher.getInstance().removeListener(listener);
		CommandChannel.tcpClient.closeByUser();
		CommandChannel.tcpClient = null;
		gateway.stop();
	}

	/**
	 * Rescans all replies collected so far for the sequence every 50 ms, for up to 200 rounds. On
	 * failure it reports how many replies did arrive.
	 */
	ResponseBean await(int sequence) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (ResponseBean r : received)
				if (r.getSequence() == sequence)
					return r;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + sequence + " among " + received.size() + " replies");
	}

	@Test
	public void commandGoesOutFramedAndItsReplyReachesListener() throws Exception {
		CommandSender.getInstance().sendCommand1123(IEEE, 1);
		Map<String, Object> reply = new SocketApi().parseResponse(await(1123).getContent());
		assertEquals(Boolean.TRUE, reply.get("result"));
		// 42 is the power addDevice gave the lamp in setUp, so the reply carries the gateway's
		// device state.
		assertEquals(42, ((Number) reply.get("power")).intValue());
	}

	@Test
	public void setPushesUpdateRoutedToItsCode() throws Exception {
		// The 1143 reply comes first. The update under 50005 then shows the gateway pushed the new
		// on state for the same ieee.
		CommandSender.getInstance().sendCommand1143(IEEE, 1, true);
		await(1143);
		Map<String, Object> update = new SocketApi().parseResponse(await(50005).getContent());
		assertEquals(IEEE, update.get("ieee"));
		assertEquals(Boolean.TRUE, update.get("on"));
	}

	@Test
	public void repliesAreAlsoBroadcastToScreens() throws Exception {
		final List<ResponseBean> screens = new CopyOnWriteArrayList<ResponseBean>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				screens.add((ResponseBean) intent.getSerializableExtra("message"));
			}
		}, new IntentFilter("com.owon.message"), Context.RECEIVER_NOT_EXPORTED);
		CommandSender.getInstance().sendCommand1123(IEEE, 1);
		await(1123);
		// Robolectric leaves the main looper paused, so it is idled to deliver the broadcast
		// before the receiver's list is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screens.size() > 0);
		// Only the last broadcast is checked, since other messages may have been broadcast before
		// it.
		assertEquals(1123, screens.get(screens.size() - 1).getSequence());
	}
}

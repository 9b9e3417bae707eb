/*
 * Stand-in for the home gateway (a device, not a library) and its cloud relay: a plain server on
 * 127.0.0.1, written from what the app sends and reads. It answers the app's UDP search with its
 * MAC, speaks the framed JSON protocol (0x02 JSON 0x03, see com.socket.api.SocketApi) on the LAN
 * port and, over TLS (key store gateway-stub.p12 beside this file), on the relay port. It logs a
 * user in with its password, answers heartbeat and logout, pages its device list for 1009 and
 * answers every other command with its sequence: a set changes the state it holds and pushes the
 * matching "update", a query answers from that state. Commands that a part beside the devices
 * answers (MeterStub: a meter's readings, prices and messages; SecurityStub: arm state, sirens,
 * arming schedules, linkages and scenes; HvacStub: thermostat and air-conditioner commands;
 * TariffStub: time-of-use prices and day profiles; HomeStub: the schedules lights and plugs keep,
 * motion-sensor linkages and plug energy resets) go to that part. It changes its password when
 * told the old one (changePassword, 1197), and for an upgrade (1200) fetches the two firmware
 * files from the URLs given, pushing the bytes read ("upgrade" status 0) and then status 1, or -1
 * when a file cannot be fetched.
 *
 * Start: java owon.gateway.GatewayStub [lanPort relayPort udpPort mac user password [devices.json]]
 * (defaults 11500 11522 21555 0123456789ABCDEF admin admin; devices.json is a JSON array of
 * {ieee, ep, name, deviceType, linkStatus, iasZone, state}).
 */
package owon.gateway;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GatewayStub {
	public static final String KEY_STORE = "stubs/owon/gateway/gateway-stub.p12";
	public static final String KEY_STORE_PASSWORD = "gatewaystub";
	static final int PAGE_SIZE = 10;

	// argument keys that pick what to read rather than carry a value to set
	static final List<String> SELECTORS = java.util.Arrays.asList("ieee", "ep", "start", "count", "day", "index", "group");

	// the reply code of a device kind's status (plugs, track plug, lights, illuminance sensor,
	// thermostats, air conditioner controller, temperature and humidity sensors)
	static final Map<Integer, Integer> STATUS = new ConcurrentHashMap<Integer, Integer>();
	static {
		STATUS.put(9, 1121);
		STATUS.put(81, 1121);
		STATUS.put(65361, 1131);
		for (int light : new int[] { 256, 257, 258, 544 })
			STATUS.put(light, 1142);
		STATUS.put(262, 1174);
		STATUS.put(769, 1076);
		STATUS.put(49921, 1082);
		STATUS.put(49922, 1082);
		STATUS.put(49665, 1098);
		STATUS.put(770, 1169);
		STATUS.put(33538, 1170);
		STATUS.put(37634, 1171);
	}

	// the status reply code of a security sensor (device type 1026), by its IAS zone type
	static final Map<Integer, Integer> ZONE_STATUS = new ConcurrentHashMap<Integer, Integer>();
	static {
		ZONE_STATUS.put(21, 1164);
		ZONE_STATUS.put(13, 1165);
		ZONE_STATUS.put(40, 1166);
		ZONE_STATUS.put(42, 1167);
		ZONE_STATUS.put(43, 1168);
		ZONE_STATUS.put(44, 1172);
		ZONE_STATUS.put(45, 1173);
	}

	// the push a set of this request type answers with (TcpClient.handleMessage routes these names)
	static final Map<String, String> UPDATES = new ConcurrentHashMap<String, String>();
	static {
		UPDATES.put("plug", "switchgear");
		UPDATES.put("trackPlug", "switchgear");
		UPDATES.put("light", "switchgear");
		UPDATES.put("pct501", "pct501");
		UPDATES.put("pct503", "pct503");
		UPDATES.put("wa201", "wa201");
		UPDATES.put("security", "defence");
	}

	private final String mac;
	private final String user;
	private volatile String password;
	private final List<JSONObject> devices = new CopyOnWriteArrayList<JSONObject>();
	// state of the commands that name no device, by request type
	private final Map<String, JSONObject> state = new ConcurrentHashMap<String, JSONObject>();
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	// commands answered by a part of the stand-in beside the devices (e.g. MeterStub), by command
	private final Map<String, Answer> answers = new ConcurrentHashMap<String, Answer>();

	/** Answers one command: fills the reply (result true and the sequence already set). */
	public interface Answer {
		void answer(JSONObject argument, JSONObject reply) throws JSONException;
	}

	private ServerSocket lan;
	private ServerSocket relay;
	private DatagramSocket search;
	private volatile boolean running;

	public GatewayStub(String mac, String user, String password) {
		this.mac = mac;
		this.user = user;
		this.password = password;
		JSONObject system = new JSONObject();
		try {
			system.put("deviceType", 0);
			system.put("version", "1.0.0");
			system.put("chiptype", "");
			system.put("versionnum", 0);
			system.put("wifitype", 0);
			system.put("area", java.util.TimeZone.getDefault().getID());
			system.put("timezone", 0);
			system.put("dst", false);
			system.put("devModel", "X3");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		state.put("system", system);
	}

	public void addDevice(String ieee, int ep, String name, int deviceType, boolean linkStatus, int iasZone, JSONObject deviceState) {
		try {
			JSONObject d = new JSONObject();
			d.put("ieee", ieee);
			d.put("ep", ep);
			d.put("name", name);
			d.put("deviceType", deviceType);
			d.put("linkStatus", linkStatus);
			d.put("iasZone", iasZone);
			d.put("profileid", 0);
			d.put("state", deviceState == null ? new JSONObject() : deviceState);
			devices.add(d);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void answer(String command, Answer answer) {
		answers.put(command, answer);
	}

	/** The state of the commands of a request type that name no device (sets write into it). */
	public JSONObject state(String type) {
		JSONObject s = state.get(type);
		if (s == null) {
			s = new JSONObject();
			state.put(type, s);
		}
		return s;
	}

	/** Listens on 127.0.0.1; a port of 0 takes a free one (read it back with the getters). */
	public void start(int lanPort, int relayPort, int udpPort) throws Exception {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		running = true;
		lan = new ServerSocket();
		lan.bind(new InetSocketAddress(local, lanPort));
		accept(lan);

		SSLContext tls = tls();
		relay = tls.getServerSocketFactory().createServerSocket();
		relay.bind(new InetSocketAddress(local, relayPort));
		accept(relay);

		search = new DatagramSocket(new InetSocketAddress(local, udpPort));
		Thread t = new Thread(new Runnable() {
			public void run() {
				answerSearches();
			}
		}, "gateway-stub-udp");
		t.setDaemon(true);
		t.start();
	}

	public void stop() {
		running = false;
		close(lan);
		close(relay);
		if (search != null)
			search.close();
		for (Client c : clients)
			c.close();
		clients.clear();
	}

	public int getLanPort() {
		return lan.getLocalPort();
	}

	public int getRelayPort() {
		return relay.getLocalPort();
	}

	/** The TLS context of the stand-ins' servers: the key in KEY_STORE, which the app's trust store trusts. */
	static SSLContext tls() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(KEY_STORE);
		try {
			keys.load(in, KEY_STORE_PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, KEY_STORE_PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		return tls;
	}

	/** The whole of a request body, as UTF-8 text. */
	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1)
			buf.write(b, 0, n);
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	public int getUdpPort() {
		return search.getLocalPort();
	}

	private void accept(final ServerSocket server) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (running) {
					try {
						final Client c = new Client(server.accept());
						clients.add(c);
						// a connection the closing socket still took after stop() is refused
						if (!running) {
							c.close();
							return;
						}
						Thread r = new Thread(new Runnable() {
							public void run() {
								c.serve();
							}
						}, "gateway-stub-client");
						r.setDaemon(true);
						r.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "gateway-stub-accept");
		t.setDaemon(true);
		t.start();
	}

	private void answerSearches() {
		byte[] buf = new byte[6144];
		while (running) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				search.receive(p);
				String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
				JSONObject req = new JSONObject(unframe(text));
				if (!"search".equals(req.optString("command")))
					continue;
				JSONObject arg = argument(req);
				// the reply goes to the port the search names, at the address it came from
				int port = arg.optInt("port", p.getPort());
				JSONObject reply = reply(req, true, "");
				reply.put("response", new JSONObject().put("mac", mac));
				byte[] out = frame(reply);
				search.send(new DatagramPacket(out, out.length, p.getAddress(), port));
			} catch (IOException e) {
				if (!running)
					return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Answers one request on a connection; pushes go to every logged-in connection. */
	void handle(Client c, JSONObject req) throws JSONException, IOException {
		String command = req.optString("command");
		JSONObject arg = argument(req);
		if (command.equals("login")) {
			if (user.equals(arg.optString("user")) && password.equals(arg.optString("password"))) {
				c.session = UUID.randomUUID().toString();
				JSONObject response = new JSONObject(state.get("system").toString());
				response.put("session", c.session);
				response.put("mac", mac);
				c.send(reply(req, true, "login success").put("response", response));
			} else {
				c.send(reply(req, false, "login failed"));
			}
			return;
		}
		if (command.equals("registerQuery")) {
			if (mac.equalsIgnoreCase(arg.optString("mac")))
				c.send(reply(req, true, "").put("response", new JSONObject().put("username", user).put("password", password)));
			else
				c.send(reply(req, false, "not registered"));
			return;
		}
		if (c.session == null || !c.session.equals(req.optString("session"))) {
			c.send(reply(req, false, "permission denied"));
			return;
		}
		if (answers.containsKey(command)) {
			JSONObject r = reply(req, true, "");
			answers.get(command).answer(arg, r);
			c.send(r);
		} else if (command.equals("heartbeat") || command.equals("cloudHeartbeat")) {
			c.send(reply(req, true, "heart success"));
		} else if (command.equals("logout")) {
			c.session = null;
			c.send(reply(req, true, "logout success"));
		} else if (command.equals("changePassword")) {
			if (password.equals(arg.optString("oldPassword"))) {
				password = arg.getString("newPassword");
				c.send(reply(req, true, ""));
			} else {
				// errType 1: the old password is wrong
				c.send(reply(req, false, "wrong password").put("response", new JSONObject().put("errType", 1)));
			}
		} else if (command.equals("upgrade")) {
			c.send(reply(req, true, ""));
			upgrade(arg.optString("urlX3"), arg.optString("urlZB"));
		} else if (command.equals("deviceList")) {
			int total = devices.size();
			int start = 0;
			do {
				JSONArray page = new JSONArray();
				for (int i = start; i < total && i < start + PAGE_SIZE; i++) {
					JSONObject d = new JSONObject(devices.get(i).toString());
					d.remove("state");
					page.put(d);
				}
				c.send(reply(req, true, "").put("response",
						new JSONObject().put("total", total).put("length", page.length()).put("epList", page)));
				start += PAGE_SIZE;
			} while (start < total);
		} else if (arg.optJSONArray("ieee") != null) {
			// a command naming several devices (enroll) answers for all of them
			JSONArray ieees = arg.getJSONArray("ieee");
			JSONArray eps = arg.getJSONArray("ep");
			boolean known = true;
			for (int i = 0; i < ieees.length(); i++) {
				JSONObject device = find(ieees.getString(i), eps.getInt(i));
				known &= device != null;
				// each device's status goes first, under the reply code of its kind
				Integer code = device == null ? null : (device.getInt("deviceType") == 1026 ? ZONE_STATUS : STATUS)
						.get(device.getInt(device.getInt("deviceType") == 1026 ? "iasZone" : "deviceType"));
				if (code != null)
					c.send(new JSONObject().put("sequence", code).put("result", true).put("description", "")
							.put("response", new JSONObject(device.getJSONObject("state").toString()).put("ieee", device.getString("ieee"))
									.put("ep", device.getInt("ep"))));
			}
			c.send(known ? reply(req, true, "") : reply(req, false, "no such device"));
		} else if (arg.has("ieee") && arg.has("ep")) {
			JSONObject device = find(arg.getString("ieee"), arg.getInt("ep"));
			if (device == null) {
				c.send(reply(req, false, "no such device"));
				return;
			}
			JSONObject s = device.getJSONObject("state");
			if (command.equals("delete")) {
				devices.remove(device);
				c.send(reply(req, true, ""));
			} else if (command.equals("rename")) {
				device.put("name", arg.getString("name"));
				c.send(reply(req, true, ""));
			} else if (isSet(arg)) {
				copyValues(arg, s);
				// a switch command's "on" is the state the device reports as its switchgear
				if (arg.has("on"))
					s.put("switchgear", arg.getBoolean("on") ? "on" : "off");
				c.send(reply(req, true, ""));
				push(req.optString("type"), s, device);
			} else {
				JSONObject response = new JSONObject(s.toString());
				response.put("ieee", device.getString("ieee"));
				response.put("ep", device.getInt("ep"));
				c.send(reply(req, true, "").put("response", response));
			}
		} else {
			String type = req.optString("type");
			JSONObject s = state(type);
			if (isSet(arg)) {
				copyValues(arg, s);
				c.send(reply(req, true, ""));
				push(type, s, null);
			} else {
				c.send(reply(req, true, "").put("response", new JSONObject(s.toString())));
			}
		}
	}

	void push(String type, JSONObject s, JSONObject device) throws JSONException {
		String update = UPDATES.get(type);
		if (update == null)
			return;
		JSONObject response = new JSONObject(s.toString());
		if (device != null) {
			response.put("ieee", device.getString("ieee"));
			response.put("ep", device.getInt("ep"));
		}
		pushUpdate(update, response);
	}

	/** Fetches the gateway's and the Zigbee firmware as the gateway does, reporting the bytes read. */
	private void upgrade(final String urlX3, final String urlZB) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				int[] read = new int[2];
				String[] urls = {urlX3, urlZB};
				try {
					for (int i = 0; i < urls.length; i++) {
						InputStream in = new java.net.URL(urls[i]).openStream();
						try {
							byte[] buf = new byte[4096];
							int n;
							while ((n = in.read(buf)) > 0) {
								read[i] += n;
								pushUpdate("upgrade", new JSONObject().put("status", 0).put("filex3", read[0]).put("filezb", read[1]));
							}
						} finally {
							in.close();
						}
					}
					pushUpdate("upgrade", new JSONObject().put("status", 1).put("filex3", read[0]).put("filezb", read[1]));
				} catch (Exception e) {
					try {
						pushUpdate("upgrade", new JSONObject().put("status", -1));
					} catch (JSONException e2) {
						// not reached: the keys are plain
					}
				}
			}
		}, "gateway-stub-upgrade");
		t.setDaemon(true);
		t.start();
	}

	/** Pushes an "update" of this routed name (see UPDATES) to every logged-in connection. */
	public void pushUpdate(String update, JSONObject response) throws JSONException {
		JSONObject push = new JSONObject().put("type", "update").put("command", update).put("result", true).put("response", response);
		for (Client c : clients) {
			if (c.session != null) {
				try {
					c.send(push);
				} catch (IOException e) {
					// a connection that went away gets no push
				}
			}
		}
	}

	/** A device leaves the network: the gateway drops it and pushes its device list (epList). */
	public void removeDevice(String ieee, int ep) throws JSONException {
		devices.remove(find(ieee, ep));
		JSONArray list = new JSONArray();
		for (JSONObject d : devices) {
			JSONObject row = new JSONObject(d.toString());
			row.remove("state");
			list.put(row);
		}
		pushUpdate("epList", new JSONObject().put("total", list.length()).put("length", list.length()).put("epList", list));
	}

	JSONObject find(String ieee, int ep) throws JSONException {
		for (JSONObject d : devices) {
			if (d.getString("ieee").equalsIgnoreCase(ieee) && d.getInt("ep") == ep)
				return d;
		}
		return null;
	}

	static boolean isSet(JSONObject arg) {
		Iterator<String> keys = arg.keys();
		while (keys.hasNext()) {
			if (!SELECTORS.contains(keys.next()))
				return true;
		}
		return false;
	}

	static void copyValues(JSONObject arg, JSONObject to) throws JSONException {
		Iterator<String> keys = arg.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			if (!SELECTORS.contains(k))
				to.put(k, arg.get(k));
		}
	}

	static JSONObject argument(JSONObject req) {
		JSONObject arg = req.optJSONObject("argument");
		return arg == null ? new JSONObject() : arg;
	}

	static JSONObject reply(JSONObject req, boolean result, String description) throws JSONException {
		JSONObject r = new JSONObject();
		r.put("type", req.optString("type"));
		r.put("command", req.optString("command"));
		r.put("sequence", req.optInt("sequence"));
		r.put("result", result);
		r.put("description", description);
		return r;
	}

	static byte[] frame(JSONObject json) {
		return ("\u0002" + json.toString() + "\u0003").getBytes(StandardCharsets.UTF_8);
	}

	static String unframe(String text) {
		int from = text.indexOf('\u0002');
		int to = text.indexOf('\u0003');
		return text.substring(from + 1, to);
	}

	private static void close(ServerSocket s) {
		try {
			if (s != null)
				s.close();
		} catch (IOException e) {
			// already closed
		}
	}

	class Client {
		final Socket socket;
		volatile String session;

		Client(Socket socket) {
			this.socket = socket;
		}

		void serve() {
			try {
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream buf = null;
				int b;
				while ((b = in.read()) != -1) {
					if (b == 2) {
						buf = new ByteArrayOutputStream();
					} else if (b == 3 && buf != null) {
						String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
						buf = null;
						try {
							handle(this, new JSONObject(text));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (buf != null) {
						buf.write(b);
					}
				}
			} catch (IOException e) {
				// the app closed the connection
			}
			close();
		}

		synchronized void send(JSONObject json) throws IOException {
			OutputStream out = socket.getOutputStream();
			out.write(frame(json));
			out.flush();
		}

		void close() {
			clients.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	public static void main(String[] args) throws Exception {
		GatewayStub stub = new GatewayStub(args.length > 3 ? args[3] : "0123456789ABCDEF",
				args.length > 4 ? args[4] : "admin", args.length > 5 ? args[5] : "admin");
		new SecurityStub(stub);
		new TariffStub(stub);
		new HomeStub(stub);
		if (args.length > 6) {
			JSONArray list = new JSONArray(new String(Files.readAllBytes(Paths.get(args[6])), StandardCharsets.UTF_8));
			for (int i = 0; i < list.length(); i++) {
				JSONObject d = list.getJSONObject(i);
				stub.addDevice(d.getString("ieee"), d.getInt("ep"), d.optString("name"), d.optInt("deviceType"),
						d.optBoolean("linkStatus", true), d.optInt("iasZone"), d.optJSONObject("state"));
			}
		}
		stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 11500, args.length > 1 ? Integer.parseInt(args[1]) : 11522,
				args.length > 2 ? Integer.parseInt(args[2]) : 21555);
		System.out.println("gateway stand-in on 127.0.0.1: LAN " + stub.getLanPort() + ", relay " + stub.getRelayPort()
				+ ", UDP search " + stub.getUdpPort());
		Thread.currentThread().join();
	}
}

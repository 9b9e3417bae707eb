/*
 * Stand-in for the alarm push server (a server, not a library): a small server on 127.0.0.1, written
 * from what owon.sdk.push.OwonPushService sends and reads. It speaks the same framed JSON (0x02 JSON
 * 0x03), accepts a "pushlogin" that names its gateway's MAC (result true; any other MAC: false), keeps
 * the link open (the app's heartbeat is a TCP urgent byte, which the socket drops unread), and sends
 * each alarm it is given to every link logged in for the gateway as a "warning"
 * {"type":"warning","response":{"name","zoneType","utc","area"}}, holding alarms until a link is there.
 *
 * Start: java owon.gateway.PushServerStub [port mac] (defaults 11550 0123456789ABCDEF); each line on
 * standard input is one alarm as JSON {name, zoneType, utc, area}.
 */
package owon.gateway;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushServerStub {
	private final String mac;
	private final List<Link> links = new CopyOnWriteArrayList<Link>();
	private final List<JSONObject> held = new ArrayList<JSONObject>();
	private ServerSocket server;
	private volatile boolean running;

	public PushServerStub(String mac) {
		this.mac = mac;
	}

	/** Listens on 127.0.0.1; a port of 0 takes a free one (read it back with getPort). */
	public void start(int port) throws IOException {
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		running = true;
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (running) {
					try {
						final Link link = new Link(server.accept());
						links.add(link);
						Thread r = new Thread(new Runnable() {
							public void run() {
								link.serve();
							}
						}, "push-stub-link");
						r.setDaemon(true);
						r.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "push-stub-accept");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() {
		running = false;
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		for (Link l : links)
			l.close();
	}

	/** Sends an alarm of the gateway's sensor to the logged-in links, or holds it until one logs in. */
	public synchronized void warn(String name, int zoneType, long utc, String area) {
		try {
			JSONObject response = new JSONObject().put("name", name).put("zoneType", zoneType).put("utc", utc).put("area", area);
			held.add(new JSONObject().put("type", "warning").put("response", response));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		deliver();
	}

	private synchronized void deliver() {
		boolean sent = false;
		for (Link l : links) {
			if (!l.loggedIn)
				continue;
			for (JSONObject alarm : held) {
				try {
					l.send(alarm);
					sent = true;
				} catch (IOException e) {
					l.close();
					break;
				}
			}
		}
		if (sent)
			held.clear();
	}

	static byte[] frame(JSONObject json) {
		byte[] text = json.toString().getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[text.length + 2];
		out[0] = 2;
		System.arraycopy(text, 0, out, 1, text.length);
		out[out.length - 1] = 3;
		return out;
	}

	class Link {
		final Socket socket;
		volatile boolean loggedIn;

		Link(Socket socket) {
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
							login(new JSONObject(text));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (buf != null) {
						buf.write(b);
					}
				}
			} catch (IOException e) {
				// the app closed the link
			}
			close();
		}

		void login(JSONObject req) throws JSONException, IOException {
			if (!"pushlogin".equals(req.optString("command")))
				return;
			JSONObject arg = req.optJSONObject("argument");
			loggedIn = arg != null && mac.equalsIgnoreCase(arg.optString("mac"));
			send(new JSONObject().put("type", "server").put("command", "pushlogin").put("result", loggedIn)
					.put("description", loggedIn ? "login success" : "unknown gateway"));
			if (loggedIn)
				deliver();
		}

		synchronized void send(JSONObject json) throws IOException {
			OutputStream out = socket.getOutputStream();
			out.write(frame(json));
			out.flush();
		}

		void close() {
			links.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	public static void main(String[] args) throws Exception {
		PushServerStub stub = new PushServerStub(args.length > 1 ? args[1] : "0123456789ABCDEF");
		stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 11550);
		System.out.println("push server stand-in on 127.0.0.1:" + stub.getPort());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().isEmpty())
				continue;
			JSONObject a = new JSONObject(line);
			stub.warn(a.optString("name"), a.optInt("zoneType"), a.optLong("utc"), a.optString("area"));
		}
		Thread.currentThread().join();
	}
}

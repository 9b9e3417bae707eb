/*
 * Stand-in for the cloud server's servlet/SecurityRecordServlet (a server, not a library): an
 * HTTPS server on 127.0.0.1 with the gateway stand-in's key store (gateway-stub.p12), whose
 * certificate the app's trust store R.raw.tandroidclient trusts. It holds one account's alarm
 * records and arm/disarm records and answers the app's JSON posts from them, written from what
 * the app sends (SocketApi's server/logDevice, alarmRecord and actionRecord bodies) and reads:
 * logDevice lists the devices that have alarm records; alarmRecord and actionRecord answer one
 * page of the records that pass the post's filters, newest first. A filter of -1 or 0 lets every
 * record through; a time range of 0 to 0 is no range, and an empty device list asks for every
 * device (the app sends one before it has learnt the devices). The arm filter of actionRecord counts as
 * the app's mode list does: 1 arming (astatus 1), 2 disarming (astatus 0). A wrong user or
 * password gets result false.
 *
 * Start: java owon.gateway.SecurityRecordServletStub [port user password]
 */
package owon.gateway;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class SecurityRecordServletStub {
	private final String user;
	private final String password;
	private final List<JSONObject> alarms = new CopyOnWriteArrayList<JSONObject>();
	private final List<JSONObject> actions = new CopyOnWriteArrayList<JSONObject>();
	private HttpsServer server;

	public SecurityRecordServletStub(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/** utc: gateway seconds since 2000-01-01; alarm bit 0 marks an alarm; status bits as the sensor reports them. */
	public void addAlarmRecord(String ieee, int ep, String name, int zoneType, long utc, int alarm, int status, int astatus) {
		try {
			alarms.add(new JSONObject().put("ieee", ieee).put("ep", ep).put("name", name).put("zoneType", zoneType)
					.put("utc", utc).put("alarm", alarm).put("status", status).put("astatus", astatus));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** astatus 1 armed, 0 disarmed. */
	public void addActionRecord(long utc, int active, int astatus) {
		try {
			actions.add(new JSONObject().put("utc", utc).put("active", active).put("astatus", astatus));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Listens on 127.0.0.1; port 0 takes a free one (read it back with getPort). */
	public void start(int port) throws Exception {
		SSLContext tls = GatewayStub.tls();
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/servlet/SecurityRecordServlet", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public void stop() {
		if (server != null)
			server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The address the app's HTTP server setting takes. */
	public String getUrl() {
		return "https://127.0.0.1:" + getPort() + "/";
	}

	private void answer(HttpExchange exchange) throws IOException {
		byte[] out;
		int code = 200;
		try {
			JSONObject post = new JSONObject(GatewayStub.read(exchange.getRequestBody()));
			out = reply(post.optString("command"), GatewayStub.argument(post)).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			code = 400;
			out = e.getMessage().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	JSONObject reply(String command, JSONObject arg) throws JSONException {
		if (!user.equals(arg.optString("user")) || !password.equals(arg.optString("password")))
			return new JSONObject().put("result", false).put("description", "login failed");
		JSONObject response = new JSONObject();
		if (command.equals("logDevice")) {
			JSONArray devices = new JSONArray();
			List<String> seen = new ArrayList<String>();
			for (JSONObject r : alarms) {
				String key = r.getString("ieee") + "/" + r.getInt("ep");
				if (!seen.contains(key)) {
					seen.add(key);
					devices.put(new JSONObject().put("ieee", r.getString("ieee")).put("ep", r.getInt("ep"))
							.put("zoneType", r.getInt("zoneType")).put("name", r.getString("name")));
				}
			}
			response.put("rieees", devices);
		} else if (command.equals("alarmRecord")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray wanted = arg.optJSONArray("rieees");
			for (JSONObject r : alarms) {
				if (inRange(r, arg) && isWanted(r, wanted) && passes(arg.optInt("alarm", -1), r.getInt("alarm") & 1)
						&& passes(arg.optInt("zoneType", -1), r.getInt("zoneType")) && passes(arg.optInt("status", -1), r.getInt("status"))
						&& passes(arg.optInt("astatus", -1), r.getInt("astatus")))
					found.add(r);
			}
			page(found, arg, response);
		} else if (command.equals("actionRecord")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			int mode = arg.optInt("astatus", -1);
			for (JSONObject r : actions) {
				if (inRange(r, arg) && passes(arg.optInt("active", -1), r.getInt("active"))
						&& (mode <= 0 || (mode == 1) == (r.getInt("astatus") == 1)))
					found.add(r);
			}
			page(found, arg, response);
		} else {
			return new JSONObject().put("result", false).put("description", "unknown command");
		}
		return new JSONObject().put("result", true).put("response", response);
	}

	private static boolean passes(int filter, int value) {
		return filter <= 0 || filter == value;
	}

	private static boolean inRange(JSONObject r, JSONObject arg) throws JSONException {
		long start = arg.optLong("startUtc"), end = arg.optLong("endUtc");
		long utc = r.getLong("utc");
		return (start == 0 && end == 0) || (utc >= start && utc <= end);
	}

	private static boolean isWanted(JSONObject r, JSONArray wanted) throws JSONException {
		if (wanted == null || wanted.length() == 0)
			return true;
		for (int i = 0; i < wanted.length(); i++) {
			JSONObject w = wanted.getJSONObject(i);
			if (w.optString("ieee").equalsIgnoreCase(r.getString("ieee")) && w.optInt("ep") == r.getInt("ep"))
				return true;
		}
		return false;
	}

	/** Newest first; page counts from 1; rpagecount is the page size, rcount the records found. */
	private static void page(List<JSONObject> found, JSONObject arg, JSONObject response) throws JSONException {
		Collections.sort(found, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong("utc"), a.optLong("utc"));
			}
		});
		int page = Math.max(1, arg.optInt("page", 1));
		int size = Math.max(1, arg.optInt("pageSize", 50));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < found.size() && i < page * size; i++)
			list.put(found.get(i));
		response.put("rpage", page).put("rpagecount", size).put("rcount", found.size()).put("rlist", list);
	}


	public static void main(String[] args) throws Exception {
		SecurityRecordServletStub stub = new SecurityRecordServletStub(args.length > 1 ? args[1] : "admin",
				args.length > 2 ? args[2] : "admin");
		stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
		System.out.println("SecurityRecordServlet stand-in at " + stub.getUrl() + "servlet/SecurityRecordServlet");
		Thread.currentThread().join();
	}
}

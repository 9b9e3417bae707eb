/*
 * Stand-in for the cloud's "EnergyServlet" (a server, not a library): an HTTPS server on 127.0.0.1
 * (key store gateway-stub.p12 beside GatewayStub, the certificate the app's trust store
 * R.raw.tandroidclient trusts), written from what the app posts and reads. It holds power readings
 * per plug endpoint and line; a POST of SocketApi.buildEnergyRequest's body
 * {"type":"server","command":"energy","argument":{user, password, ieee, ep, timezone, startUtc,
 * endUtc, line}} is answered with the readings of that endpoint and line taken from startUtc to
 * endUtc, oldest first: {"result":true,"response":{"energy":[{"time":utc,"active":kW}, ...]}}.
 * A wrong account is answered with result false.
 *
 * Point the app at it with SettingsStore.setHttpServer("https://127.0.0.1:" + getPort() + "/").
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

public class EnergyServletStub {
	private final String user;
	private final String password;
	private final List<Object[]> readings = new CopyOnWriteArrayList<Object[]>();
	private HttpsServer server;

	public EnergyServletStub(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/** One reading: the endpoint's power on a line (0 total, 1..3 a phase) at a UTC second. */
	public void addReading(String ieee, int ep, int line, long utc, double activeKw) {
		readings.add(new Object[] { ieee, ep, line, utc, activeKw });
	}

	/** Listens on 127.0.0.1; a port of 0 takes a free one (read it back with getPort). */
	public void start(int port) throws Exception {
		SSLContext tls = GatewayStub.tls();
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/EnergyServlet", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null)
			server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		int status = 200;
		JSONObject reply = new JSONObject();
		try {
			JSONObject request = new JSONObject(GatewayStub.read(exchange.getRequestBody()));
			JSONObject arg = request.optJSONObject("argument");
			if (!"POST".equals(exchange.getRequestMethod()) || !"energy".equals(request.optString("command")) || arg == null) {
				status = 400;
				reply.put("result", false).put("description", "bad request");
			} else if (!user.equals(arg.optString("user")) || !password.equals(arg.optString("password"))) {
				reply.put("result", false).put("description", "login failed");
			} else {
				reply.put("result", true).put("description", "").put("response", new JSONObject().put("energy", select(arg)));
			}
		} catch (JSONException e) {
			status = 400;
			reply = new JSONObject();
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private JSONArray select(JSONObject arg) throws JSONException {
		String ieee = arg.getString("ieee");
		int ep = arg.getInt("ep");
		int line = arg.getInt("line");
		long start = arg.getLong("startUtc");
		long end = arg.getLong("endUtc");
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Object[] r : readings) {
			long t = (Long) r[3];
			if (ieee.equalsIgnoreCase((String) r[0]) && ep == (Integer) r[1] && line == (Integer) r[2] && t >= start && t <= end)
				rows.add(r);
		}
		Collections.sort(rows, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				return ((Long) a[3]).compareTo((Long) b[3]);
			}
		});
		JSONArray energy = new JSONArray();
		for (Object[] r : rows)
			energy.put(new JSONObject().put("time", r[3]).put("active", r[4]));
		return energy;
	}

}

/*
 * Stand-in for the camera cloud's account API (a server, not a library): a plain HTTP server on
 * 127.0.0.1, written from what the app posts (HttpUtil.postJson with RequestBuilder's bodies) and
 * reads ({"ret", "msg"}). It holds accounts and their passwords; an account is named by its user,
 * with or without a mail domain ("alice@vendor.example" is "alice").
 *   POST openapi/account/check_account {"account"}: ret 0 for an account it does not hold,
 *     ret 1 "'account' already exists" for one it holds.
 *   POST openapi/account/ret_pwd {"account", "password"}: the held account takes the password
 *     (ret 0); ret 2 for an account it does not hold.
 *
 * Point the app at it with SettingsStore.setVideoApiServer(getUrl()).
 */
package owon.gateway;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class CameraAccountStub {
	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	private HttpServer server;

	public void addAccount(String user, String password) {
		accounts.put(user, password);
	}

	/** The password the account holds, null for an account it does not hold. */
	public String getPassword(String user) {
		return accounts.get(user);
	}

	/** Listens on 127.0.0.1; a port of 0 takes a free one (read it back with getUrl). */
	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/openapi/account/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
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
			String user = request.optString("account").split("@")[0];
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("/check_account")) {
				if (accounts.containsKey(user))
					reply.put("ret", 1).put("msg", "'account' already exists");
				else
					reply.put("ret", 0).put("msg", "ok");
			} else if (path.endsWith("/ret_pwd") && request.has("password")) {
				if (accounts.containsKey(user)) {
					accounts.put(user, request.getString("password"));
					reply.put("ret", 0).put("msg", "ok");
				} else {
					reply.put("ret", 2).put("msg", "'account' does not exist");
				}
			} else {
				status = 404;
			}
		} catch (JSONException e) {
			status = 400;
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

}

/*
 * Stand-in for the cloud server's GooglePushTokenServlet and for the reachability probe the main
 * screen makes before it (servers, not libraries): an HTTPS server on 127.0.0.1 with the gateway
 * stand-in's key store (gateway-stub.p12), whose certificate the app's trust store
 * R.raw.tandroidclient trusts, and a plain HTTP server for the probe. The servlet keeps the token
 * of each gateway MAC that SocketApi.buildPushToken's body {"argument":{mac, token}} posts and
 * answers 200 {"result":true}; the probe answers any GET with 200.
 *
 * Point the app at it with SettingsStore.setHttpServer("https://127.0.0.1:" + getPort() + "/") and
 * SettingsStore.setProbeUrl(getProbeUrl()).
 */
package owon.gateway;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class PushTokenServletStub {
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private HttpsServer server;
	private HttpServer probe;

	/** Listens on free ports of 127.0.0.1. */
	public void start() throws Exception {
		SSLContext tls = GatewayStub.tls();
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/GooglePushTokenServlet", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				int status = 200;
				JSONObject reply = new JSONObject();
				try {
					JSONObject arg = new JSONObject(GatewayStub.read(exchange.getRequestBody())).getJSONObject("argument");
					tokens.put(arg.getString("mac"), arg.getString("token"));
					reply.put("result", true);
				} catch (JSONException e) {
					status = 400;
				}
				send(exchange, status, reply.toString());
			}
		});
		server.start();
		probe = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		probe.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, "");
			}
		});
		probe.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getProbeUrl() {
		return "http://127.0.0.1:" + probe.getAddress().getPort() + "/";
	}

	/** The token last posted for a gateway MAC, or null. */
	public String token(String mac) {
		return tokens.get(mac);
	}

	public void stop() {
		if (server != null)
			server.stop(0);
		if (probe != null)
			probe.stop(0);
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

}

/*
 * Stand-in for the update feeds (servers, not libraries): the app's feed
 * (download/app/android/phone/version.xml with version, name and url) and the gateway firmware
 * feeds (download/gateway/<model>/version.xml with version, filex3, filezb, filex3size,
 * filezbsize, urlx3, urlzb, verifyx3 and verifyzb), and the files they name. It serves each file
 * put in it at its path on 127.0.0.1: over HTTPS (key store gateway-stub.p12 beside GatewayStub,
 * the certificate the app's trust store R.raw.tandroidclient trusts; the app reads the feeds with
 * ApiClient.getSecure) and over plain HTTP on a second port (the app and the gateway fetch the
 * files named in a feed with a plain connection).
 *
 * Point the app at it with SettingsStore.setUpdateServer(getHttpsUrl()) and
 * setFirmwareServer(getHttpsUrl()).
 */
package owon.gateway;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class UpdateFeedStub {
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private HttpsServer https;
	private HttpServer http;

	/** Serves body at path (no leading slash), e.g. "download/app/android/phone/version.xml". */
	public void put(String path, byte[] body) {
		files.put(path, body);
	}

	/** Listens on 127.0.0.1; a port of 0 takes a free one (read them back with the URL getters). */
	public void start(int httpsPort, int httpPort) throws Exception {
		SSLContext tls = GatewayStub.tls();
		HttpHandler handler = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		};
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", handler);
		https.start();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), httpPort), 0);
		http.createContext("/", handler);
		http.start();
	}

	public String getHttpsUrl() {
		return "https://127.0.0.1:" + https.getAddress().getPort() + "/";
	}

	public String getHttpUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		if (https != null)
			https.stop(0);
		if (http != null)
			http.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		byte[] body = files.get(exchange.getRequestURI().getPath().substring(1));
		if (body == null || !"GET".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}

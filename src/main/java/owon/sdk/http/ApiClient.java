/*
 * Wraps one static AsyncHttpClient shared by all callers. get sends the URL as given. getSecure
 * and postJson first install an SSL socket factory, rebuilt on each call from a BKS truststore
 * bundled as a raw resource. postJson also prefixes the URL with the HTTP server stored in
 * settings and sends params as a UTF-8 JSON body.
 */
package owon.sdk.http;

import android.content.Context;
import android.content.res.Resources;

import com.app.FIBERSERV.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import owon.sdk.util.SettingsStore;

public class ApiClient {
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Holds the most recent postJson body and is reassigned on every call.
	 */
	private static StringEntity body = null;

	public static void get(String url, AsyncHttpResponseHandler resp){
		client.get(url, resp);
	}
	
	public static void getSecure(Context context, String url, AsyncHttpResponseHandler resp){
		// The factory is set on the shared client, so it stays in place for later get calls too.
		client.setSSLSocketFactory(createSslFactory(context));
		client.get(url, resp);
	}
	
	public static void postJson(Context context, String url, String params, AsyncHttpResponseHandler resp) {
		body = new StringEntity(params,"UTF-8");
		client.setSSLSocketFactory(createSslFactory(context));
		client.post(context, buildUrl(context, url), body, "application/json", resp);
	}


	private static String buildUrl(Context context, String url) {
		// The stored server and url are joined with no separator added, so one of them must supply
		// the slash.
		return new SettingsStore(context, "owon_info").getHttpServer() + url;
	}

	/**
	 * Trust comes only from the certificates in the bundled keystore, and the null key managers
	 * mean no client certificate is offered. Any of the caught failures leaves factory null, and
	 * that null is what the callers install.
	 */
	private static SSLSocketFactory createSslFactory(Context context) {
		final String password = "KEYSTORE_PASSWORD";
		SSLSocketFactory factory = null;
        try {
            KeyStore trustStore = KeyStore.getInstance("BKS");
            trustStore.load(context.getResources().openRawResource(R.raw.tandroidclient), password.toCharArray());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);


            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, trustManagerFactory.getTrustManagers(), null);
            factory = new SSLSocketFactory(sslcontext);
			factory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

			System.setProperty("jsse.enableSNIExtension","false");
        } catch (KeyStoreException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        } catch (CertificateException e3) {
            e3.printStackTrace();
        } catch (Resources.NotFoundException e4) {
            e4.printStackTrace();
        } catch (IOException e5) {
            e5.printStackTrace();
        } catch (KeyManagementException e6) {
            e6.printStackTrace();
        }
		return factory;
	}
}

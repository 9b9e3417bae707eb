/*
 * Sends HTTP requests through one shared static AsyncHttpClient. get passes the URL and handler
 * straight through. postJson wraps a JSON string as a UTF-8 body, installs a freshly built TLS
 * socket factory and posts with the three fixed headers that the static block sets up once.
 */
package com.app.owon.wholeallyVideo.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class HttpUtil {
    /**
     * Shared by every call, so a socket factory set by postJson stays on the client for later get
     * calls too.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    private static Header[] headers = null;
    /**
     * Replaced on each postJson call, so it only ever holds the latest request body.
     */
    private static StringEntity entity = null;

    static {
        headers = new Header[3];
        headers[0] = new BasicHeader("Accept", "application/json");
        headers[1] = new BasicHeader("Content-Type", "application/json");
        headers[2] = new BasicHeader("Authorization", "YOUR_AUTHORIZATION_KEY");
    }

    public static void get(String url, AsyncHttpResponseHandler responseHandler){
        client.get(url, responseHandler);
    }

    public static void postJson(Context context, String url, String jsonString, AsyncHttpResponseHandler responseHandler){
        entity = new StringEntity(jsonString, "UTF-8");

        client.setSSLSocketFactory(createSslFactory());
        client.post(
                context,
                url,
                headers,
                entity,
                "application/json",
                responseHandler);
    }

    /**
     * Builds a TLS context with default key and trust managers and strict hostname checks. If TLS
     * is unavailable or init fails, the error is only printed, and null is returned and passed to
     * the client.
     */
    private static SSLSocketFactory createSslFactory(){
        SSLSocketFactory sslSocketFactory = null;

        try{
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // default trust managers verify the server certificate chain
            sslContext.init(null, null, null);

            sslSocketFactory = new SSLSocketFactory(sslContext);
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            // This property is JVM-wide, so SNI is turned off for every later JSSE connection in
            // the process, not only for this client.
            System.setProperty("jsse.enableSNIExtension", "false");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return sslSocketFactory;
    }
}

/*
 * Drains the shared TcpClient.requestQueue on its own thread, routing each request to the TCP
 * client or the UDP server and then removing it by key. The constructor clears the queue and
 * starts the thread. The thread sleeps on its own monitor until notified, then sends every queued
 * entry before waiting again.
 */
package owon.sdk.command;

import android.util.Log;

import java.io.DataOutputStream;
import java.util.Map;

import owon.sdk.entity.RequestBean;

public class TcpSendThread extends Thread {
	private TcpClient client;
	private DataOutputStream output;

	private boolean running;
	private UdpServer udpServer;

	public TcpSendThread(TcpClient client) {
		init();
		this.setClient(client);
		this.setRunning(true);
		this.start();
		
	}

	@Override
	public void run() {
		while (this.isRunning()) {
			synchronized (this) {
				try {
					Log.e("TCPSendThread","Go to wait.");
					// a request queued while the last pass was sending has already notified
					if (TcpClient.requestQueue.isEmpty())
						this.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.e("TCPSendThread","Start find to send");
			for (Map.Entry<String, RequestBean> entry : TcpClient.requestQueue
					.entrySet()) {
				String key = entry.getKey();
				RequestBean req = entry.getValue();
				// Null entries, and requests whose session differs case-insensitively from the
				// client's, are removed unsent. If either session is null the request goes
				// through, so "abc" is sent whether the client's session is "ABC" or null.
				if(req == null) {
					this.removeRequest(key);
					continue;
				}else if((req.getSession() != null && client.getSession() != null) && !req.getSession().equalsIgnoreCase(client.getSession())) {
					this.removeRequest(key);
					continue;
				}
				Log.e("TCPSendThread","Send key:" +key);

				if(req.isUDP()) {
					Log.e("TCPSendThread","UDP PG:" +key);
					this.sendUdp(req);
				}else {
					Log.e("TCPSendThread","TCP PG:" +key);
					this.sendTcp(req);
				}
				Log.e("TCPSendThread","Send remove key:" +key);
				this.removeRequest(key);
			}

		}
		Log.e("TCPSendThread","Close send thread");
	}

	public void sendTcp(RequestBean req) {
		if (client != null && req != null) {
			client.sendRequest(req);
		}
	}

	public void sendUdp(RequestBean req) {
		// Until setUdpServer is called this does nothing, so UDP requests are removed from the
		// queue without being sent.
		if (udpServer != null && req != null) {
			udpServer.sendRequest(req);
		}
	}

	public void removeRequest(String key) {
		if (key != null) {
			TcpClient.removeRequest(key);
		}
	}

	public void init() {
		TcpClient.clearRequests();
	}

	public void setOutputStream(DataOutputStream mDos) {
		this.output = mDos;
	}

	public void setClient(TcpClient client) {
		this.client = client;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void setUdpServer(UdpServer udpServer) {
		this.udpServer = udpServer;
	}

}

/*
 * Listens on a multicast socket for framed replies and sends search requests to the group from
 * that same socket. The no-argument constructor uses a fixed port and group, while the Context
 * constructor reads the reply port, group and search port from settings. start() runs the receive
 * loop on one background thread. Each packet framed by bytes 2 and 3 becomes a ResponseBean with
 * sequence 70000 and the sender's address, which is broadcast as an Intent and added to
 * TcpClient's responses.
 */
package owon.sdk.command;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

import owon.sdk.entity.RequestBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SettingsStore;
import owon.sdk.util.SubstringHelper;

@SuppressWarnings("deprecation")
public class UdpServer implements Runnable {
	protected MulticastSocket socket;


	private byte[] buffer;
	private Context context;
	protected InetAddress group;
	private int searchPort = 21555;

	protected UdpServer() throws IOException {
		socket = new MulticastSocket(11555);
		this.group = InetAddress.getByName("231.0.1.1");
		socket.joinGroup(this.group);

		buffer = new byte[6144];
	}
	protected UdpServer(Context context) throws IOException {
		this.context = context;
		buffer = new byte[6144];
		SettingsStore store = new SettingsStore(context, "owon_info");
		socket = new MulticastSocket(store.getSearchReplyPort());
		this.group = InetAddress.getByName(store.getSearchGroup());
		// a unicast search address (a gateway named directly) has no group to join
		if (group.isMulticastAddress())
			socket.joinGroup(this.group);
		searchPort = store.getSearchPort();
	}

	private Thread thread = null;
	private volatile boolean stopped = false;

	public synchronized void start() {
		Log.e("UDPServer", "start:");
		// The null check means repeated start() calls spawn only one receiver; stale TcpClient
		// responses are cleared before it begins.
		if (thread == null) {
			Log.e("UDPServer", "start:m_Runner");
			TcpClient.clearResponses();
			// create a separate server thread to receive incoming connections
			thread = new Thread(this);
			thread.start();

		}
	}

	public synchronized void stop() {
		Log.e("UDPServer", "stop");
		stopped = true;
		// Interrupting does not unblock socket.receive, but closing the socket below does: receive
		// throws, and run() then sees stopped and exits. Because stopped never resets and the
		// socket stays closed, a stopped instance cannot be restarted.
		thread.interrupt();
		thread = null;

		if (socket != null) {
			try {
				if (group.isMulticastAddress())
					socket.leaveGroup(this.group);
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void run() {
		Log.e("UDPServer", "run");
		while (!stopped) {
			Log.e("UDPServer", "run:nostop");
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

			try {
				socket.receive(packet);
				this.handlePacket(packet);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	public void handlePacket(DatagramPacket packet) {
		InetAddress from = packet.getAddress();
		if (from != null) {
			String ip = from.getHostAddress();
			// The packet fills the field buffer from offset 0, so its first getLength() bytes are
			// this datagram. Copying them keeps the content from being overwritten by the next
			// receive. Datagrams longer than 6144 bytes are truncated and pass only if the last
			// kept byte is 3.
			byte[] bytes = new byte[packet.getLength()];
			System.arraycopy(buffer, 0, bytes, 0, bytes.length);

			if (bytes.length > 0 && bytes[0] == 2 && bytes[bytes.length - 1] == 3) {
				String content = new String(bytes).toString();
				content = SubstringHelper.substringBetweenInclusive(content);
				Log.e("UDPServer", "ip:" + ip + "|||" + content);

				ResponseBean responseBean = new ResponseBean();
				responseBean.setSequence(70000);
				responseBean.setContent(content);
				responseBean.setFrom(ip);
				this.broadcast(responseBean);
				TcpClient.addResponse(responseBean);
			}
		}
	}

	// 发送
	public void sendRequest(RequestBean request) {
		if (group != null) {
			try {

				Log.e("UDPServer", "Sendudp:" + request.getRequest());

				byte[] bytes = request.getRequest().getBytes();
				DatagramPacket p = new DatagramPacket(bytes, bytes.length,
						group, searchPort);
				socket.send(p);
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void broadcast(ResponseBean responseBean) {
		System.out.println("发送广播...");
		Intent broadcast = new Intent();
		broadcast.setAction("com.owon.message");
		broadcast.putExtra("message", responseBean);
		// With the no-argument constructor, context is null, so no Intent is sent, but the
		// response is still stored in TcpClient.
		if (context != null) {
			context.sendBroadcast(broadcast);
		}
	}
}

/*
 * Opens a one-shot TCP connection to a host on the LAN port read from settings, sends one request,
 * reads one framed reply and passes it to ResponseDispatcher. The constructor sets the fields and
 * starts the thread. run() then connects, chooses the request by sequence and closes the socket in
 * its finally block. Replies are read between a start byte 2 and an end byte 3, then parsed as
 * JSON for their sequence and dispatched. Connection failures dispatch status 40005 instead.
 */
package owon.sdk.command;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import owon.sdk.entity.RequestBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.ResponseDispatcher;
import owon.sdk.util.SettingsStore;
import owon.sdk.util.SubstringHelper;

public class ServerClient extends Thread {
	private String host;
	private DataOutputStream output;
	private BufferedInputStream input;
	private Socket socket;
	private com.socket.api.SocketApi socketApi;
	private int port;
	private String request;
	private int sequence;
	private RequestBean requestBean;
	private Context context;
	private byte[] buffer;

	public ServerClient(Context context,String host, String request, int sequence) {
		this.setHost(host);
		this.setPort(new SettingsStore(context, "owon_info").getLanPort());
		this.setSequence(sequence);
		this.setRequest(request);
		this.setContext(context);
		socketApi = new com.socket.api.SocketApi();
		buffer = new byte[1024];
		// start() must come last, since run() reads host, port and sequence as soon as the thread
		// begins.
		this.start();
	}

	@Override
	public void run() {
		try {

			socket = new Socket();
			socket.connect(new InetSocketAddress(InetAddress.getByName(host),
					port), 3000);
			// The 3000 ms bound covers only connecting. The 35-second read timeout ends a stalled
			// readFrame with a SocketTimeoutException, which sendHandshake catches rather than
			// this method.
			socket.setSoTimeout(35 * 1000);
			input = new BufferedInputStream(socket.getInputStream());
			output = new DataOutputStream(socket.getOutputStream());
			// Only sequence 1198 sends anything; any other value connects and then closes at once.
			switch (this.getSequence()) {
			case 1198:
				this.sendHandshake();
				break;
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			Log.e("ServerClient", "Connect Timeout");
			this.sendErrorResponse(40005);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			Log.e("ServerClient", "Connect UnknownHostException");
			this.sendErrorResponse(40005);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("ServerClient", "Connect IOException");
			this.sendErrorResponse(40005);
		} finally {
			this.closeSocket();
		}
	}

	/**
	 * Bytes before the first 2 are skipped; from there, bytes are stored up to and including the
	 * next 3. Example: 0x41, 2, '{', '}', 3 yields a 4-character string of byte 2, '{', '}' and
	 * byte 3. If the stream ends before a 3 this returns null, and a frame longer than the
	 * 1024-byte buffer throws on the write past its end.
	 */
	public String readFrame() throws IOException {
		this.clearBuffer();
		int pos = 0;
		int index = 0;
		int readed = 0;
		String res = null;
		while(true) {
			// waits until an input stream is available
			if(input == null) {
				continue;
			}
			readed = input.read();

			if(readed == -1) {
				break;
			}else {
				if(pos == 0 && readed == 2) {
					buffer[index] = (byte) readed;
					pos = 1;
					index++;
				}
				if(pos != 1) continue;

				if(readed == 3) {
					buffer[index] = (byte) readed;
					index++;
					if(index <= 0) {
						break;
					}
					byte[] respRaw = new byte[index];

					System.arraycopy(buffer, 0, respRaw, 0, index);

					res = new String(respRaw).toString();
					Log.e("ServerClient", "Recv Frame:" + res);
					break;
				}else if(readed == 2) {
					// Stops the start byte, already stored above, from being stored twice, and
					// drops any later 2 inside the frame.
					continue;
				}
				buffer[index] = (byte) readed;
				index++;
			}
		}

		return res;
	}

	public void clearBuffer() {
		for(int c = 0;c < buffer.length;c++) {
			buffer[c] = 0;
		}
	}

	public void sendHandshake() {
		try {
			requestBean = new RequestBean();
			requestBean.setSequence(1198);
			String get = socketApi.buildCommand1198(this.getRequest());
			requestBean.setRequest(get);

			this.sendRequest(requestBean);
			String res = this.readFrame();

			if (res != null) {
				this.handleResponse(res);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void sendRequest(RequestBean requestBean) {
		try {
			// Writes the request bytes as given in the platform default charset, adding no frame
			// bytes; with no open stream or no request, nothing is sent.
			if(output != null && requestBean.getRequest() != null) {
				Log.e("ServerClient", "Send:"+ requestBean.getRequest());
				output.write(requestBean.getRequest().getBytes());
				output.flush();
			}
		}catch(IOException e) {
			e.printStackTrace();
		}
	}

	public void closeSocket() {
		Log.e("ServerClient", "closeSocket");
		try {
			if (output != null) {
				output.close();
				output = null;
			}
			if (input != null) {
				input.close();
				input = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void notifyUi(ResponseBean responseBean) {
		Log.e("ServerClient", "Notice UI:"+responseBean.getSequence());
		ResponseDispatcher.getInstance().dispatchResponse(responseBean);
	}

	public void handleResponse(String response) {
		ResponseBean resp = new ResponseBean();
		int sequence = 0;
		try {
			// Only the text that SubstringHelper.substringBetween extracts is parsed. A reply
			// without a "sequence" field is dispatched with sequence 0, while the bean's content
			// keeps the whole raw frame. Any parse error is swallowed and nothing is dispatched.
			JSONObject responseObject = new JSONObject(SubstringHelper.substringBetween(response));
			if (!responseObject.isNull("sequence")) {
				sequence = responseObject.getInt("sequence");
			}else if (!responseObject.isNull("type") && !responseObject.isNull("command")) {

			}
			resp.setSequence(sequence);
			resp.setContent(response);
			this.notifyUi(resp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendErrorResponse(int code) {
		ResponseDispatcher.getInstance().dispatchStatus(code);
	}
}

/*
 * Buttons pick a connection target for the shared client and then close its current link. Start
 * attaches dataHandler, and Stop closes the link. The test buttons queue session requests under
 * sequence 1192. The loading dialog opened by the second and third test buttons stays up until
 * dataHandler receives a message whose what is 1. The url, user, pwd and isCloud fields hold
 * whichever target was chosen last, while mac never changes.
 */
package com.app.owon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.app.FIBERSERV.R;
import com.app.owon.widget.LoadingDialog;
import com.socket.api.SocketApi;

import org.json.JSONException;

import owon.sdk.core.CommandChannel;
import owon.sdk.command.TcpClient;
import owon.sdk.entity.RequestBean;
import owon.sdk.util.SettingsStore;

/**
 * Test screen. It configures the shared client in CommandChannel.tcpClient for AP, WLAN or
 * cloud access and queues session requests.
 */
public class TestActivity extends Activity {
	public Button btnStart;
	public Button btnStop;

	public Button btnAP;
	public Button btnWLAN;
	public Button btnCloud;

	public Button btnCMD1;
	public Button btnCMD2;
	public Button btnCMD3;

	/**
	 * Current connection target, overwritten by the AP, WLAN and Cloud buttons. The defaults set
	 * in onCreate are the same values the AP button sets.
	 */
	public String url;
	public String pwd;
	public String user;
	public String mac;
	public boolean isCloud;

	/**
	 * One instance is reused: each test tap changes its sequence and request and queues the same
	 * object again.
	 */
	private RequestBean m_RequestBean; // create command ready send to TCP

	private SocketApi mSocketAPI;
	
	private LoadingDialog mDialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		// -------------------初始化参数----------------------//
		m_RequestBean = new RequestBean();
		mSocketAPI = new SocketApi();
		
		// tcpClient is static and shared. A new client is made only when none exists, so a
		// client set up by another screen keeps its settings.
		if (CommandChannel.tcpClient == null) {
			CommandChannel.tcpClient = new TcpClient();
			CommandChannel.tcpClient.setContext(this);
		}

		// The host is read here and again on every AP tap, so a host changed in settings in the
		// meantime is used by the next AP tap.
		url = new SettingsStore(this, "owon_info").getApHost();
		pwd = "PASSWORD_PLACEHOLDER";
		user = "demo_user";
		mac = "0123456789ABCDEF";
		isCloud = false;

		btnStart = (Button) findViewById(R.id.Btn_Start);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Start only attaches dataHandler to the shared client. Because dataHandler is
				// private, the client cannot deliver anything to it before this tap, so a loading
				// dialog opened earlier stays up.
				CommandChannel.tcpClient.setHandler(dataHandler);

			}
		});
		btnStop = (Button) findViewById(R.id.Btn_Stop);
		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommandChannel.tcpClient.closeByUser();
			}
		});
		// -----------AP----------------//
		btnAP = (Button) findViewById(R.id.Btn_AP);
		btnAP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				url = new SettingsStore(TestActivity.this, "owon_info").getApHost();
				user = "demo_user";
				pwd = "PASSWORD_PLACEHOLDER";
				isCloud = false;
				// The new target is applied first and the open connection is closed afterwards.
				// The last argument is true for AP and WLAN and false for Cloud.
				CommandChannel.tcpClient.reconfigure(url, mac, user, pwd, isCloud, true);
				CommandChannel.tcpClient.closeConnection();
			}
		});
		// -----------WLAN--------------//
		btnWLAN = (Button) findViewById(R.id.Btn_WLAN);
		btnWLAN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// WLAN passes an empty host, whereas AP reads its host from settings.
				url = "";
				user = "demo_user";
				pwd = "PASSWORD_PLACEHOLDER";
				isCloud = false;
				CommandChannel.tcpClient.reconfigure(url, mac, user, pwd, isCloud, true);
				CommandChannel.tcpClient.closeConnection();
			}
		});
		// -----------Cloud-------------//
		btnCloud = (Button) findViewById(R.id.Btn_Cloud);
		btnCloud.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cloud is the only target that sets isCloud to true and passes false as the last
				// argument.
				url = "cloud.server.example";
				user = "cloud_user";
				pwd = "CLOUD_PASSWORD_PLACEHOLDER";
				isCloud = true;
				CommandChannel.tcpClient.reconfigure(url, mac, user, pwd, isCloud, false);
				CommandChannel.tcpClient.closeConnection();
			}
		});
		// -------------------发送CMD1---------------//
		btnCMD1 = (Button) findViewById(R.id.Btn_TestCMD1);
		btnCMD1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String req = null;
					// The request is built from the client's session string as it stands at tap
					// time, then queued through the static TcpClient.addRequest under sequence
					// 1192.
					String session = CommandChannel.tcpClient.getSession();
					m_RequestBean.setSequence(1192);
					req = mSocketAPI.createSessionRequest(session);
					m_RequestBean.setRequest(req);
					TcpClient.addRequest(m_RequestBean);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});

		// -------------------发送CMD2---------------//
		btnCMD2 = (Button) findViewById(R.id.Btn_TestCMD2);
		btnCMD2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String req = null;
					String session = CommandChannel.tcpClient.getSession();
					m_RequestBean.setSequence(1192);
					req = mSocketAPI.createSessionRequest(session);
					m_RequestBean.setRequest(req);
					TcpClient.addRequest(m_RequestBean);
					
					// The dialog opens only after the request is queued, and it closes when
					// dataHandler gets a message whose what is 1.
					showDialog();
					
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
		
		btnCMD3 = (Button) findViewById(R.id.Btn_TestCMD3);
		btnCMD3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the dialog without sending anything, so it closes only if a what 1 message
				// arrives from some other request.
				showDialog();
			}
		});
		
	}

	private final Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("TCPClient", "dataHandler get msg");
			Bundle b;
			String str = "";
			// Messages 0 and 1 both read the "Message" string from the bundle, but only 1
			// dismisses the loading dialog. Other values are dropped. The default label sits
			// between the two cases, but every case ends in break, so its position has no effect.
			switch (msg.what) {
			// get the receive all message
			case 0:
				b = msg.getData();
				str = b.getString("Message");
				break;
			default:
				break;
			case 1:
				b = msg.getData();
				str = b.getString("Message");
				disMissDialog();
				break;
			}
		}
	};
	
	private void showDialog() {
		// Every call creates a new dialog and replaces mDialogUtil, so disMissDialog can reach
		// only the most recent one.
		mDialogUtil = new LoadingDialog(getContext(), R.string.loading);
		mDialogUtil.show();
	}

	private void disMissDialog() {
		// Does nothing if no dialog has been created yet or if it is already hidden.
		if (mDialogUtil != null) {
			if (mDialogUtil.isShowing()) {
				mDialogUtil.dismiss();
			}
		}
	}
	
	/**
	 * Returns the activity itself, which showDialog uses as the dialog's context.
	 */
	protected Context getContext() {
		return this;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

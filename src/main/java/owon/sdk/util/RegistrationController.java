/*
 * Runs gateway registration and login over the shared command channel, turning numbered server
 * replies into Handler messages. startRegistration probes the login server. Each successful reply
 * from ResponseDispatcher then posts the next step, and handleMessage performs it: send 1193 with
 * the resolved address, send 1195 with the account, then query with 1191. If the gateway is
 * already registered, it sends 1196 and finishes with the gateway's stored account. Codes 301–305
 * (progress) and 40001–40999 (errors) go straight to the MessageCallback, and other codes hand it
 * the matching parsed bean.
 */
package owon.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.TimeZone;

import com.app.owon.util.TimeUtil;
import com.socket.api.SocketApi;
import owon.sdk.core.CommandChannel;
import owon.sdk.command.CommandSender;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.NetworkQueryRegisterDeviceInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.entity.z_PhoneQueryRegisterFormServerBean;

public class RegistrationController implements ResponseListener,	ConnectCallback {

	private SettingsStore settings;
	private SocketApi jsonParser;

	private Context context;

	private LoginBean loginBean;
	private BaseBean baseBean;
	private z_PhoneQueryRegisterFormServerBean registerBean;
	private NetworkQueryRegisterDeviceInfoBean deviceInfoBean;
	private z_GetTimezoneFormSegX3Bean timezoneBean;

	/**
	 * userName and password come from startRegistration and are replaced by the gateway's own
	 * account on a successful 1196 reply; deviceId is the Wi‑Fi BSSID captured after login, later
	 * saved by finishRegistration.
	 */
	private String userName, password, deviceId;
	private int step = 0;

	private MessageCallback callback;

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates the controller; every callback call runs there, while the probe and DNS threads only
	 * send messages to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With no callback set, every message is dropped, step messages included, so the flow
			// stops until setCallback supplies one.
			if (callback != null) {
				// error codes and progress codes go straight to the callback
				if (msg.what >= 40001 && msg.what <= 40999) {
					callback.getMessage(msg.what, null);
				} else if (msg.what >= 301 && msg.what <= 305) {
					callback.getMessage(msg.what, null);
				} else {
					Log.e("devtag", "memeda mstep=" + msg.what);
					// Steps 1–5 start the next network action; the other codes forward the bean
					// last stored by handleResponse, which assigns it before posting the code.
					switch (msg.what) {
					case 1:
						resolveServerAddress();
						break;
					case 2:
						submitRegistration();
						break;
					case 3:
						startDeviceQuery();
						break;
					case 4:
						finishRegistration();
						break;
					case 5:
						stopDevice();
						break;
					case 1017:
						callback.getMessage(1017, loginBean);
						break;
					case 1023:
						callback.getMessage(1023, timezoneBean);
						break;
					case 1191:
						callback.getMessage(1191, baseBean);
						break;
					case 1198:
						callback.getMessage(1198, registerBean);
						break;
					case 399:
						callback.getMessage(399, deviceInfoBean);
						break;
					}
				}
			}
		}
	};

	public RegistrationController(Context context, MessageCallback callback) {
		// Only the application context is kept, so the controller does not reference the caller's
		// context after construction.
		this.context = context.getApplicationContext();
		settings = new SettingsStore(this.context, "owon_info");
		// Cleared on every construction; only finishRegistration sets it again.
		settings.setLoginFlag(false);

		// addListener ignores a second registration of the same instance.
		ResponseDispatcher.getInstance().addListener(this);
		jsonParser = new SocketApi();
		this.callback = callback;
	}

	public void setCallback(MessageCallback callback) {
		this.callback = callback;
	}

	@Override
	public void connect(boolean isConnected, int status) {

	}

	@Override
	public void handleResponse(ResponseBean response) {
		try {
			// Only positive sequence numbers are handled, and the sequence doubles as the command
			// code that picks the parsing case.
			int seq = response.getSequence();
			if (seq > 0) {
				String json = response.getContent();
				// Any parse or mapping failure is caught at the end and only printed, so the flow
				// simply stops at that step.
				Map<String, Object> map = jsonParser.parseResponse(json);
				switch (seq) {
				case 1017:
					loginBean = BeanConverter.mapToBean(map, LoginBean.class);
					// On success the channel leaves the strict-MAC and UDP mode set by login,
					// fixed gateway credentials and the reported device state are stored, and 1017
					// hands loginBean to the callback.
					if (loginBean.isResult()) {
						CommandChannel.tcpClient.setStrictMac(false);
						CommandChannel.tcpClient.setUdpMode(false);
						settings.setUserName("gateway");
						settings.setPasswd("PASSWORD_PLACEHOLDER");
						settings.setSession(loginBean.getSession());
						settings.setDeviceType(loginBean.getDeviceType());
						settings.setVersion(loginBean.getVersion());
						settings.setMac(loginBean.getMac());
						settings.setArea(loginBean.getArea());
						settings.setTimezone(loginBean.getTimezone());
						settings.setDst(loginBean.isDst());
						postStep(seq);
						
						// The BSSID read here becomes the login Wi‑Fi saved by finishRegistration.
						WifiHelper wifiHelper = new WifiHelper(context);
						deviceId = wifiHelper.getConnectedBssid();
					}
					break;
				case 1191:
					BaseBean base = BeanConverter.mapToBean(map, BaseBean.class);
					baseBean = base;
					// Posted whatever the result, so the callback sees every reply to
					// startDeviceQuery.
					postStep(1191);
					break;
				case 1193:
					base = BeanConverter.mapToBean(map, BaseBean.class);
					if (base.isResult()) {
						// Step 2 makes handleMessage call submitRegistration.
						step = 2;
						postStep(step);
					}
					break;
				case 1195:
					base = BeanConverter.mapToBean(map, BaseBean.class);
					if (base.isResult()) {
						step = 3;
						postStep(step);
					} else {
						// Descriptions match case-insensitively: an already registered account
						// posts 40013, an already registered gateway jumps to step 5 (stopDevice),
						// no cloud link posts 40011, and any other text posts nothing.
						if ("username had been reg".equalsIgnoreCase(base.getDescription())) {
							postStep(40013);
						} else if ("X3 had been reg".equalsIgnoreCase(base.getDescription())) {
							step = 5;
							postStep(step);
						} else if ("can not connect to cloud".equalsIgnoreCase(base.getDescription())) {
							postStep(40011);
						}
					}
					break;
				case 1196:
					deviceInfoBean = BeanConverter.mapToBean(map, NetworkQueryRegisterDeviceInfoBean.class);
					// Step 4 is posted before 399, and messages sent from one thread are handled
					// in send order, so finishRegistration saves the gateway's account before the
					// callback receives the bean.
					if (deviceInfoBean.isResult()) {
						userName = deviceInfoBean.getUsername();
						password = deviceInfoBean.getPassword();
						step = 4;
						postStep(step);
						postStep(399);
					} else {
						postStep(40999);
					}
					break;
				case 1198:
					z_PhoneQueryRegisterFormServerBean register = BeanConverter.mapToBean(map, z_PhoneQueryRegisterFormServerBean.class);
					registerBean = register;
					if (register.isResult()) {
						postStep(1198);
					}
					break;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleStatus(int status) {

	}
	
	/**
	 * Aims the channel at the given MAC in strict-MAC UDP mode and restarts it with a UDP search;
	 * the 1017 reply completes the login.
	 */
	public void login(String loginmac) {
		CommandChannel.tcpClient.setStrictMac(true);
		CommandChannel.tcpClient.setUdpMode(true);
		
		String mac = loginmac;
		CommandChannel.tcpClient.setTargetMac(mac);
		// Defaults apply only when both stored values are empty; if just one is empty the stored
		// pair is sent as is.
		if (settings.getUserName().equals("") && settings.getPasswd().equals(""))
			CommandChannel.tcpClient.setCredentials("gateway", "PASSWORD_PLACEHOLDER", settings.getMac(), false);
		else
			CommandChannel.tcpClient.setCredentials(settings.getUserName(), settings.getPasswd(), settings.getMac(), false);
		CommandChannel.tcpClient.setUdpSearchNeeded(true);
		CommandChannel.tcpClient.restart();
	}
	
	/**
	 * The account is assigned after checkConnection returns; submitRegistration first reads it at
	 * step 2, after two network round trips.
	 */
	public void startRegistration(String userName, String password) {
		CommandChannel.tcpClient.setRegistering(true);

		this.checkConnection();

		this.userName = userName;
		this.password = password;
	}
	
	public void checkConnection() {
		// The connect runs on a new thread because it can block for up to the 3-second timeout.
		postStep(301);
		new Thread(
				new Runnable() {

					@Override
					public void run() {
						Socket socket = null;
						boolean canConnect = false;
						try {
							socket = new Socket();
							// TCP connect to the login server's LAN port (11500 by default) used
							// only as a reachability check; finally closes the socket in every
							// case.
							socket.connect(new InetSocketAddress(InetAddress.getByName(settings.getLoginServer()), settings.getLanPort()), 3 * 1000);
							canConnect = true;
						} catch (SocketTimeoutException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(40007);
						} catch (UnknownHostException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(40007);
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(40007);
						} finally {
							if (socket != null) {
								try {
									socket.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						if (canConnect) {
							step = 1;
							handler.sendEmptyMessage(step);
						}
					}

				}).start();
	}

	public void postStep(int step) {
		handler.sendEmptyMessage(step);
	}

	public void resolveServerAddress() {
		// getByName can block on DNS, so it runs on its own thread; if resolution fails, 1193 is
		// still sent with an empty address.
		postStep(302);
		new Thread() {
			public void run() {
				try {
					InetAddress address = InetAddress.getByName(settings.getLoginServer());
					String hostAddress = address.getHostAddress();
					CommandSender.getInstance().sendCommand1193(settings.getLoginServer(), hostAddress, "11500", "11522");
				} catch (UnknownHostException e) {
					e.printStackTrace();
					CommandSender.getInstance().sendCommand1193(settings.getLoginServer(), "", "11500", "11522");
				}
			};
		}.start();
	}

	public void submitRegistration() {
		postStep(303);
		CommandSender.getInstance().sendCommand1195(userName, password);
	}

	public void startDeviceQuery() {
		postStep(304);
		CommandSender.getInstance().sendCommand1191(2);
	}
	
	/**
	 * Step 4, after a successful 1196 reply: ends registering mode, persists the account, login
	 * mode 3, BSSID and device MAC, and adds a saved-login entry.
	 */
	public void finishRegistration() {
		CommandChannel.tcpClient.setRegistering(false);
		settings.setLoginFlag(true);
		settings.setLoginUser(userName);
		settings.setLoginPass(password);
		settings.setLoginMode(3);
		settings.setLoginWifi(deviceId);
		settings.setMac(CommandChannel.tcpClient.getDeviceMac());
		settings.addLoginInfo(userName, password, CommandChannel.tcpClient.getDeviceMac());

		TimeZone td = TimeZone.getDefault();
		// The phone's default zone goes out in 1024 as an hour offset from TimeUtil plus its ID.
		float closetTimezone = TimeUtil.getTimeZoneOffsetHours(td.getID());
		CommandSender.getInstance().sendCommand1024(closetTimezone, false, td.getID());
	}


	public void stopDevice() {
		// Step 5; the 1196 reply supplies the gateway's stored account.
		postStep(305);
		CommandSender.getInstance().sendCommand1196();
	}

}

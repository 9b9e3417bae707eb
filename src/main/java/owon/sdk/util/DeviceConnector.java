/*
 * Runs a device login as a stage machine driven by integer codes. login() resets state and posts
 * stage 1, and the handler turns stage codes 1–3 into checkNetwork, connectLocal or connectCloud,
 * each of which reconfigures the shared CommandChannel.tcpClient. Replies come back through
 * ResponseDispatcher into handleResponse and handleStatus. Sequences 1017, 1025 and 1198 are
 * parsed into beans, the login result is saved to SettingsStore, and each id is re-posted so the
 * handler passes the bean to the MessageCallback. connectAp and bindMac start the AP-configuration
 * and binding flows on the same channel.
 */
package owon.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import owon.sdk.core.CommandChannel;
import owon.sdk.command.ServerClient;
import owon.sdk.command.TcpClient;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.entity.z_PhoneQueryRegisterFormServerBean;

public class DeviceConnector implements ResponseListener {
	private Context context;
	private String username;
	private String password;
	// 1:AP配置;2:账号登录
	int mode = 2;
	// 1:检查网络;2:直连局域网;3:云端登录;8:AP配置;11:绑定
	private int stage;
	/**
	 * Connection path last started: 0 after login(), 1 for AP, 2 for local, 3 for cloud; a
	 * successful 1017 saves it as the login mode.
	 */
	private int phase;
	private MessageCallback listener;
	private int retryCount;
	private com.socket.api.SocketApi jsonParser;
	/**
	 * MAC used for local and cloud connections; checkNetwork fills it from the stored login record
	 * for the username.
	 */
	private String deviceMac;
	private z_PhoneQueryRegisterFormServerBean registerBean;
	private z_GetTimezoneFormSegX3Bean timezoneBean;
	private LoginBean loginBean;
	private String ssid;
	private String bssid;
	SettingsStore store;

	public DeviceConnector(Context ctx, MessageCallback listener) {
		context = ctx.getApplicationContext();
		jsonParser = new com.socket.api.SocketApi();
		this.listener = listener;
		// The TCP client is a static field, so every connector shares one instance and only the
		// first connector creates it.
		if (CommandChannel.tcpClient == null) {
			CommandChannel.tcpClient = new TcpClient();
			CommandChannel.tcpClient.setContext(context);
		}
		retryCount = 0;
		deviceMac = "";
		phase = 0;
		
		store = new SettingsStore(context, "owon_info");
		// Registering is what routes dispatcher replies and status codes into handleResponse and
		// handleStatus.
		ResponseDispatcher.getInstance().addListener(this);
	}

	public void setListener(MessageCallback listener) {
		this.listener = listener;
	}

	@Override
	public void handleResponse(ResponseBean message) {
		try {
			int id = message.getSequence();
			// Replies with a sequence of zero or below are ignored.
			if (id > 0) {
				String Content = message.getContent();
				Map<String, Object> mapLogin = jsonParser.parseResponse(Content);
				switch (id) {
				case 1017:
					loginBean = (LoginBean) BeanConverter.mapToBean(mapLogin,
							LoginBean.class);
					if(loginBean.isResult()){
						CommandChannel.tcpClient.setUdpMode(false);
						// The stored MAC and version are compared before they are overwritten
						// below, so 106 and 107 report a change of gateway or firmware.
						if(store.getMac() != null){
							if(!loginBean.getMac().equals(store.getMac())){
								postState(106);
							}
						}
						if(store.getVersion() != null){
							if(!loginBean.getVersion().equals(store.getVersion())){
								postState(107);
							}
						}
						store.setSession(loginBean.getSession());
						store.setDeviceType(loginBean.getDeviceType());
						store.setVersion(loginBean.getVersion());
						store.setMac(loginBean.getMac());
						store.setArea(loginBean.getArea());
						// Stored as an hour offset worked out from the area's time zone id, not as
						// the id itself.
						store.setTimezone(getUtcOffset(loginBean.getArea()));
						store.setDst(loginBean.isDst());
						store.setDevModel(loginBean.getDevModel());
						// login() clears ssid, and checkNetwork sets it only on Wi-Fi, so after a
						// mobile or other network it is read here.
						if(ssid == null){
							WifiManager utils = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
							WifiInfo wifiInfo = utils.getConnectionInfo();
							bssid = wifiInfo.getBSSID();
							ssid = wifiInfo.getSSID();
						}
						if(ssid.contains("Owon_X3") || ssid.contains("ZB_GW")){
							store.setLoginMode(1);
						}else{
							store.setLoginMode(phase);
						}
						// Only a local (stage 2) login remembers the BSSID; cloud logins store an
						// empty string.
						if(stage == 2){
							if(bssid != null){
								store.setLoginWifi(bssid);
							}else{
								store.setLoginWifi("");
							}
						}else{
							store.setLoginWifi("");
						}
						// Credentials are saved only in account mode; AP mode logs in with fixed
						// credentials.
						if(mode == 2){
							store.addLoginInfo(username, password, loginBean.getMac());
						}
						Log.e("devlog memeda", "rev content login");
					}else {
						// The failure text is matched without regard to case onto an error code,
						// and the return stops 1017 from being posted.
						String error = loginBean.getDescription();
						if(error.equalsIgnoreCase("login failed")){
							postState(40014);
						}else if(error.equalsIgnoreCase("Gateway disconnected from the Cloud Server")){
							postState(40015);
						}else if(error.equalsIgnoreCase("login failed, max users online")){
							postState(40019);
						}else{
							postState(40999);
						}
						return;
					}
				break;
				case 1025:
					timezoneBean = (z_GetTimezoneFormSegX3Bean) BeanConverter.mapToBean(mapLogin,
							z_GetTimezoneFormSegX3Bean.class);
					if(!timezoneBean.isResult()){
						return;
					}
				break;
				case 1198:
					registerBean = (z_PhoneQueryRegisterFormServerBean) BeanConverter.mapToBean(mapLogin,
							z_PhoneQueryRegisterFormServerBean.class);
					if(!registerBean.isResult()){
						postState(40022);
						return;
					}
				break;
				default:
					return;
				}

				// Re-posting the sequence id makes the handler deliver the parsed bean on the
				// handler's thread.
				postState(id);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleStatus(final int error) {
		Log.e("devlog", "memeda error:" + error);
		// The raw status goes to the listener first, then a few codes also change the stage.
		postState(error);
		switch(error){
		case 40006:
			// A 40006 before the cloud stage falls back to cloud login; at stage 3 or later
			// nothing is re-posted, so it cannot loop.
			if (stage < 3) {
				stage = 3;
				postState(stage);
			}
			break;
		case 40014: // login fail
			if(stage == 8){
				
			}
			break;
		}

	}

	/**
	 * Resets the stage, phase and cached Wi-Fi identity so that checkNetwork works out the route
	 * again.
	 */
	public void login(String user, String pass) {
		mode = 2;
		username = user;
		password = pass;
		CommandChannel.tcpClient.setErrorNotify(true);
		stage = 1;
		phase = 0;
		ssid = null;
		bssid = null;
		CommandChannel.tcpClient.setUdpMode(true);
		postState(stage);
	}

	/**
	 * AP mode reruns connectAp; account mode re-posts the current stage, which repeats that step.
	 */
	public void resume() {
		switch (mode) {
		case 1:
			connectAp();
			break;
		case 2:
			postState(stage);
			break;
		default:
			break;
		}
	}

	/**
	 * Codes are queued on the handler, so the step they trigger runs later, not inside this call.
	 */
	public void postState(int state) {
		handler.sendEmptyMessage(state);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
				// Error codes 40001–40999 and progress codes 101–107 go straight to the listener
				// with no payload.
				if(msg.what >= 40001 && msg.what <= 40999){
					if (listener != null){
						listener.getMessage(msg.what, null);
					}
				}else if(msg.what >= 101 && msg.what <= 107){
					if (listener != null){
						listener.getMessage(msg.what, null);
					}
				}else{
					switch (msg.what) {
					case 1:
						checkNetwork();
						break;
					case 2:
						connectLocal();
						break;
					case 3:
						connectCloud();
						break;
					case 1017:
						if (listener != null)
							listener.getMessage(msg.what, loginBean);
						break;
					case 1198:
						if (listener != null)
							listener.getMessage(msg.what, registerBean);
						break;
					case 1025://time info
						if (listener != null)
							listener.getMessage(msg.what, timezoneBean);
						break;
					default:
						break;
					}
				}
		}
	};

	/**
	 * Routes by network type. With no network it reports 40001 and posts no stage. Mobile goes to
	 * cloud. Wi-Fi goes to local only when a three-element login record exists for the username,
	 * and any other type goes to local.
	 */
	public void checkNetwork() {
		postState(101);
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			handleStatus(40001);
		} else {
			int type = networkInfo.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				stage = 3;
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				WifiManager utils = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = utils.getConnectionInfo();
				bssid = wifiInfo.getBSSID();
				ssid = wifiInfo.getSSID();
				String[] name = store.findLoginInfo(username);
				if(name != null && name.length == 3){
					stage = 2;
					// Element 0 of the stored record is the MAC that was saved by addLoginInfo.
					deviceMac = name[0];
					Log.e("memeda", "memeda name=" + username + " mac=" + deviceMac);
				}else{
					stage = 3;
				}
			} else {
				stage = 2;
			}
			postState(stage);
		}
	}

	public void connectLocal() {
		postState(102);
		phase = 2;
		CommandChannel.tcpClient.reconfigure("", deviceMac,
				username, password, false, true);
	}

	public void connectCloud() {
		postState(103);
		phase = 3;
		CommandChannel.tcpClient.reconfigure(
				store.getLoginServer(), deviceMac, username, password, true,
				false);
	}

	/**
	 * Switches to AP mode and connects to the stored AP host with fixed credentials.
	 */
	public void connectAp() {
		mode = 1;
		CommandChannel.tcpClient.setErrorNotify(true);
		stage = 8;
		phase = 1;
		CommandChannel.tcpClient.setUdpMode(true);
		CommandChannel.tcpClient.reconfigure(store.getApHost(), "",
				"owon", "123456", false, false);
		postState(104);
	}

	/**
	 * Takes the MAC part of a scanned string, strips "MAC:" and spaces, and requires exactly 16
	 * characters. For example, "MAC: 0011 2233 4455 6677INC:x" gives "0011223344556677".
	 */
	public void bindMac(String mac) {
		if (mac == null) {
			postState(40017);
		} else {
			// 只保留 INC:/INT: 之前的 MAC 部分
			if (mac.indexOf("INC:") >= 0) {
				String[] split = mac.split("INC:");
				// split drops trailing empty strings, so text ending in "INC:" yields one element
				// and is rejected with 40017.
				if (split != null && split.length == 2) {
					mac = split[0];
				} else {
					postState(40017);
					return;
				}
			} else if (mac.indexOf("INT:") >= 0) {
				String[] split = mac.split("INT:");
				if (split != null && split.length == 2) {
					mac = split[0];
				}else{
					postState(40017);
					return;
				}
			}
			
			if (mac != null && !mac.equals("")) {
				String bindMac = mac.trim().replaceAll("MAC:", "")
						.replaceAll(" ", "");
				if (bindMac != null && bindMac.length() == 16) {
					stage = 11;
					// 105 is delivered to the listener at once, not through the handler.
					listener.getMessage(105, null);
					// The request uses sequence 1198, whose reply is handled in the 1198 case of
					// handleResponse.
					new ServerClient(context,
							store.getLoginServer(), bindMac, 1198);
				} else {
					postState(40017);
				}
			} else {
				postState(40017);
			}

		}

	}

	/**
	 * @param mTimeZone
	 *            the time zone id
	 * @return the UTC offset of the time zone in hours
	 */
	private float getUtcOffset(String mTimeZone) {
		// The offset in milliseconds is taken at the current instant, so daylight saving is
		// included. For example, -12600000 gives hour 3 and minute 30, and the method returns -3.0
		// - 0.5 = -3.5.
		int offset = TimeZone.getTimeZone(mTimeZone).getOffset(
				Calendar.getInstance().getTimeInMillis());
		int offsetAbs = Math.abs(offset);
		int offsetHour = offsetAbs / 1000 / 60 / 60;
		int offsetMinute = offsetAbs / 1000 / 60 % 60;
		if (offset < 0) {
			return Float.valueOf("-"+String.valueOf(offsetHour) + ".0")-(float)(offsetMinute / 60.0);
		}
		return Float.valueOf(String.valueOf(offsetHour) + ".0") + (float)(offsetMinute / 60.0);
	}
	
}

/*
 * Automatically logs in to a gateway over the gateway's own Wi-Fi access point. onCreate scans for
 * one fixed SSID, registers netConnReceiver and joins that network without a password, so each
 * completed connection calls startLogin. startLogin checks the current SSID and points the shared
 * static TCP client, in UDP mode, at the stored AP host. Replies arrive in getMessage, where a
 * successful login reply saves session and device details in SettingsStore and goMain opens the
 * main activity. isBackHomeFlag, set by a home-key receiver and cleared in onResume, turns a login
 * reply that arrives after Home was pressed into a disconnect instead.
 */
package com.app.owon.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.TOYAMAActivity;
import com.app.owon.adapter.WifiListAdapter2;
import com.app.owon.base.BaseActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.socket.api.SocketApi;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import owon.sdk.core.CommandChannel;
import owon.sdk.command.TcpClient;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WifiDeviceBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.util.BeanConverter;
import owon.sdk.util.ConnectCallback;
import owon.sdk.util.NameValidator;
import owon.sdk.util.SettingsStore;
import owon.sdk.util.WifiHelper;

/**
 * Implements ConnectCallback so WifiHelper can report connection results through connect(boolean,
 * int), which is empty here; connection progress is tracked through netConnReceiver broadcasts
 * instead.
 */
public class TOYAMAAutoLoginActivity extends BaseActivity implements View.OnClickListener,ConnectCallback {
    private EditText mUserName;
    private EditText mPassword;
    private Button loginBtn;

    private SettingsStore mSharePreferenceUtil;
    private SocketApi mSocketAPI;
    /**
     * Set by mHomeKeyEventReceiver when Home is pressed, cleared in onResume and when a login
     * reply consumes it.
     */
    private boolean isBackHomeFlag = false;
    private TextView forgetBtn;
    private TextView wizardBtn;
    private TextView aploginBtn;

    /**
     * Guards goMain: it starts at 0 and becomes 1 on the first navigation, so the main activity is
     * started at most once.
     */
    private int mLoginFlag;
    private String mLoginMac;


    /**
     * Runs on every Wi-Fi state change once registerReceiverWifi has been called, and retries
     * startLogin each time a connection completes. startLogin itself checks which network the
     * phone is on, so a connection to any network leads to either a login or a fresh scan.
     */
    private BroadcastReceiver netConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)){
                
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    // Broadcasts for states such as CONNECTING or DISCONNECTED return here; only a
                    // finished connection triggers a login attempt.
                    if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                        return;
                    }
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    startLogin();
                }
            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // messages 40001..40999 carry error codes
            if (msg.what >= 40001 && msg.what <= 40999) {
                doError(msg.what);
            }
        }
    };

    private String mWifiBSSID;

    WifiHelper mWifiAdmin;

    Vector<WifiDeviceBean> wifiDeviceBeanList;
    WifiListAdapter2 wifiListAdapter;
    private String mWifiSsid;
    
    private int mLoginMode;
    private int mStep;

    private static final int SCANNIN_GREQUEST_CODE = 11;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_login_layout);
        mSocketAPI = new SocketApi();
        FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
        mSharePreferenceUtil = new SettingsStore(this, "owon_info");
        // tcpClient is a shared static client. It is created only when absent, so a client that
        // already exists is kept rather than replaced.
        if(CommandChannel.tcpClient == null){
            CommandChannel.tcpClient = new TcpClient();
            CommandChannel.tcpClient.setContext(this);
        }
        mWifiAdmin = new WifiHelper(this);
        wifiDeviceBeanList = new Vector<WifiDeviceBean>();
        // Views must be bound before the scan below, because the receiver it registers can call
        // startLogin, which writes into mUserName and mPassword.
        initView();

        // Scans for the gateway network at creation; when it is found, the connection and the
        // login that follows run without the user pressing anything.
        getAllNetWorkList();
    }


    /**
     * Logs in to the gateway over its own access point once the phone is on its Wi-Fi.
     */
    public void startLogin() {
    	// These fixed values overwrite whatever initData loaded in onResume, so the two checks
    	// below pass with them (the six-character password meets the minimum).
    	mUserName.setText("owon");
        mPassword.setText("123456");
        String username = mUserName.getText().toString();
        String password = mPassword.getText().toString();
        if (NameValidator.isEmpty(username)) {
            toastMsg(R.string.auto_login_msg7);
            return;
        }
        // A password shorter than six characters, such as "12345", is rejected with a toast before
        // any network check.
        if (NameValidator.isEmpty(password) || password.length() < 6) {
            toastMsg(R.string.auto_login_msg8);
            return;
        }else{
        	  Context wifiContext = getApplicationContext();
              WifiManager wifiManager = (WifiManager) wifiContext.getSystemService(Context.WIFI_SERVICE);
              WifiInfo connectionInfo = wifiManager.getConnectionInfo();
              // getSSID returns the name wrapped in double quotes, and the substring drops the
              // first and last character, so "\"abc\"" becomes abc. On a mismatch the scan is
              // repeated, which can reconnect and bring the receiver back here.
              if(!connectionInfo.getSSID().substring(1,connectionInfo.getSSID().length()-1).equals("Owon_X3_A4CA9E")){
            	  toastMsg("Please connect your mobile phone to this WIFI ssid: OWON_X3_A4CA9E");
            	  getAllNetWorkList();
            	  return;
              }
        }
        
        // UDP mode is switched on before reconfigure and switched back off in goMain after a
        // successful login; the reconfigure reply comes back through getMessage.
        CommandChannel.tcpClient.setUdpMode(true);
        CommandChannel.tcpClient.reconfigure(mSharePreferenceUtil.getApHost(),"","owon", "123456", false, false);
    }
    


    /**
     * Clears the list, then either posts 10041 (Wi-Fi off) or replaces the list with a fresh scan.
     * It stops at the first entry whose SSID equals the gateway name. Callers ignore the returned
     * list.
     */
    private Vector<WifiDeviceBean> getAllNetWorkList() {
        wifiDeviceBeanList.clear();
        if (!mWifiAdmin.isWifiEnabled()) {
            mHandler.sendEmptyMessage(10041);
        } else {
        	wifiDeviceBeanList = 
        			mWifiAdmin.scanDevices(true);
            if(wifiDeviceBeanList == null || wifiDeviceBeanList.size()==0){
            	// On API 23 and later, Android returns scan results only when location services
            	// are enabled, so an empty result there prompts the user to turn them on.
            	if (Build.VERSION.SDK_INT >= 23) {
				 ToastUtil.show(this, R.string.open_location_sevice);
			}
            }else{
	            for(int i=0;i<wifiDeviceBeanList.size();i++){
	            	if(!NameValidator.isEmpty(wifiDeviceBeanList.get(i).getSsid()) && wifiDeviceBeanList.get(i).getSsid().equals("Owon_X3_A4CA9E")){
	            		WifiDeviceBean wifiDeviceBean = new WifiDeviceBean();
	            		wifiDeviceBean.setSsid(wifiDeviceBeanList.get(i).getSsid());
	            		wifiDeviceBean.setBssid(wifiDeviceBeanList.get(i).getBssid());
	            		wifiDeviceBean.setCapabilities(wifiDeviceBeanList.get(i).getCapabilities());
	            		wifiDeviceBean.setFrequency(wifiDeviceBeanList.get(i).getFrequency());
	            		wifiDeviceBean.setLevel(wifiDeviceBeanList.get(i).getLevel());     		
	            		// The receiver is registered before connect so that the CONNECTED
	            		// broadcast for this join is not missed.
	            		registerReceiverWifi();
	            		connect(wifiDeviceBeanList.get(i));
	            		break;
	            	}
	            }
	            

            }
        }
        return wifiDeviceBeanList;
    }

    private void registerReceiverWifi() {
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(netConnReceiver, filter);
    }

    private void unregisterReceiverWifi(){
        try{
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered (for example, when the gateway SSID was not found in the scan), which is
            // why the call is wrapped in try/catch; the static configSaved flag is reset either
            // way.
            WifiHelper.configSaved = false;
            unregisterReceiver(netConnReceiver);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void connect(WifiDeviceBean wifiDeviceBean) {
        mWifiAdmin.setConnectCallback(this);
        // Joins the network as an open network, passing the password carried by the scanned bean.
        mWifiAdmin.connectWifi(wifiDeviceBean.getSsid(),wifiDeviceBean.getPassword(),WifiHelper.WifiCipher.WIFICIPHER_NOPASS,0);
    }
    @Override
    public void onStart() {
        super.onStart();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiverWifi();
        // Cancels the back-press timer so its pending reset task cannot run after the activity is
        // gone.
        timer.cancel();
     
    }
    
    @Override
    protected void onResume() {
        isBackHomeFlag = false;
        this.initData();
        super.onResume();
        // Registered here and unregistered in onStop, so Home presses are observed only while the
        // activity is visible.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
        unregisterReceiver(mHomeKeyEventReceiver);
    }

    /**
    * 初始化账户密码信息
    */
    private void initData() {
        // These saved values stay in the fields only until startLogin replaces them with the fixed
        // credentials.
        mUserName.setText(mSharePreferenceUtil.getLoginUser());
        mPassword.setText(mSharePreferenceUtil.getLoginPass());
    }

    private void initView() {
        mUserName = (EditText) findViewById(R.id.user_name);
        mPassword = (EditText) findViewById(R.id.password);
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        
        forgetBtn = (TextView) findViewById(R.id.login_forget);
        // Only the login button stays visible; onClick handles no other view id.
        forgetBtn.setVisibility(View.GONE);
        forgetBtn.setOnClickListener(this);
        
        aploginBtn = (TextView) findViewById(R.id.ap_login);
        aploginBtn.setOnClickListener(this);
        aploginBtn.setVisibility(View.GONE);
        
        wizardBtn = (TextView) findViewById(R.id.login_x3wizard);
        wizardBtn.setOnClickListener(this);
        wizardBtn.setVisibility(View.GONE);
    
       
    }

    @Override
    public void getMessage(ResponseBean responseBean) {
        int sequence = 0;
        try {
            sequence = responseBean.getSequence();
            // Replies with a sequence of 0 or below are ignored; the rest are parsed by SocketApi
            // into a key/value map.
            if(sequence > 0){
                String rcvFrame = responseBean.getContent();
                Map<String, Object> _data = mSocketAPI.parseResponse(rcvFrame);
                switch (sequence){
                    case 0x03F9:
                        // The login reply arrived after the user pressed Home: the login flag is
                        // cleared, error notification is disabled and the client is closed by the
                        // user, with no navigation.
                        if(isBackHomeFlag){
                            isBackHomeFlag = false;
                            mSharePreferenceUtil.setLoginFlag(false);
                            if(CommandChannel.tcpClient!=null){
                                CommandChannel.tcpClient.setErrorNotify(false);
                                CommandChannel.tcpClient.closeByUser();
                            }
                            disMissMyDialog();
                        	
                        }else{
                            LoginBean loginBean = BeanConverter.mapToBean(_data, LoginBean.class);
                            if(loginBean.isResult()){
                                DeviceDatabase mDatabaseUtil = DeviceDatabase.getInstance(this);
                                mDatabaseUtil.openDatabase();
                                // A changed MAC clears both device and log info, while a changed
                                // version clears device info only. A null stored value, as on the
                                // first login, clears nothing.
                                if(mSharePreferenceUtil.getMac()!= null && !loginBean.getMac().equals(mSharePreferenceUtil.getMac())){
                                	mDatabaseUtil.clearDeviceInfo();
                                	mDatabaseUtil.clearLogInfo();
                                }
                                if(mSharePreferenceUtil.getVersion()!= null && !loginBean.getVersion().equals(mSharePreferenceUtil.getVersion())){
                                	mDatabaseUtil.clearDeviceInfo();
                                }
                                mDatabaseUtil.closeDatabase();
                                // Response fields are saved before goMain runs, so later screens
                                // can read the new session from SettingsStore.
                                mSharePreferenceUtil.setSession(loginBean.getSession());
                                mSharePreferenceUtil.setDeviceType(loginBean.getDeviceType());
                                mSharePreferenceUtil.setVersion(loginBean.getVersion());
                                mSharePreferenceUtil.setMac(loginBean.getMac());
                                mSharePreferenceUtil.setArea(loginBean.getArea());
                                mSharePreferenceUtil.setTimezone(loginBean.getTimezone());
                                mSharePreferenceUtil.setDst(loginBean.isDst());
                                goMain();
                            }
                        }
                        return;
                    case 0x0401:
                        // This reply updates only the timezone and DST, and only when its result
                        // is true.
                        z_GetTimezoneFormSegX3Bean timezoneFromSegX3Bean = BeanConverter.mapToBean(_data,z_GetTimezoneFormSegX3Bean.class);
                        if(timezoneFromSegX3Bean.isResult()) {
                            mSharePreferenceUtil.setTimezone(timezoneFromSegX3Bean.getTimezone());
                            mSharePreferenceUtil.setDst(timezoneFromSegX3Bean.isDst());
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.login_btn:
				startLogin();
				break;
		}
    }

	public void goMain() {

		// Takes the client out of UDP mode and records the login flag, the credentials and the MAC
		// reported by the TCP client in the saved login list.
		CommandChannel.tcpClient.setUdpMode(false);
		String username = mUserName.getText().toString().trim();
		String password = mPassword.getText().toString();
		String mac = CommandChannel.tcpClient.getDeviceMac();
		mSharePreferenceUtil.setLoginFlag(true);
		mSharePreferenceUtil.setLoginUser(username);
		mSharePreferenceUtil.setLoginPass(password);
		mSharePreferenceUtil.setLoginMode(mLoginMode);
		// Neither mStep nor mWifiBSSID is assigned in this class, so with their defaults (0 and
		// null) the empty string is saved.
		if (mStep == 2 && mWifiBSSID!=null) {
			mSharePreferenceUtil.setLoginWifi(mWifiBSSID);
		} else {
			mSharePreferenceUtil.setLoginWifi("");
		}
		mSharePreferenceUtil.addLoginInfo(username,password, mac);

		// Only the first call navigates and finishes this activity; later calls only refresh the
		// saved login data.
		if (mLoginFlag == 0)
		{
            mLoginFlag = 1;
			Intent intent = new Intent(this, TOYAMAActivity.class);
						startActivity(intent);
					finish();
		}
	}
    

    @Override
    public void doError(int resultId) {
        // Every error code only dismisses the dialog; resultId is not inspected.
        disMissMyDialog();
    }


    public void toastMsg(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    public void toastMsg(int resId) {
        ToastUtil.show(getContext(), resId);
    }

    private boolean isQuit = false;
    Timer timer = new Timer();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first Back press shows a notice and arms isQuit for 2000 ms, and a second press
            // inside that window calls close(). For example, presses at 0 s and 1.5 s exit, but
            // presses at 0 s and 2.5 s only show the notice twice.
            if (!isQuit) {
                isQuit = true;
                ToastUtil.show(getContext(), getString(R.string.msg_exit_notice));
                TimerTask task = null;
                task = new TimerTask() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                };
                timer.schedule(task, 2000);
            } else {
                close();
            }
        }
        return false;

    }

    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // The broadcast's reason extra tells Home apart from Recent Apps; only Home
                // changes state.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // 表示按了home键,程序到了后台
                    isBackHomeFlag = true;
                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                    // 表示长按home键
                }
            }
        }
    };

	@Override
	public void connect(boolean successed, int ssidht) {
		
	 }

}

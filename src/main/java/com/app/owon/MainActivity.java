/*
 * Main screen that hosts a left sliding menu and a content area, whose section is chosen by a
 * stored index from 0 to 7 kept in SettingsStore. onCreate builds the menu, then either handles a
 * push-launch intent or calls initView. initView normalises the stored section, shows it, may
 * start push registration through openSevice, and starts device polling. Push registration, the
 * gateway-upgrade timeout and its retry dialog all meet in mHandler, keyed by message codes 90000,
 * 90001 and 1109. Back presses first close a section's sub-page; two presses within two seconds
 * close the app.
 */
package com.app.owon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseFragmentActivity;
import com.app.owon.devicelist.LeftMenuFragment;
import com.app.owon.update.UpdateManager;
import com.app.owon.util.ToastUtil;
import com.app.owon.login.AutoLoginActivity;
import com.app.owon.widget.AppManager;
import com.app.owon.widget.ConfirmDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.socket.api.SocketApi;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import owon.sdk.core.CommandChannel;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.X3VersionInfoBean;
import owon.sdk.http.ApiClient;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;

public class MainActivity extends BaseFragmentActivity {
	/**
	 * Firebase token read in openSevice and sent to the server by handler case 90000; it stays
	 * empty until openSevice runs.
	 */
	private String mTokenValue = "";
	/**
	 * Set when the activity was opened by a push; the next menu open uses it to jump to the
	 * security section, then clears it.
	 */
	private boolean pushFlag = false;
	/**
	 * Static, so it is shared by every instance; handler case 90001 reads it to choose between
	 * uploading the push token and starting local push.
	 */
	private static  boolean pingCommandStartFlag = false;
	private static  boolean pingValueFlag = false;
	private SettingsStore mSharePreferenceUtil;
	public SlidingMenu mSlidingMenu;
	private LeftMenuFragment mLeftFragment;
	private DeviceCommander mowonsdkutil;
	X3VersionInfoBean versionbean;
	private Timer mUpdateSoftTimer;
	private TimerTask mUpdateSoftTask;
	private ConfirmDialog dialog;
	UpdateManager mX3Manager;
	private boolean isQuit = false;
	/**
	 * Local copy of the stored device type, forced to 3 for a push login; initView uses it only to
	 * decide whether to call openSevice.
	 */
	private int deviceType=0;
	/**
	 * Runs the two-second task that resets isQuit after the first back press; onDestroy cancels
	 * it.
	 */
	Timer timer = new Timer();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_center);
		
		mSharePreferenceUtil = new SettingsStore(MainActivity.this,
				"owon_info");
		mowonsdkutil=new DeviceCommander(MainActivity.this);
		mLeftFragment = new LeftMenuFragment();
		
		initFragment();
		// Read before pushEvent runs, so a push-login flag saved by an earlier launch applies here
		// and is cleared at once, taking effect only one time.
		deviceType=mSharePreferenceUtil.getDeviceType();
		if(mSharePreferenceUtil.isPushLogin()){
			deviceType=3;
			mSharePreferenceUtil.setPushLogin(false);
		}
		
		// A push launch takes the push route instead of initView, so polling and push registration
		// are not started from here in that case.
		if(!pushEvent()){
			initView();
		}
	
	}
	/**
	 * Sets up the sliding menu and its listeners. Sections are selected by passing
	 * LeftMenuFragment.onClick a button view from a freshly inflated copy of fragment_left, which
	 * carries only the button id the fragment dispatches on.
	 */
	private void initFragment() {
		mSlidingMenu = getSlidingMenu();
		setBehindContentView(R.layout.frame_left);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_left, mLeftFragment).commit();
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// Tablets get a different behind-offset dimension; isPad decides by the screen diagonal.
		if(isPad()){
			mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset_pad);
		}else{
			mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		}
		mSlidingMenu.setFadeEnabled(true);
		mSlidingMenu.setFadeDegree(0.5f);
		mSlidingMenu.setMenu(R.layout.frame_left);
		mSlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				// A pending push always wins over the stored section and is used only once,
				// because pushFlag is reset afterwards.
				if (pushFlag) {
					mLeftFragment.setToggleMenu(false);
					mLeftFragment.onClick(LayoutInflater.from(getApplication())
							.inflate(R.layout.fragment_left, null)
							.findViewById(R.id.security_btn));
					pushFlag = false;
				} else {
					mSlidingMenu.showMenu();
					// Re-selects the stored section. Sections 0 and 1 turn swiping on the content
					// off and the rest use full-screen swiping.
					switch (mSharePreferenceUtil.getFragmentSelect()) {
					case 0:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
						mLeftFragment.setToggleMenu(false);
						mLeftFragment.onClick(LayoutInflater
								.from(getApplication())
								.inflate(R.layout.fragment_left, null)
								.findViewById(R.id.cad_btn));
						break;
					case 1:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
						mLeftFragment.setToggleMenu(false);
						mLeftFragment.onClick(LayoutInflater
								.from(getApplication())
								.inflate(R.layout.fragment_left, null)
								.findViewById(R.id.energy_btn));
						break;
					case 2:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						mLeftFragment.setToggleMenu(false);
						mLeftFragment.onClick(LayoutInflater
								.from(getApplication())
								.inflate(R.layout.fragment_left, null)
								.findViewById(R.id.temperture_btn));
						break;
					case 3:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						mLeftFragment.setToggleMenu(false);
						mLeftFragment.onClick(LayoutInflater
								.from(getApplication())
								.inflate(R.layout.fragment_left, null)
								.findViewById(R.id.control_btn));
						break;
					case 4:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						mLeftFragment.setToggleMenu(false);
						mLeftFragment.onClick(LayoutInflater
								.from(getApplication())
								.inflate(R.layout.fragment_left, null)
								.findViewById(R.id.security_btn));
						break;
					case 5:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						mLeftFragment.setToggleMenu(false);
						mLeftFragment.onClick(LayoutInflater
								.from(getApplication())
								.inflate(R.layout.fragment_left, null)
								.findViewById(R.id.setting_btn));
						break;
					case 6:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						mLeftFragment.setToggleMenu(false);
						// Section 6 shows the video page, or the my-home page when the login mode
						// is 1.
						if(mSharePreferenceUtil.getLoginMode()!=1){
							mLeftFragment.onClick(LayoutInflater
									.from(getApplication())
									.inflate(R.layout.fragment_left, null)
									.findViewById(R.id.video_btn));
						}else{
							mLeftFragment.onClick(LayoutInflater
									.from(getApplication())
									.inflate(R.layout.fragment_left, null)
									.findViewById(R.id.myhome_btn));
						}
						break;
					case 7:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						mLeftFragment.setToggleMenu(false);
						mLeftFragment.onClick(LayoutInflater
								.from(getApplication())
								.inflate(R.layout.fragment_left, null)
								.findViewById(R.id.myhome_btn));
						break;
					}
				}
			}
		});
		mSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				if (pushFlag) {
					mSlidingMenu
					.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				} else {
					// Restores the touch mode on close; here only section 0 blocks swiping, so
					// section 1 gets full-screen swiping back after the menu closes.
					switch (mSharePreferenceUtil.getFragmentSelect()) {
					case 0:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
						break;
					case 1:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						break;
					case 2:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						break;
					case 3:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						break;
					case 4:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						break;
					case 5:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						break;
					case 6:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						break;
					case 7:
						mSlidingMenu
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						break;
					}
				}
			}
		});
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
		// Stops the quit-window timer and clears the login and time-send flags, so the next start
		// begins logged out.
		timer.cancel();
		disMissMyDialog();
		mSharePreferenceUtil.setLoginFlag(false);
		mSharePreferenceUtil.setTimeSend(false);
		if(mowonsdkutil!=null)mowonsdkutil.release();
		super.onDestroy();
	}

	/**
	 * Keeps the stored section consistent with the device type: a non-zero type may not stay on
	 * section 0, and type 0 is always forced to section 0. For example, a stored type of 2 with
	 * section 0 becomes section 1, shows fragment 1 and, if deviceType is non-zero, calls
	 * openSevice.
	 */
	public void initView() {
		if(mSharePreferenceUtil.getDeviceType()!=0){	
			if(mSharePreferenceUtil.getFragmentSelect()==0){
				mSharePreferenceUtil.setFragmentSelect(1);
			}
		}else{
			if(mSharePreferenceUtil.getFragmentSelect()!=0){
				mSharePreferenceUtil.setFragmentSelect(0);
			}
		}
		
		switch (mSharePreferenceUtil.getFragmentSelect()) {
		case 0:
			mLeftFragment.showFragment(0);		
			break;
		case 1:
			mLeftFragment.showFragment(1);
			if(deviceType!=0)
				openSevice();
			break;
		case 2:
			mLeftFragment.showFragment(2);
			if(deviceType!=0)
				openSevice();
			break;
		case 3:
			mLeftFragment.showFragment(3);
			if(deviceType!=0)
				openSevice();
			break;
		case 4:
			mLeftFragment.showFragment(4);
			if(deviceType!=0)
				openSevice();
			break;
		case 5:
			mLeftFragment.showFragment(5);
			if(deviceType!=0)
				openSevice();
			break;
		case 6:
			mLeftFragment.showFragment(6);
			if(deviceType!=0)
				openSevice();
			break;
		case 7:
			mLeftFragment.showFragment(7);
			if(deviceType!=0)
				openSevice();
			break;
		}
		// Marks the device list as not loaded before polling starts, so polling results reload it.
		AppManager.getInstance().setDeviceListLoaded(false);
		mowonsdkutil.startPolling();
	}
	
	/**
	 * Returns true when the intent carries a push "content"; onCreate then skips initView.
	 */
	public boolean pushEvent(){
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("content") != null) {
				// When not in state 2, the push-login flag saved here is what onCreate turns into
				// deviceType 3 on the next launch.
				if (CommandChannel.tcpClient.getConnectState()!=2) {							
					DeviceDatabase.getInstance(MainActivity.this).openDatabase();
					pushFlag = true;
					mSharePreferenceUtil.setFragmentSelect(4);
					mSharePreferenceUtil.setPushLogin(true);
					Intent intent=new Intent(MainActivity.this, AutoLoginActivity.class);
					startActivity(intent);
				}else {
					pushFlag = true;
					mLeftFragment.setToggleMenu(false);
					mLeftFragment.onClick(LayoutInflater
							.from(getApplication())
							.inflate(R.layout.fragment_left, null)
							.findViewById(R.id.security_btn));
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void getMessage(ResponseBean messageInfo) {
	}

	@Override
	public void doError(int error) {
		super.doError(error);
		switch (error) {
		case 40020:
			disMissMyDialog();
			if(mSharePreferenceUtil.getFragmentSelect()!=6
				)
				showMyDialog(R.string.msg_reconnect);
			break;
		}
	}
	
	/**
	 * Runs only when the login mode is not 1. Remote push is tried only if the Google services
	 * package is installed and Firebase returned a non-empty token. A GET to the probe URL then
	 * sets pingCommandStartFlag, true on status 200, and handler case 90001 either uploads the
	 * token or falls back to local push. Any other path starts local push at once.
	 */
	public void openSevice(){
		if(mSharePreferenceUtil.getLoginMode()!=1){
			mTokenValue = FirebaseInstanceId.getInstance().getToken();
			if(checkDevice()){	
				if(mTokenValue!=null&&!mTokenValue.isEmpty()){
					ApiClient.get(mSharePreferenceUtil.getProbeUrl(), new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int i, Header[] headers, byte[] responseBody) {
							if(i==200){
								pingCommandStartFlag = true;
								mHandler.sendEmptyMessage(90001);
							}else{
								pingCommandStartFlag = false;
								mHandler.sendEmptyMessage(90001);
							}		
						}				
						@Override
						public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable e) {
							pingCommandStartFlag = false;
							mHandler.sendEmptyMessage(90001);	
						}
					});
				}else
					mowonsdkutil.startLocalPush(getContext(),MainActivity.class,R.drawable.app_icon,"SmartOWON"); 
			}else
				mowonsdkutil.startLocalPush(getContext(),MainActivity.class,R.drawable.app_icon,"SmartOWON");
		}		
	}
	
	/**
	 * Returns true only when the package manager finds the "com.google.android.gsf" package. On
	 * SDK levels below FROYO it always returns false.
	 */
	public boolean checkDevice() {
		    final String svcName = "com.google.android.gsf";
		    boolean hasGoogleAccountSetup = false;
		   
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		        final PackageManager pm = getContext().getPackageManager();
		        try {
		            pm.getPackageInfo(svcName, 0);
		            hasGoogleAccountSetup = true;
		        } catch (final PackageManager.NameNotFoundException e) {
		            // do nothing
		        }
		    }
		   return hasGoogleAccountSetup;
	}
		  	      
    /**
     * Every branch sets pingCommandStartFlag to false, so the 90001 message it sends always leads
     * to local push. Only pingValueFlag records whether the ping process exited with status 0.
     */
    public void ping(){
    	if(mSharePreferenceUtil.getLoginMode()==1){
    		pingCommandStartFlag = false;
    		pingValueFlag = false;
			mHandler.sendEmptyMessage(90001);
		}else{
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				Process process = null;
		        try {
		        	// The ping runs as a child process on a new thread, because waitFor blocks
		        	// until it exits.
		        	process = Runtime.getRuntime().exec("ping -c 1 -w 1 "+"https://www.google.com.hk/");
		        
					int status = process.waitFor();
			        if (status == 0) {
			           //all is well
			        	pingCommandStartFlag = false;
			        	pingValueFlag = true;
			           
			        } else {
			        	//problem occured
			        	pingCommandStartFlag = false;
			        	pingValueFlag = false;
			        } 
			        
				} catch (IOException e) {
					pingCommandStartFlag = false;
		        	pingValueFlag = false;
				} catch (InterruptedException e) {
					pingCommandStartFlag = false;
		        	pingValueFlag = false;
				}finally {
					process.destroy();
					mHandler.sendEmptyMessage(90001);
				}
			}
		}).start();
		}
    }
    
    /**
     * Runs on the thread that created the activity, so the HTTP callbacks, the ping thread and the
     * timer thread reach the UI only through the message codes handled here.
     */
    private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 90000:
				String request = null;
				try {
					// A JSONException leaves request null, and postJson is still called with it.
					request = new SocketApi().buildPushToken(mSharePreferenceUtil.getSession(),mSharePreferenceUtil.getMac(),	mTokenValue);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				// keeps resending the push token until the server answers 200
				ApiClient.postJson(getContext(),"GooglePushTokenServlet", request, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, JSONObject jsonResponse) {	
						if(i!=200)
							mHandler.sendEmptyMessage(90000);
					}
				});
				break;
			// Decides after a probe or ping: upload the token when the flag is set, otherwise
			// register local push with this activity as the notification target.
			case 90001:
				if(pingCommandStartFlag){
					mHandler.sendEmptyMessage(90000);
				}else{
					mowonsdkutil.startLocalPush(getContext(),MainActivity.class,R.drawable.app_icon,"SmartOWON");
				}
				break;
			// Posted by the updateSoft timer after 30 seconds; it closes the progress dialog and
			// shows the retry dialog with code 255, whose confirm button logs out.
			case 1109:
				mX3Manager.dismissProgressDialog();
				showRetryDialog(255);
				break;
			}
		}
	};
	
	/**
	 * Toggles the menu: hides it when shown, shows it when hidden.
	 */
	public void onBackMenu() {
		if (mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showContent();
		} else {
			mSlidingMenu.showMenu();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:			
			// A back press in a section with an open sub-page only closes that sub-page and
			// returns early, so the exit logic does not run. Section 5 has no sub-page check.
			switch (mSharePreferenceUtil.getFragmentSelect()) {
			case 1:
				if(mLeftFragment.energyFragment!=null&&mLeftFragment.energyFragment.subPageShown){
					mLeftFragment.energyFragment.closeSubPage();
					return false;
				}
				break;
			case 2:
				if(mLeftFragment.temperatureFragment!=null&&mLeftFragment.temperatureFragment.subPageShown){
					mLeftFragment.temperatureFragment.closeSubPage();
					return false;
				}	
				break;
			case 3:
				if(mLeftFragment.controlFragment!=null&&mLeftFragment.controlFragment.subPageShown){
					mLeftFragment.controlFragment.closeSubPage();
					return false;
				}	
				break;
			case 4:
				if(mLeftFragment.securityFragment!=null&&mLeftFragment.securityFragment.subPageShown){
					mLeftFragment.securityFragment.closeSubPage();
					return false;
				}	
				break;
			case 5:
				break;
			case 6:
				if(mLeftFragment.videoFragment!=null&&mLeftFragment.videoFragment.subPageShown){
					mLeftFragment.videoFragment.closeSubPage();
					return false;
				}	
				break;
			case 7:
				if(mLeftFragment.myHomeFragment!=null&&mLeftFragment.myHomeFragment.subPageShown){
					mLeftFragment.myHomeFragment.closeSubPage();
					return false;
				}		
				break;
			}
			
			// The first press shows a toast and opens a 2000 ms window; a second press inside the
			// window calls BaseFragmentActivity.close.
			if (isQuit == false) {
				isQuit = true;
				ToastUtil.show(MainActivity.this, getString(R.string.msg_exit_notice));
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						isQuit = false;
					}
				};
				timer.schedule(tt, 2000);
			} else {
				BaseFragmentActivity.close();
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void getMessage(int what, BaseBean bean) {
		super.getMessage(what, bean);
		if(bean==null){
			switch (what) {			
			case 11050:
				mSharePreferenceUtil.setVersionCode(getVersionCode());
				disMissMyDialog();
				initView();
				break;
			}
		}else{
			switch (what) {		
			case 1017:
				disMissMyDialog();
				if(!((LoginBean)bean).isResult()){
					ToastUtil.show(getContext(), R.string.auto_config_err2);
				}
				break;
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Returns 0 when the package lookup throws.
	 */
	public int getVersionCode() {
		int versionCode=0;
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    versionCode = pinfo.versionCode;
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * Shows a wait dialog with a 480000 ms (eight-minute) limit before asking the commander to
	 * upgrade the gateway with versionbean.
	 */
	public void startUpgradeGateway() {
		showMyDialog(R.string.about_x3upgrade_downwait, 480000);
		mowonsdkutil.upgradeGateway(versionbean);
	}
	
	/**
	 * The single OK button logs out, so the user signs in again after the gateway upgrade.
	 */
	private void showUpgradeAlert() {
		disMissMyDialog();
		String message = getString(R.string.about_x3upgrade_upgradewait_content);
		dialog = new ConfirmDialog(getContext());
		dialog.setSingleButton();
		dialog.setTitle(getString(R.string.about_x3upgrade_upgradewait_title));
		dialog.setMessage(getContext(), message);
		dialog.setConfirmText(R.string.text_ok);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLogout();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Sets the TCP state to 0 and sends a logout, clears the login flag, removes this activity
	 * from AppManager, then opens AutoLoginActivity with "auto" set to 0 and finishes.
	 */
	public void doLogout() {
		CommandChannel.tcpClient.setConnectState(0);
		if (CommandChannel.tcpClient != null)
			CommandChannel.tcpClient.sendLogout();
		if (mSharePreferenceUtil != null)
			mSharePreferenceUtil.setLoginFlag(false);
		AppManager.getInstance().removeActivity(this);
		Intent intent = new Intent(MainActivity.this, AutoLoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("auto", 0);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Cancels any running timer before scheduling, so only one 30-second timeout is ever pending.
	 * When it fires it posts 1109 and cancels its own timer.
	 */
	public void updateSoft(){
		cancelUpdateSoftTimer();
		mUpdateSoftTimer = new Timer();
		mUpdateSoftTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1109);
				cancelUpdateSoftTimer();
			}
		};
		mUpdateSoftTimer.schedule(mUpdateSoftTask, 30 * 1000);
	}
	
	/**
	 * Cancelling and clearing the field lets updateSoft and the timer task both call this without
	 * harm.
	 */
	public void cancelUpdateSoftTimer() {
		if (mUpdateSoftTimer != null) {
			mUpdateSoftTimer.cancel();
			mUpdateSoftTimer = null;
		}
	}
	
	/**
	 * Maps the return code to a message: -1, -2 and -3 have their own strings, 255 means timeout,
	 * and anything else is a network error. On confirm, code 255 logs out and every other code
	 * rebuilds the view.
	 */
	private void showRetryDialog(int retcode) {
		String message = "";
		if (retcode == -1) {
			message = getString(R.string.about_upgrade_msg1);
		} else if (retcode == -2) {
			message = getString(R.string.about_upgrade_msg2);
		} else if (retcode == -3) {
			message = getString(R.string.about_upgrade_msg3);
		}else if(retcode==255){
			message = getString(R.string.about_x3update_timeout);
		} else {
			message = getString(R.string.network_error);
		}
		dialogDismiss();
		dialog = new ConfirmDialog(getContext());
		dialog.setTitle(R.string.about_upgradefail);
		dialog.setMessage(getContext(), message);
		dialog.setConfirmText(R.string.text_ok);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				// retcode is read inside the listener, so it must stay unassigned within this
				// method.
				if(retcode==255){
					doLogout();
				}else{
					disMissMyDialog();
					initView();
				}
			}
		});
    	dialog.show();
	}
	
	/**
	 * Besides closing the confirm dialog, it also closes the upgrade progress and the base-class
	 * dialog through cancelDown, but only when a confirm dialog has been created.
	 */
	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
			cancelDown();
		}
	}
	
	public void cancelDown() {
		mX3Manager.dismissProgressDialog();
		disMissMyDialog();
	}
	
	/**
	 * Diagonal in inches is sqrt((widthPx/xdpi)² + (heightPx/ydpi)²); 6 inches or more counts as a
	 * pad. For example, 1200×1920 at 240 dpi gives 5 and 8 inches, about 9.4, so pad. 1080×1920 at
	 * 440 dpi gives about 5.0, so not a pad.
	 */
	private boolean isPad(){
		getContext();
		double inch = 0;
		WindowManager manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		float X=display.getWidth();
		float Y=display.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
	    display.getMetrics(dm);
	    inch = Math.sqrt(Math.pow(dm.widthPixels * 1.0f / dm.xdpi, 2) + Math.pow(dm.heightPixels * 1.0f / dm.ydpi, 2));
	    if(inch>=6.0f){
	    	return true;
	    }else
	    	return false;
	}
}

/*
 * Sets up shared behaviour for every screen: AppManager registration, a custom font, a settings
 * store, an initial wifi flag and one broadcast receiver, all started in onCreate and released in
 * onDestroy. Message broadcasts and MessageCallback results share one routing rule. Sequences
 * 40001–40999 are errors: 40021 finishes the screen and the others go to doError. Other broadcast
 * messages go to the abstract getMessage(ResponseBean). Timezone replies are turned into a float
 * offset and stored in settings. Screen and connectivity broadcasts drive the shared tcp client
 * and a reconnect dialog. Each showMyDialog overload closes the current loading dialog before
 * opening a new one.
 */
package com.app.owon.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.app.FIBERSERV.R;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.app.owon.login.AutoLoginActivity;
import com.app.owon.widget.AppManager;
import com.app.owon.widget.LoadingDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import owon.sdk.core.CommandChannel;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;
import owon.sdk.util.MessageCallback;

public abstract class BaseActivity extends Activity implements MessageCallback
{

	/**
	 * Released in onDestroy only when a subclass has assigned it.
	 */
	public DeviceCommander mowonsdkutil;
	/**
	 * Holds the most recently created loading dialog; every showMyDialog overload replaces it.
	 */
	public LoadingDialog mDialogUtil;

	private static final String TAG = "BaseActivity";
	/**
	 * One hour in milliseconds, used to turn a zone offset into whole hours.
	 */
	private static final int HOURS_1 =60 * 60 * 1000;
	/**
	 * Created in onCreate; any method that reads it before then sees null.
	 */
	private SettingsStore mSharePreferenceUtil;
	/**
	 * Gate for doLogout; while false, doLogout does nothing.
	 */
	private boolean DOLOGOUT = true;

	/**
	 * True when the network last seen was wifi; set by getNetworkType and by connectivity
	 * broadcasts.
	 */
	private boolean Flag_wifi = false;

	/**
	 * Registered in onCreate and removed in onDestroy, so it also receives broadcasts while the
	 * screen is stopped.
	 */
	private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if ("com.owon.message".equals(action)) {
				ResponseBean bean = (ResponseBean) intent
						.getSerializableExtra("message");


				// A message broadcast without a bean extra is ignored.
				if (bean == null) {
					return;
				}
				int sequence = bean.getSequence();
				// Same error routing as getMessage(int, BaseBean): 40021 finishes this screen,
				// other codes in the range show an error, and everything else is treated as data.
				if (sequence >= 40001 && sequence <= 40999 ) {
					if (sequence == 40021) {
						finish();
					} else {
						doError(sequence);
					}
				} else {
					getMessage(bean);
				}
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				setScreenFlag(true);
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				setScreenFlag(false);
			} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				int wifiState = intent.getIntExtra(
						WifiManager.EXTRA_WIFI_STATE, 0);
				switch (wifiState) {
				// Only the disabling state is logged; other wifi states are ignored.
				case WifiManager.WIFI_STATE_DISABLING:
					Log.e(TAG, "WIFI_STATE_CHANGED_ACTION");
					break;
				}
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				ConnectivityManager manager = (ConnectivityManager) BaseActivity.this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = manager.getActiveNetworkInfo();
				if ((info != null) && (info.isAvailable())) {
					String name = info.getTypeName();
					Log.d(TAG, "CONNECTIVITY_ACTION:yes:" + name);
					// Cloud mode: a switch to mobile data after wifi shows the reconnect dialog
					// once, and only if a connection exists whose state is not 2. Clearing
					// Flag_wifi stops later mobile events from showing it again until wifi is
					// seen.
					if (CommandChannel.tcpClient.isCloud()) {
						if (name.equalsIgnoreCase("MOBILE")) {
							Log.d(TAG, "but name mobile");
							if (Flag_wifi && CommandChannel.tcpClient.getConnection()!=null && CommandChannel.tcpClient.getConnectState() != 2) {
								disMissMyDialog();
								showMyDialog(R.string.msg_reconnect);
								Flag_wifi = false;
							}

						}
					} else {

						// Local mode: every wifi connectivity event marks wifi as seen and shows
						// the reconnect dialog.
						if (name.equalsIgnoreCase("WIFI")) {
							Log.d(TAG, "but name WIFI");

							Flag_wifi = true;
							disMissMyDialog();
							showMyDialog(R.string.msg_reconnect);
						}
					}
				} else {
					Log.d(TAG, "CONNECTIVITY_ACTION:no:");
				}

			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no client yet, startup continues without handing it this context.
		if (CommandChannel.tcpClient != null) {
			CommandChannel.tcpClient.setContext(this.getContext());
		}
		AppManager.getInstance().addActivity(this);
		FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), BaseActivity.this, "fonts/Kelson Sans Regular.ttf");

		mSharePreferenceUtil = new SettingsStore(getContext(), "owon_info");

		// Seeds Flag_wifi from the current network before the receiver starts reacting to
		// connectivity changes.
		getNetworkType();
		registerBroadcast();
	}

	@Override
	public void onStart() {
		// checkRun runs on every start and again in onPause, so the connection is checked whenever
		// the screen enters or leaves the foreground.
		checkRun();
		super.onStart();

	}

	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.owon.message");
		filter.addAction("com.owon.socket");
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// From API 33 the flagged overload is used. RECEIVER_NOT_EXPORTED blocks broadcasts from
		// other apps, while system broadcasts such as screen and connectivity changes still
		// arrive.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(MsgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(MsgReceiver, filter);
		}
	}

	@Override
	protected void onPause() {
		checkRun();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		// The dialog is dismissed before the window goes away so it does not outlive the activity.
		if (mDialogUtil != null) {
			mDialogUtil.dismiss();
		}
		
		if(mowonsdkutil!=null){
			mowonsdkutil.release();
		}

		System.out.println("注销base...");
		AppManager.getInstance().removeActivity(this);

		super.onDestroy();
		
		// unregisterReceiver throws if the receiver is not registered; that exception is swallowed
		// here.
		try {
			unregisterReceiver(MsgReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * 退出登录
	 * */
	public void doLogout() {

		if (DOLOGOUT) {
			// Logout order: reset the connect state, notify the server, clear the saved login
			// flag, then leave only a fresh AutoLoginActivity started with auto set to 0.
			CommandChannel.tcpClient.setConnectState(0);
			if (CommandChannel.tcpClient != null) {
				CommandChannel.tcpClient.sendLogout();
			}
			if (mSharePreferenceUtil != null) {
				mSharePreferenceUtil.setLoginFlag(false);
			}

			// The other tracked screens are finished first; this one finishes last, after the
			// login screen has been started.
			AppManager.getInstance().finishOtherActivities(this);

			Intent intent = new Intent(this, AutoLoginActivity.class);
			Bundle b = new Bundle();
			b.putInt("auto", 0);
			intent.putExtras(b);
			startActivity(intent);
			finish();

		}

	}

	public void close() {
		// Finishes every activity registered with AppManager, including this one.
		AppManager.getInstance().finishAllActivities();
	}

	public void closeSocket() {
		Log.e(TAG, "closeSocket()");
		if (CommandChannel.tcpClient != null) {
			CommandChannel.tcpClient.closeSocket();
		}
	}

	public void setScreenFlag(boolean flag) {

		Log.e(TAG, "setScreenFlag():start");
		// When the screen turns on, the connection is checked before the client is told the screen
		// state.
		if (flag)
			checkRun();

		if (CommandChannel.tcpClient != null) {
			CommandChannel.tcpClient.setScreenOn(flag);
		}

	}

	public void checkRun() {
		// Skipped only when the launching intent sets checkrun to 0; a missing extra defaults to
		// -1, so the check runs.
		if (getIntent().getIntExtra("checkrun", -1) != 0) {
			Log.e(TAG, "checkRun():start");
			boolean rv = false;
			if (CommandChannel.tcpClient != null) {
				// State 2 returns at once, so checkRunning is called only in other states.
				if (CommandChannel.tcpClient.getConnectState() == 2) {
					return;
				}
				Log.e(TAG, "checkRun():CLIENT ok");
				rv = CommandChannel.tcpClient.checkRunning();
			}
			Log.e(TAG, "checkRun():rv :" + rv);
			// Safe to read here because onCreate creates the store before onStart, onPause or any
			// broadcast can call this method.
			boolean flag = mSharePreferenceUtil.getLoginFlag();
			String username = mSharePreferenceUtil.getLoginUser();
			String password = mSharePreferenceUtil.getLoginPass();
			
			if(mSharePreferenceUtil.getLoginMode()==1){
				
			}
			
			String macadds=mSharePreferenceUtil.getMac();

			if (rv) {
				Log.e(TAG, "checkRun():setPara");

			}

		}
	}

	/**
	 * 根据错误编号给出错误提示
	 * 
	 * @param index
	 */
	public void doError(int index) {
		// Codes with no case leave res empty, so no toast is shown for them. 40001 and 40020 share
		// the same message.
		String res = "";
		switch (index) {
		case 40001:
			res = getString(R.string.error_loc);
			break;
		case 40002:
			res = getString(R.string.error_remote);
			break;

		case 40003:
			res = getString(R.string.error_para);
			break;

		case 40004:
			res = getString(R.string.error_send);
			break;

		case 40005:
			res = getString(R.string.error_connect);
			break;

		case 40006:
			res = getString(R.string.error_find);
			break;
		case 40018:
			res = getString(R.string.permisson_deny);
			break;
		case 40019:
			res = getString(R.string.auto_config_err7);
			break;
		case 40020:
			res = getString(R.string.error_loc);
			break;
		default:
			break;
		}
		// While the app is in the background, the error is logged and not shown.
		if (!isRunningForeground()) {
			Log.e(TAG, "---> 11111111111111111111111");
		} else {
			if (!res.equals(""))
				ToastUtil.show(getContext(), res);
		}
	}

	/**
	 * Finds this app's process by package name. It returns false when that process has background
	 * importance or is not listed, and true for any other importance.
	 */
	public boolean isRunningForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
			if (appProcessInfo.processName.equals(getPackageName())) {
				if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					return false;
				}
				return true;
			}
		}
		return false;
	}

	public String getTopActivityName(Context context) {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) (context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		// Asks for one task; a null list yields null.
		if (runningTaskInfos != null) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName = topActivity.getClassName();
		}
		return topActivityClassName;
	}

	public String getPackageName(Context context) {
		String packageName = context.getPackageName();
		return packageName;
	}

	// /*********setting the MyDialog**********/
	public void showMyDialog() {

		// Each overload dismisses the current dialog first, so at most one loading dialog is shown
		// and the field tracks it.
		disMissMyDialog();
		mDialogUtil = new LoadingDialog(this.getContext(), R.string.loading);
		mDialogUtil.show();
	}

	public void showMyDialog(int resId) {
		disMissMyDialog();
		mDialogUtil = new LoadingDialog(this.getContext(), resId);
		mDialogUtil.show();
	}

	public void showMyDialog(String text) {
		disMissMyDialog();
		mDialogUtil = new LoadingDialog(this.getContext(), text);
		mDialogUtil.show();
	}

	public void showMyDialog(int resId, int time) {
		disMissMyDialog();
		mDialogUtil = new LoadingDialog(this.getContext(), resId, time);
		mDialogUtil.show();
	}

	public void showMyDialog(String text, int time) {
		disMissMyDialog();
		mDialogUtil = new LoadingDialog(this.getContext(), text, time);
		mDialogUtil.show();
	}

	public void showMyDialog(String firmDesc, int i,
			Handler repairDeviceHandler, boolean b) {
		disMissMyDialog();
		// Passes the caller's boolean through; the other handler overloads always pass true.
		mDialogUtil = new LoadingDialog(this.getContext(), firmDesc, i,
				repairDeviceHandler, b);
		mDialogUtil.show();
	}

	public void showMyDialog(String text, int time, Handler handler) {
		disMissMyDialog();
		mDialogUtil = new LoadingDialog(this.getContext(), text, time, handler,
				true);
		mDialogUtil.show();
	}

	public void showMyDialog(int resId, int time, Handler handler) {
		disMissMyDialog();
		mDialogUtil = new LoadingDialog(this.getContext(), getString(resId),
				time, handler, true);
		mDialogUtil.show();
	}

	public void showMyDialog(String text, Handler handler) {
		disMissMyDialog();
		// Handler overloads without a time use 35 * 1000 = 35000 ms.
		mDialogUtil = new LoadingDialog(this.getContext(), text,
				35 * 1000, handler, true);
		mDialogUtil.show();
	}

	public void showMyDialog(int resId, Handler handler) {
		disMissMyDialog();
		mDialogUtil = new LoadingDialog(this.getContext(), getString(resId),
				35 * 1000, handler, true);
		mDialogUtil.show();
	}

	public void showMyDialog(Handler handler) {
		disMissMyDialog();
		mDialogUtil = new LoadingDialog(this.getContext(),
				getString(R.string.loading), 35 * 1000, handler, true);
		mDialogUtil.show();
	}

	public void disMissMyDialog() {
		// Dismisses only a showing dialog and keeps the reference, so onDestroy can still dismiss
		// it.
		if (mDialogUtil != null && mDialogUtil.isShowing()) {
			mDialogUtil.dismiss();
		}
	}

	protected Context getContext() {
		return this;
	}

	public boolean isDOLOGOUT() {
		return DOLOGOUT;
	}

	public void setDOLOGOUT(boolean dOLOGOUT) {
		DOLOGOUT = dOLOGOUT;
	}

	/**
	 * Updates the wifi flag from the active network; always returns 0.
	 */
	public int getNetworkType() {
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
		// With no active network, Flag_wifi keeps its value; network types other than mobile or
		// wifi also leave it unchanged.
		if (mNetworkInfo == null) {
			return 0;
		} else {
			int nType = mNetworkInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				Flag_wifi = false;
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				Flag_wifi = true;
			}

		}
		return 0;
	}
	
	/**
	 * Receives broadcast messages whose sequence lies outside the error range.
	 */
	abstract public void getMessage(ResponseBean bean);

	@Override
	public void getMessage(int sequence, BaseBean bean) {

		// A null bean with an error code is routed like a broadcast error. A null bean with any
		// other sequence falls through, and the null check below then skips the timezone branch.
		if (bean == null) {
			if (sequence>= 40001 && sequence <= 40999) {
				if (sequence == 40021) {
					finish();
				} else {
					doError(sequence);
				}
				return;
			}
		}
		
		if(sequence == 50010 || sequence == 1025){
			z_GetTimezoneFormSegX3Bean timezonBean = (z_GetTimezoneFormSegX3Bean) bean; 
			if(timezonBean != null && mSharePreferenceUtil !=null){
				
				Log.e("memeda","memeda timezone  "+timezonBean.getArea());
				if(timezonBean.isResult()){
					
					String area = timezonBean.getArea();
					
					// An id Java does not recognise resolves to GMT, giving offset 0 and no
					// daylight time.
					TimeZone timeZone = TimeZone.getTimeZone(area);
					boolean flagIsDst=timeZone.inDaylightTime(new Date());
					
					float timezone = subTimezone(area);
					
					
					if(!area.equals("")){
						// When the device's DST flag and the local rule disagree, the device's flag
						// wins: one hour comes off when only the rule says DST and is added when only
						// the device does. An area at +1 with +2 in summer stores 1.0 in summer if
						// the device reports no DST, and 2.0 in winter if it reports DST.
						if(flagIsDst != timezonBean.isDst()){
							timezone += timezonBean.isDst() ? 1 : -1;
						}
						
						
						// The stored DST flag comes from the local zone rule, not from the
						// device's report.
						mSharePreferenceUtil.setDst(flagIsDst);
						mSharePreferenceUtil.setArea(area);
						mSharePreferenceUtil.setTimezone(timezone);
					}
				}
			}
		}
	}
	
	/**
	 * Turns the zone's current offset, which includes DST, into decimal hours. Example: +5:30 is
	 * 19800000 ms; 19800000/3600000 = 5 hours, and (19800000/60000) % 60 = 30 minutes, giving
	 * "5.0" + 0.5 = 5.5.
	 */
	private float subTimezone(String area){
		float timezone = 0.0f;
		String timezoneValue="";
		
		int tz = TimeZone.getTimeZone(area).getOffset(Calendar.getInstance().getTimeInMillis());
		
		int temp_tz = 0;
		int tz_gmt = 0;
		int tz_min = 0;
		temp_tz = Math.abs(tz);
		tz_gmt = temp_tz/HOURS_1;
		
		tz_min = (temp_tz/(60*1000))%60;
		
		// The sign is added to the hour string and the minutes are subtracted. For example, −3:30
		// gives 12600000 ms absolute, 3 hours and 30 minutes, so "-3.0" − 0.5 = −3.5.
		if(tz < 0){
			timezoneValue = "-"+String.valueOf(tz_gmt)+".0";
			timezone = Float.valueOf(timezoneValue).floatValue() - (float)(tz_min/60.0);
		}
		else{
			timezoneValue = String.valueOf(tz_gmt)+".0";
			timezone = Float.valueOf(timezoneValue).floatValue() + (float)(tz_min/60.0);
		}
		
		return timezone;
	}
}

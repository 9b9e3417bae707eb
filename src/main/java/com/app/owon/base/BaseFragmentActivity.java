/*
 * Gives sliding-menu activities shared handling of SDK responses, which arrive both as direct
 * MessageCallback calls and as local broadcasts, and turns failures into toasts. onCreate
 * registers the activity with AppManager, opens the "owon_info" settings store and registers
 * MsgReceiver; onDestroy unregisters the receiver and removes the activity again. Broadcast
 * responses with sequences 40001–40999 go to doError and all others to the subclass's
 * getMessage(ResponseBean). Timezone replies reaching getMessage(int, BaseBean) are converted to
 * an hour offset and stored with the zone name and a daylight flag. One loading dialog at a time
 * is kept in mDialogUtil.
 */
package com.app.owon.base;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.app.FIBERSERV.R;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.AppManager;
import com.app.owon.widget.LoadingDialog;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import owon.sdk.core.CommandChannel;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.util.MessageCallback;
import owon.sdk.util.SettingsStore;

public abstract class BaseFragmentActivity extends SlidingFragmentActivity implements MessageCallback {
	private static final String TAG = "BaseFragmentActivity";
	/**
	 * Milliseconds in one hour, used by subTimezone to get whole hours from an offset.
	 */
	private static final int HOURS_1 = 1000 * 60 * 60;
	public LoadingDialog mDialogUtil;
	private SettingsStore mSharePreferenceUtil;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 监听 Activity */
        AppManager.getInstance().addActivity(this);

        // 字型設定
        FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");

        mSharePreferenceUtil = new SettingsStore(getContext(), "owon_info");

        registerBroadcast();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.owon.message");
        filter.addAction("com.owon.socket");
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts sent by other apps out;
        // older releases take only the filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(MsgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(MsgReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
    	// unregisterReceiver throws IllegalArgumentException for a receiver that is not
    	// registered, so this must stay paired with the registration in onCreate.
    	unregisterReceiver(MsgReceiver);
		System.out.println("注销BaseFragmentActivity...");
        /* 移除監聽Activity */
        AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Finishes every activity AppManager still tracks, which includes each instance of this base
	 * between its onCreate and onDestroy.
	 */
	public static void close() {
		AppManager.getInstance().finishAllActivities();
	}

	/**
	 * Receives broadcast responses whose sequence lies outside 40001–40999; failures never reach
	 * it.
	 */
	public abstract void getMessage(ResponseBean rs);

    /**
     * Same code-to-message table as BaseFragment.handleError but with no 40021 case. An unlisted
     * code, including 40021 when it arrives by broadcast, leaves res empty and nothing is shown; a
     * listed code is toasted only while isRunningForeground returns true.
     */
    public void doError(int code) {
        String res = "";
        switch (code) {
            case 40001:
                res = getString(R.string.error_loc);
                break;
            case 40002:
                res = getString(R.string.error_remote);
                break;
            case 40006:
                res = getString(R.string.error_find);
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
            case 40018:
                res = getString(R.string.permisson_deny);
                break;
            case 40019:
                res = getString(R.string.auto_config_err7);
                break;
        }

        if (!isRunningForeground())
            Log.e(TAG, "---> 2222222222222222222222222");
        else if (!res.equals(""))
            ToastUtil.show(getContext(), res);
    }

    /**
     * Returns false when this package's process reports IMPORTANCE_BACKGROUND or no matching
     * process is found; any other importance returns true.
     */
    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

        for (RunningAppProcessInfo ra : appProcesses) {
            if (ra.processName.equals(this.getPackageName())) {
                if (ra.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", ra.processName);
                    return false;
                } else {
                    Log.i("前台", ra.processName);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * getRunningTasks(1) returns at most one entry, the most recent task; since API 21 it is
     * deprecated and reports only the caller's own tasks.
     */
    public String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

        if (runningTaskInfos != null) {

            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            return topActivity.getClassName();
        } else {
            return null;
        }
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Created together with the instance, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.owon.message".equals(action)) {
                // The response travels as a Serializable extra under "message"; a missing extra is
                // ignored.
                ResponseBean responseBean = (ResponseBean) intent.getSerializableExtra("message");
                if (responseBean != null) {
                    int sequence = responseBean.getSequence();

                    // Same failure range that getMessage(int, BaseBean) tests: sequence 40005 goes
                    // to doError, while 50010 goes to the subclass's getMessage(ResponseBean).
                    if (sequence >= 40001 && sequence <= 40999) {
                        doError(sequence);// 错误处理
                    } else {
                        getMessage(responseBean);// 进入应用处理
                    }
                }
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) BaseFragmentActivity.this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo info = connectivityManager.getActiveNetworkInfo(); // 获取活动网络连接信息
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    Log.d(TAG, "CONNECTIVITY_ACTION:yes:" + name);
                    if (CommandChannel.tcpClient.isCloud()) {
                        if (name.equalsIgnoreCase("MOBILE")) {// 如果是远程
                            CommandChannel.tcpClient.setCloud(false);
                            // 跳出小窗口：请检查是否与设备连接
                            Log.d(TAG, "but name mobile");
                            disMissMyDialog();
                            showMyDialog(R.string.msg_reconnect);
                        }
                    } else {// 本地连接
                        if (name.equalsIgnoreCase("WIFI")) {// 跳出小窗口
                            Log.d(TAG, "but name WIFI");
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

    /**
     * Every overload dismisses the current dialog before creating a new one, so at most one stays
     * visible and mDialogUtil refers to the newest.
     */
    public void showMyDialog() {
        disMissMyDialog();
        mDialogUtil = new LoadingDialog(getContext(), R.string.loading);
        mDialogUtil.show();
    }

    public void showMyDialog(int resId) {
        disMissMyDialog();
        mDialogUtil = new LoadingDialog(getContext(), resId);
        mDialogUtil.show();
    }

    public void showMyDialog(String msg) {
        disMissMyDialog();
        mDialogUtil = new LoadingDialog(getContext(), msg);
        mDialogUtil.show();
    }

    public void showMyDialog(int resId, int animId) {
        disMissMyDialog();
        mDialogUtil = new LoadingDialog(getContext(), resId, animId);
        mDialogUtil.show();
    }

    public void showMyDialog(String msg, int animId) {
        disMissMyDialog();
        mDialogUtil = new LoadingDialog(getContext(), msg, animId);
        mDialogUtil.show();
    }

    /**
     * The reference stays set after dismissal; isShowing keeps a dismissed dialog from being
     * dismissed again.
     */
    public void disMissMyDialog() {
        if (mDialogUtil != null && mDialogUtil.isShowing())
            mDialogUtil.dismiss();
    }

	/**
	 * Returns the activity itself; dialogs, toasts and the settings store all use it as their
	 * Context.
	 */
	protected Context getContext() {
		return this;
	}

    @Override
    public void getMessage(int status, BaseBean bean) {
        // Failures carry no bean: 40021 finishes only this activity, and other codes go through
        // doError. A non-null bean with a status in this range falls through untouched.
        if (null == bean && status >= 40001 && status <= 40999) {// -----失败----
            if (status == 40021) {
                finish();
            } else {
                doError(status);// 错误处理
            }
        }
        // Statuses 50010 and 1025 both carry a z_GetTimezoneFormSegX3Bean; a null bean, a missing
        // store or a false isResult stores nothing.
        if (status == 50010 || status == 1025) {
            z_GetTimezoneFormSegX3Bean timezoneBean = (z_GetTimezoneFormSegX3Bean) bean;
            if (timezoneBean == null)
                return;
            if (mSharePreferenceUtil == null) {
                return;
            }
            float offset_timezone = 0.0f;
            Log.e("memeda", "memeda timezone " + timezoneBean.getArea());

            if (timezoneBean.isResult()) {
                String timezonestr = timezoneBean.getArea();
                // getTimeZone falls back to GMT for an ID it does not know, so an unrecognised
                // area yields offset 0 and no daylight time.
                TimeZone currentTimezone = TimeZone.getTimeZone(timezonestr);
                boolean islight = currentTimezone.inDaylightTime(new Date());
                // The offset comes from TimeZone.getOffset at the current moment, so it already
                // includes daylight saving whenever the zone is in it.
                offset_timezone = subTimezone(timezonestr);
                if (!timezonestr.equals("")) {
                    float floattimezone = 0.0f;

                    // When the zone's current daylight state differs from the bean's isDst, the
                    // bean wins: one hour is removed when only the zone is in daylight time and
                    // added when only the bean says isDst. For example, 2.0 with islight true and
                    // isDst false stores 1.0; 1.0 with islight false and isDst true stores 2.0.
                    if (islight != timezoneBean.isDst())
                        floattimezone = offset_timezone + (timezoneBean.isDst() ? 1.0f : -1.0f);
                    else
                        floattimezone = offset_timezone;

                    // The stored daylight flag is the zone's own current state, not the bean's
                    // isDst; only the stored offset follows the bean.
                    mSharePreferenceUtil.setDst(islight);
                    mSharePreferenceUtil.setArea(timezonestr);
                    mSharePreferenceUtil.setTimezone(floattimezone);
                } else {
                    return;
                }
            }

        }
	}
	
	/**
	 * Converts the zone's current offset to fractional hours. For -19800000 ms, absOffset/HOURS_1
	 * gives 5, absOffset/60000 gives 330 and 330 % 60 gives 30, so the result is -5.0 - 0.5 =
	 * -5.5; +20700000 ms gives 5 and 45, so 5.75.
	 */
	private float subTimezone(String timezoneString){
		
		TimeZone timeZone = TimeZone.getTimeZone(timezoneString);
		Calendar cal = Calendar.getInstance();
		int offset =  timeZone.getOffset(cal.getTimeInMillis());
		
		int absOffset = Math.abs(offset);
		int hour = absOffset/HOURS_1;
		int min = absOffset/(1000*60);
		min = min%60;
		// Hour and minutes come from the absolute value so that integer division truncates alike
		// for both signs; the sign is then applied to both parts.
		if(offset < 0){
			return Float.valueOf("-" + String.valueOf(hour) + ".0").floatValue()-(float)(min/60.0);
		}else{
			return Float.valueOf(String.valueOf(hour) + ".0").floatValue()+(float)(min/60.0);
		}
	}
	
}

/*
 * Shows a loading animation while a WPS pairing runs. Three seconds after creation, a one-shot
 * timer makes the handler call DeviceCommander.startWps with the MAC taken from the intent. A
 * separate 70-second timer posts message 0, which opens a retry dialog. A successful 1017 result
 * in getMessage cancels both timers, clears cached device data when the MAC or version changed,
 * and opens WPSStep2Activity. The Back key, the action-bar back button and the dialog's cancel
 * button all return to Step1Activity.
 */
package com.app.owon.login;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.FIBERSERV.R;
import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.widget.ConfirmDialog;
import com.socket.api.SocketApi;

import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;

public class WPSStep1Activity extends WizardActionBarActivity {
	private AnimationDrawable _animaition;

	private ConfirmDialog dialog;
	private String mMac;
	private SettingsStore util;
	private SocketApi mSocketAPI;
    /**
     * A one-shot timer that is set to null once it fires or is cancelled, so repeated calls to
     * cancleUDPServerTimer do nothing after the first.
     */
    private Timer mUDPServerTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FontUtil.applyFont((ViewGroup)this.getWindow().getDecorView(), this,"fonts/Kelson Sans Regular.ttf");

		util = new SettingsStore(this, "owon_info");

        // Read from the "mac" extra; it is null when the launching intent did not supply it.
        mMac = (String)this.getIntent().getSerializableExtra("mac");

		ImageView loadImageView = (ImageView) findViewById(R.id.dialog_capion_loading);
		loadImageView.setBackgroundResource(R.drawable.loading_animal);
		_animaition = (AnimationDrawable) loadImageView.getBackground();
		_animaition.start();

        mUDPServerTimer = new Timer();
        // After 3000 ms the task posts 0x4D2, so startWps runs on the main thread through mHandler
        // rather than on the timer thread.
        mUDPServerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0x4D2);
                cancleUDPServerTimer();
            }
        },3000);

		timeOut();
		// mowonsdkutil is assigned after both timers are scheduled; the handler first uses it at
		// least 3 s later.
		mowonsdkutil = new DeviceCommander(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Both timers are cancelled so that neither posts to the handler after the activity is
		// destroyed.
		cancleTimer();
		cancleUDPServerTimer();
		super.onDestroy();
	}

    public void cancleUDPServerTimer(){
        if(mUDPServerTimer!=null){
            mUDPServerTimer.cancel();
            mUDPServerTimer = null;
        }
    }

	Timer m_Timer;
	TimerTask m_Task;

	/**
	 * Cancels any pending timer and task and then schedules a new 70000 ms task that posts 0, so
	 * each call, including each retry, restarts the full 70-second window.
	 */
	public void timeOut() {
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
		if (m_Task != null) {
			m_Task.cancel();
			m_Task = null;
		}
		m_Timer = new Timer();
		m_Task = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
				cancleTimer();
			}
		};
		m_Timer.schedule(m_Task, 70000);
	}

	public void cancleTimer() {
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message other than 0x4D2 (in practice the 0 from the timeout) opens the retry
			// dialog.
			if (msg.what == 0x4D2){
				mowonsdkutil.startWps(getContext(),mMac);
			}else{
				showRetryDialog(new int[] { R.string.wps_timeout });
			}
		}
	};

	@Override
	public View setMainContainer() {
		View content = getLayoutInflater().inflate(
				R.layout.config_step_4_layout, null);
		this.setActionBarTitle(R.string.text_wizard);
		this.setLeftImageButton(false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancleTimer();
	            cancleUDPServerTimer();
				Intent intent = new Intent(getContext(), Step1Activity.class);
				startActivity(intent);
				finish();

			}
		});
		return content;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancleTimer();
            cancleUDPServerTimer();
			Intent intent = new Intent(getContext(), Step1Activity.class);
			startActivity(intent);
			finish();
		}

		return false;

	}

	/**
	 * Accepts one to three string resource ids; with any other count the dialog message is left
	 * unset. The confirm button restarts the animation, WPS and the timeout, and the cancel button
	 * stops WPS and returns to the first step.
	 */
	private void showRetryDialog(final int[] msgTxt) {
		_animaition.stop();
		dialog = new ConfirmDialog(getContext());

		if (msgTxt.length == 1) {
			dialog.setMessage(getContext(), getString(msgTxt[0]));
		} else if (msgTxt.length == 2) {
			dialog.setMessage(getContext(), getString(msgTxt[0]),
					getString(msgTxt[1]));
		} else if (msgTxt.length == 3) {
			dialog.setMessage(getContext(), getString(msgTxt[0]),
					getString(msgTxt[1]), getString(msgTxt[2]));
		}
		dialog.setConfirmText(R.string.text_retry);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				_animaition.start();
				mowonsdkutil.startWps(getContext(),mMac);
				timeOut();
			}

		});
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mowonsdkutil.stopWps();
				Intent intent = new Intent(getContext(), Step1Activity.class);
				startActivity(intent);
				finish();
				_animaition.stop();
				dialog.dismiss();

			}

		});
		dialog.show();
	}

	@Override
	public void getMessage(int resultId, BaseBean baseBean) {
		super.getMessage(resultId, baseBean);

		switch (resultId) {

		// A 1017 result whose isResult is false leaves both timers running, so the timeout can
		// still offer a retry.
		case 1017:
			LoginBean loginBean = (LoginBean) baseBean;
			if (loginBean.isResult()) {
				cancleTimer();
                cancleUDPServerTimer();
				DeviceDatabase mDatabaseUtil = DeviceDatabase
						.getInstance(this);
				mDatabaseUtil.openDatabase();
				// Same clearing rule as the login screen: a changed MAC clears device and log
				// info, and a changed version clears device info only.
				if (util.getMac() != null
						&& !loginBean.getMac().equals(util.getMac())) {
					mDatabaseUtil.clearDeviceInfo();
					mDatabaseUtil.clearLogInfo();
				}
				if (util.getVersion() != null
						&& !loginBean.getVersion().equals(
								util.getVersion())) {
					mDatabaseUtil.clearDeviceInfo();
				}
				mDatabaseUtil.closeDatabase();

				startActivity(new Intent(getContext(),
						WPSStep2Activity.class));
				finish();
			}
			break;
		default:
			break;
		}

	}
	

	

	@Override
	public void getMessage(ResponseBean responseBean) {
		
		   
		}

	@Override
	public void doError(int resultId) {
		
		
	}



	
}

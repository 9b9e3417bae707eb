/*
 * Gives fragments shared handling of the process-wide CommandChannel client, a loading dialog and
 * SDK failure statuses. onCreate points the client at the hosting activity and opens the
 * "owon_info" settings store, the same name BaseFragmentActivity opens. When a DeviceCommander has
 * been assigned, it polls from onResume until the fragment is hidden or its view is destroyed.
 * Failure statuses arriving through getMessage go to handleError, which toasts a localized message
 * while the app is in front or, for 40021, logs out to AutoLoginActivity.
 */
package com.app.owon.base;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.app.FIBERSERV.R;
import com.app.owon.util.ToastUtil;
import com.app.owon.login.AutoLoginActivity;
import com.app.owon.widget.LoadingDialog;

import java.util.List;

import owon.sdk.core.CommandChannel;
import owon.sdk.entity.BaseBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.MessageCallback;
import owon.sdk.util.SettingsStore;

public abstract class BaseFragment extends Fragment implements MessageCallback {
	private SettingsStore sharedPrefs;
	public LoadingDialog loadingDialog;// 小窗口
	/**
	 * Assigned from outside this class; each use below checks it for null, so a fragment without
	 * one skips polling.
	 */
	public DeviceCommander commander; 
	/** True while the page shows a sub page; MainActivity's back key closes it first. */
	public boolean subPageShown;

	public void closeSubPage() {
		subPageShown = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(CommandChannel.tcpClient != null)
			CommandChannel.tcpClient.setContext(getActivity());
		sharedPrefs = new SettingsStore(getActivity(), "owon_info");
	}
	
	@Override
	public void onStart() {
		// checkStatus dereferences sharedPrefs without a check; this works only because onCreate,
		// which assigns it, runs before onStart.
		checkStatus();
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.e("memeda", "hidden resume "+this.getClass().toString());
		// Polling restarts on every resume, pairing with the stops in onHiddenChanged and
		// onDestroyView.
		if (commander != null) {
		    commander.startPolling();
		}
	}
	
	@Override
	public void onPause(){
		checkStatus();
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	 @Override  
	 public void onDestroy() {
		// A dialog still showing when its activity goes away leaks its window, so it is closed
		// before teardown.
		dismissDialog();
		 System.out.println("注销base...");
         super.onDestroy();  
     }

	 /**
	  * Finishing the host after starting AutoLoginActivity removes it from the back stack, so Back
	  * from the login screen does not return here.
	  */
	 public void logout(){
		CommandChannel.tcpClient.setConnectState(0);
		if(CommandChannel.tcpClient != null)
			CommandChannel.tcpClient.sendLogout();
		if(sharedPrefs != null){
			sharedPrefs.setLoginFlag(false);
		}
		Intent intent = new Intent(getActivity(),AutoLoginActivity.class);
    	Bundle bundle = new Bundle();
    	bundle.putInt("auto", 0);
    	intent.putExtras(bundle);
    	startActivity(intent);
    	getActivity().finish();
	 }
	
	public void checkStatus()
	{
		Log.e("BaseFragment", "checkRun():start");
		boolean rv = false;
		if(CommandChannel.tcpClient != null)
		{
			Log.e("BaseFragment", "checkRun():CLIENT ok");
			rv = CommandChannel.tcpClient.getConnectState() == 2;//连接成功
		}
		Log.e("BaseFragment", "checkRun():rv :"+rv);
		sharedPrefs.getLoginUser();
		sharedPrefs.getLoginServer();
		sharedPrefs.getLanPort();
		if(sharedPrefs.getLoginMode() == 1){
			
		}
		sharedPrefs.getMac();
		if(rv){//连接成功
			Log.e("BaseFragment", "checkRun():setPara");
		}
	}
	
	public void handleError(int sequence) {
		String errorMsg = "";
		// getString needs an attached activity, so a detached fragment drops the error entirely.
		// Unlisted codes leave errorMsg empty and show nothing; 40021 logs out instead and also
		// leaves it empty, so no toast follows.
		if (getActivity() != null) {
			switch (sequence) {
				case 40001:
					errorMsg = getString(R.string.error_loc);
					break;
				case 40002:
					errorMsg = getString(R.string.error_remote);
					break;
				case 40006:
					errorMsg = getString(R.string.error_find);
					break;
				case 40003:
					errorMsg = getString(R.string.error_para);
					break;
				case 40004:
					errorMsg = getString(R.string.error_send);
					break;
				case 40005:
					errorMsg = getString(R.string.error_connect);
					break;
				case 40018:
					errorMsg = getString(R.string.permisson_deny);
					break;
				case 40019:
					errorMsg = getString(R.string.auto_config_err7);
					break;
				case 40021:
					logout();
					break;
			}

			if(!checkProcessState())
				Log.e("BaseFragment", "---> 33333333333333333333333333");
			else if (!errorMsg.equals(""))
				ToastUtil.show(getActivity(), errorMsg);
		}
	}
	
	/**
	 * The first running process named like this package decides: IMPORTANCE_BACKGROUND gives
	 * false, any other importance true, and no match false. It needs an attached activity, which
	 * handleError checks before calling.
	 */
	public boolean checkProcessState(){
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE); 
        List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses(); 

        for (RunningAppProcessInfo ra : appProcesses) { 
            if (ra.processName.equals(getActivity().getPackageName())) { 
                if (ra.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return false;  
                }else
					return true;
            } 
        }

        return false;
    }

	public void showLoading() {
		// Closing the previous dialog first keeps at most one on screen, since loadingDialog
		// remembers only the newest.
		dismissDialog();
		loadingDialog = new LoadingDialog(getActivity(), R.string.loading);
		loadingDialog.show();
	}

	public void showDialog(int msgId) {
		dismissDialog();
		loadingDialog = new LoadingDialog(getActivity(), msgId);
		loadingDialog.show();
	}

	public void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	@Override
	public void getMessage(int status, BaseBean bean) {
		if (getActivity() != null) {
			// Only failures without a bean are handled; a non-null bean, or a status outside
			// 40001–40999, is ignored by this base version.
			if (null == bean && status >= 40001 && status <= 40999) {// -----失败----
				handleError(status);
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (commander != null) {
		    commander.stopPolling();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) { 
	   super.onHiddenChanged(hidden); 
	  
	   // Only the hide transition acts; showing the fragment again leaves polling stopped until
	   // its next onResume.
	   if (hidden) { 
		   Log.e("memeda", "hidden"+this.getClass().toString()+" "+hidden);
	       if (commander != null) {
	           commander.stopPolling();
	       }
	   } 
	} 
	
}

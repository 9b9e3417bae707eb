/*
 * Runs a numbered sequence of Wi-Fi and device test steps. Start clears stored devices and joins a
 * scanned access point, then waits for login and opens permit join. It then polls for a device of
 * type 9, switches it on and off, closes permit join, deletes the device and resets. mStep holds
 * the current step: each step method sets it, sends a command and arms a timeout, and the result
 * code that reaches getMessage picks the next step, which is posted as a number to mHandler.
 * Timers and worker threads only post numbers, so the steps run on the handler's thread; posted
 * codes 40001 to 40999 are errors that open dialogs, and 12 refreshes the shown signal level.
 */
package com.app.owon.login;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.WifiListAdapter2;
import com.app.owon.base.BaseActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.ConfirmDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import owon.sdk.core.CommandChannel;
import owon.sdk.database.DeviceDatabase;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WifiDeviceBean;
import owon.sdk.util.ConnectCallback;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.SettingsStore;
import owon.sdk.util.WifiHelper;

public class AutoTestActivity extends BaseActivity implements View.OnClickListener, ConnectCallback {
    /** X3 */
    private String               mWIFIAPName;
    private ConfirmDialog dialog;
    /**
     * Default step timeout in milliseconds: 10 * 1000 = 10000, or 10 s. step2 waits six times
     * this, 60 s.
     */
    int                   DEFAULTTIME = 10 * 1000;
    /** sharePreference存储工具类 */
    private SettingsStore mSharePreferenceUtil;

    /** 从ap设备端获取的数据记录 */
    private DeviceInfoBean    mDeviceInfoBean;
    /**
     * Endpoint list from the last 1009 or 50006 reply. mDeviceInfoBean is taken from it and is the
     * device that is later switched and deleted.
     */
    private List<DeviceInfoBean> mDeviceInfoBeans;
    /** 定时器 */
    private Timer              mTimer;
    /**
     * mTimer and mTask together form the single pending step timeout. showTimerMsg replaces them
     * and closeTimer cancels them.
     */
    private TimerTask          mTask;
    /** 连续步骤flag */
    private int                mStep, mFreshTime;

    private TextView           mStatusTV, mSegX3TV, mWifiSignalTV;
    private CheckBox            mAutoCB;
    private Button             mStartBtn, mOnBtn, mOffBtn;

    /**
     * The inherited mowonsdkutil is created only while it is still null, so an existing one is
     * reused. initView must run before initData, because initData writes to the views that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_test_layout);
        FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
        mSharePreferenceUtil = new SettingsStore(this, "owon_info");
        if (mowonsdkutil == null) {
            mowonsdkutil = new DeviceCommander(this);
        }
        initView();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Stops both timers, drops the Wi-Fi receiver and removes queued handler messages, so no
        // step or error dialog runs after the activity is gone.
        closeTimer();
        cancleWifiSignalTimer();
        unregisterReceiverWifi();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    WifiHelper                   mWifiAdmin;
    Vector<WifiDeviceBean>       wifiDeviceBeanList;
    List<ScanResult>             resultList;
    WifiListAdapter2            wifiListAdapter;
    private boolean               isConnect = false;
    ScanResult                   mScanResult;
    String[]                     mWifiArr;
    /**
     * Replaces the Wi-Fi helper and the device list with new instances. Scans call it first so
     * they never read results held by an earlier helper.
     */
    public void initWifiData() {
        if (mWifiAdmin != null || wifiDeviceBeanList != null) {
            mWifiAdmin = null;
            wifiDeviceBeanList = null;
        }
        mWifiAdmin = new WifiHelper(this);
        wifiDeviceBeanList = new Vector<WifiDeviceBean>();
    }

    /**
     * Returns the activity to step 0. It clears the status texts and the known device, re-enables
     * Start and the auto checkbox, and disables the on/off buttons. It shows the manual controls
     * only when auto is unchecked and cancels the pending timeout.
     */
    private void initData() {
        mStep = 0;
        mFreshTime = 0;
        initWifiData();
        mStatusTV.setText("");
        mSegX3TV.setText("");
        mWifiSignalTV.setText("");
        mDeviceInfoBeans = null;
        mDeviceInfoBean = null;
        mStartBtn.setText(getResources().getString(R.string.auto_config_btn_start));
        mStartBtn.setEnabled(true);
        mOnBtn.setEnabled(false);
        mOffBtn.setEnabled(false);
        mAutoCB.setEnabled(true);
        if (mAutoCB.isChecked()) {
            controlShow(false);
        } else {
            controlShow(true);
        }
        closeTimer();
    }

    /** GUI */
    private void initView() {

        mStatusTV = (TextView) findViewById(R.id.auto_test_status_msg);
        mSegX3TV = (TextView) findViewById(R.id.auto_test_segx3);
        mWifiSignalTV = (TextView) findViewById(R.id.auto_test_wifi);

        mAutoCB = (CheckBox) findViewById(R.id.auto_test_auto);
        // The manual on/off controls are visible only while auto mode is off.
        mAutoCB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mAutoCB.isChecked()) {
                    mAutoCB.setChecked(true);
                    controlShow(false);
                } else {
                    mAutoCB.setChecked(false);
                    controlShow(true);
                }
            }
        });
        // Start goes through the activity's onClick. On and Off call step5 and step6 directly, and
        // with auto unchecked the 1122 reply only updates the status text and does not advance.
        mStartBtn = (Button) findViewById(R.id.auto_test_start);
        mStartBtn.setOnClickListener(this);
        mOnBtn = (Button) findViewById(R.id.auto_test_on);
        mOnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step5();
            }
        });
        mOffBtn = (Button) findViewById(R.id.auto_test_off);
        mOffBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                step6();
            }
        });
        controlShow(false);
    }

    private void controlShow(boolean isShow) {
        LinearLayout controlLL = (LinearLayout) findViewById(R.id.auto_test_control);
        if (isShow) {
            controlLL.setVisibility(View.VISIBLE);
        } else {
            controlLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void getMessage(ResponseBean result) {
    }

    @Override
    public void getMessage(int msgCode, BaseBean result) {
        super.getMessage(msgCode, result);
        // Errors without a result went to doError in super.getMessage. That path bypasses
        // mHandler, so closeTimer is not called here.
        if (result == null && msgCode >= 40001 && msgCode <= 40999) {
        } else {
            // Each result code answers the step that sent it. Where several steps share a code,
            // the current mStep decides what comes next.
            switch (msgCode) {
                case 1017:
                    // A successful login advances only while the sequence waits at step 2. A
                    // failed login whose description is "login failed" posts 40014, which doError
                    // has no case for, so the handler only closes the timeout. Other failures post
                    // 40999 and show the generic retry dialog.
                    LoginBean loginBean = (LoginBean) result;
                    if (loginBean.isResult()) {// 2-login
                        if (mStep == 2) {
                            mStep = 3;
                            handlerMsg(3);
                        }
                    } else {
                        if (loginBean.getDescription().equalsIgnoreCase("login failed")) {
                            handlerMsg(40014);
                        } else {
                            handlerMsg(40999);
                        }
                    }
                    break;
                case 1010:
                    // 1010 answers every permitJoin call. From step 3 it moves to scanning at step
                    // 4, and from step 10 to the cleanup delete at step 11. From any other step,
                    // which in auto mode is step 7, it moves to deleting the device at step 8.
                    if (result.isResult()) {// 3-join,4-scan_zb
                        if (mStep == 3) {
                            mStep = 4;
                            handlerMsg(mStep);
                        } else if (mStep == 10) {
                            mStep = 11;
                            handlerMsg(mStep);
                        } else {
                            mStep = 8;
                            handlerMsg(mStep);
                        }
                    } else {
                        handlerMsg(40999);
                    }
                    break;
                case 1011:
                    // 1011 answers deleteDevice, whether sent from step 8 or step 11, and both
                    // lead to the reset at step 9.
                    if (result.isResult()) {// 9-off
                        mStep = 9;
                        handlerMsg(mStep);
                    } else {
                        handlerMsg(40999);
                    }
                    break;
                case 1009:
                case 50006:
                     mDeviceInfoBeans = ((EPListBean) result).getEpList();
                    // An empty or missing list only cancels the timeout. mStep stays 4, so the
                    // polling thread keeps asking until its ten rounds end.
                    if (mDeviceInfoBeans==null || mDeviceInfoBeans.isEmpty()) {
                        closeTimer();
                        return;
                    }
                    // The loop stops at the first entry of device type 9 and leaves it in
                    // mDeviceInfoBean. If no entry matches, mDeviceInfoBean ends as the last entry
                    // and the on/off buttons stay disabled. A match enables manual control and, in
                    // auto mode, starts step 5.
                    for(int i = 0;i<mDeviceInfoBeans.size();i++)
                    {
                    	  mDeviceInfoBean = mDeviceInfoBeans.get(i);
                    	  if(mDeviceInfoBean!=null)
                    	  {
                    		  if(mDeviceInfoBean.getDeviceType() == 9)
                    		  {
                      	          if (mAutoCB.isChecked()) {
                      			      mStep = 5;
                      			      handlerMsg(mStep);
                      	          }
                      	         mOnBtn.setEnabled(true);
                              	 mOffBtn.setEnabled(true);
                                  break;
                    		  }
                    		  
                    	  }
                    }

                    break;

                case 1122:// 5-set ok,6-set on------7-set off
                    // 1122 answers setSwitch. mStep 5 marks the ON command, and any other step is
                    // read as OFF. Auto mode chains ON to step 6 and OFF to step 7.
                    if (result.isResult()) {
                        if (mStep == 5) {
                            setStatusMsg("Control ON OK...");
                            if (mAutoCB.isChecked()) {
                                mStep = 6;
                                handlerMsg(mStep);
                            }

                        } else {
                            setStatusMsg("Control OFF OK...");
                            if (mAutoCB.isChecked()) {
                                mStep = 7;
                                handlerMsg(mStep);
                            }
                        }
                    } else {
                        handlerMsg(40999);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_test_start:
                start();
                break;
            default:
                break;
        }
    }

    /**
     * Cleanup delete after step 10. It stops the signal timer and deletes the known device with a
     * 10 s timeout, and the 1011 reply leads to step 9. With no known device it goes straight to
     * the reset at step 9.
     */
    public void step11() {// 11 clear action
        cancleWifiSignalTimer();
        mStep = 11;
        showTimerMsg("Stop delete device...", DEFAULTTIME);
        if (mDeviceInfoBean != null) {
            mowonsdkutil.deleteDevice(mDeviceInfoBean);
        }else{
        	mStep = 9;
            handlerMsg(mStep);
        }
    }

    /**
     * Cleanup path entered from start() while a device is known. It closes permit join with
     * duration 0, so the 1010 reply seen at step 10 moves on to step 11.
     */
    public void step10() {// 10-permeit off
        cancleWifiSignalTimer();
        mStep = 10;
        showTimerMsg("Stop permit Join...", DEFAULTTIME);
        mowonsdkutil.permitJoin(true, 0);
    }

    /**
     * Restarts the shared TCP client and then resets through initData. initData also cancels the
     * timeout just armed and clears the status text, leaving mStep at 0. With auto checked,
     * start() then begins a new run from step 1.
     */
    public void step9() {// 9-new device
        CommandChannel.tcpClient.restart();
        mStep = 9;
        showTimerMsg("Handle new device...", DEFAULTTIME);
        initData();
        if (mAutoCB.isChecked()) {
            start();
        }
    }

    /**
     * Deletes the found device, and its 1011 reply leads to step 9. With no device it posts 40999
     * for the generic retry dialog.
     */
    public void step8() { // 8-delete device

        if (mDeviceInfoBean == null) {
            handlerMsg(40999);
        } else {
            /* Delete Devices */
            mStep = 8;
            showTimerMsg("Delete device...", DEFAULTTIME);
            mowonsdkutil.deleteDevice(mDeviceInfoBean);
        }
    }

    /**
     * Closes permit join with duration 0. Its 1010 reply, seen at step 7, falls into the branch
     * that moves to step 8.
     */
    public void step7() {// 7-permeit off
        if (mDeviceInfoBean == null) {
            handlerMsg(40999);
        } else {
            mStep = 7;
            showTimerMsg("Close permit Join...", DEFAULTTIME);
            mowonsdkutil.permitJoin(true, 0);
        }
    }

    /**
     * Switches the device off. No timeout is armed here, so in auto mode the 300 s timeout from
     * step4 still applies until step7 replaces it.
     */
    public void step6() {// 6-control off
        if (mDeviceInfoBean == null) {
            handlerMsg(40999);
        } else {
            mStep = 6;
            setStatusMsg("Control OFF now...");
            mowonsdkutil.setSwitch(mDeviceInfoBean, false);
        }
    }

    /**
     * Switches the device on and records step 5, so the 1122 reply is read as the ON result.
     * Without a found device it posts 40999.
     */
    public void step5() {// 5-control on
        if (mDeviceInfoBean == null) {
            handlerMsg(40999);

        } else {
            mStep = 5;
            setStatusMsg("Control ON now...");
            mowonsdkutil.setSwitch(mDeviceInfoBean, true);
        }
    }

    /**
     * Arms a 300 s timeout (300 * 1000 ms) and polls from a worker thread, because the sleeps
     * would otherwise block the UI thread. The polling replies 1009 or 50006 reach getMessage.
     */
    public void step4() {
        mStep = 4;
        showTimerMsg("Scan control device...", 300 * 1000);
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The first scan runs at 5 s and up to 10 follow 5 s apart, the last near 50 s,
                // well inside the 300 s timeout. Any step other than 4 ends the loop early (auto
                // step 5, cleanup step 10 or a reset).
                for (int i = 0; i < 10; i++) {
                    if (mStep != 4) {
                        return;
                    }
                    mowonsdkutil.startPolling();
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Shows the joined access point's name and opens permit join for 60, with a matching 60 s
     * timeout. The 1010 reply at step 3 moves the sequence to step 4.
     */
    public void step3() {// permit join
        mStep = 3;
        mSegX3TV.setText(mWIFIAPName);
        showTimerMsg("Permit Join...", 60 * 1000);
        mowonsdkutil.permitJoin(true, 60);
    }

    /** 停止信号强度刷新定时器 */
    public void cancleWifiSignalTimer() {
        // Nulling the field after cancel lets step2 create a fresh Timer, because a cancelled
        // java.util.Timer cannot schedule again.
        if (mWIFISignalTimer != null) {
            mWIFISignalTimer.cancel();
            mWIFISignalTimer = null;
        }
    }

    private Timer mWIFISignalTimer;// 同步信号强度用

    /**
     * Entered from the network receiver once the phone is on the access point. It stops listening
     * for Wi-Fi changes, arms a 60 s timeout (10000 * 6) and waits for the login reply 1017, which
     * getMessage acts on only while mStep is 2. The signal timer starts here and runs until step
     * 10, step 11 or onDestroy cancels it.
     */
    public void step2() {// login
        unregisterReceiverWifi();
        mStep = 2;
        mStartBtn.setEnabled(true);
        showTimerMsg(getString(R.string.auto_config_msg4), DEFAULTTIME * 6);
        mSharePreferenceUtil.setLoginWifi("");
        cancleWifiSignalTimer();
        mWIFISignalTimer = new Timer();
        // The Timer thread only posts 12, first at time 0 and then every 500 ms. The scan and the
        // TextView update run in mHandler's case 12.
        mWIFISignalTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                /* 每500ms刷新一次wifi信号强度 */
                handlerMsg(12);
            }
        }, 0, 500);
        mowonsdkutil.setConnectCallback(this);
    }

    /**
     * Runs on a worker thread because it may sleep and scan. If Wi-Fi is off, it is switched on
     * and given 2 s before the scan.
     */
    public void step1() {
        setStatusMsg(getString(R.string.auto_config_msg3));
        mStep = 1;
        new Thread(new Runnable() {

            @Override
            public void run() {
                WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                    try {
                        Thread.sleep(2 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                initWifiData();
                boolean scanStuts = false;
                wifiDeviceBeanList = mWifiAdmin.scanDevices(true);
                WifiDeviceBean wifiDeviceBean = null;
                // Exactly one scanned device is joined directly, and its SSID is kept in
                // mWIFIAPName. None or several post 40008, which opens the picker dialog.
                if (wifiDeviceBeanList == null || wifiDeviceBeanList.size() == 0) {
                    scanStuts = false;
                } else {
                    if (wifiDeviceBeanList.size() == 1) {
                        scanStuts = true;
                        wifiDeviceBean = wifiDeviceBeanList.get(0);
                        mWIFIAPName = wifiDeviceBean.getSsid();
                    }
                }
                if (scanStuts) {
                    connectWifi(wifiDeviceBean);
                } else {
                    handlerMsg(40008);
                }
            }
        }).start();
    }

    /**
     * Start acts as a toggle. At step 0 it clears the stored device table, locks the controls and
     * posts step 1. Mid-run with a known device it begins cleanup at step 10; otherwise it just
     * resets to step 0.
     */
    public void start() {
        if (mStep == 0) { // 1 wifi
            mStep = 1;
            mStartBtn.setText(getResources().getString(R.string.text_stop));
            DeviceDatabase db = DeviceDatabase.getInstance(getApplicationContext());
            db.openDatabase();
            db.clearDeviceInfo();
            db.closeDatabase();
            mAutoCB.setEnabled(false);
            mStartBtn.setEnabled(false);
            handlerMsg(mStep);
        } else if (mDeviceInfoBean != null) {
            /* 步骤异常，需要进行清零处理 */
            mStartBtn.setEnabled(false);
            mStep = 10;
            handlerMsg(mStep);
        } else {
            initData();
            mStartBtn.setText(getResources().getString(R.string.auto_config_btn_start));
        }
    }

    /**
     * msgArray holds one to three string ids, and any other length leaves the message unset. A
     * nonzero retry makes Confirm re-post the current mStep, which re-runs that step; every caller
     * here passes 1.
     */
    private void showRetryDialog(int[] msgArray, final int retry) {
        // Dismisses any earlier dialog first so only one is on screen. The field then refers to
        // the new dialog.
        dialogDismiss();
        dialog = new ConfirmDialog(getContext());
        if (msgArray.length == 1) {
            dialog.setMessage(getContext(), getString(msgArray[0]));
        } else if (msgArray.length == 2) {
            dialog.setMessage(getContext(), getString(msgArray[0]), getString(msgArray[1]));
        } else if (msgArray.length == 3) {
            dialog.setMessage(getContext(), getString(msgArray[0]), getString(msgArray[1]), getString(msgArray[2]));
        }
        dialog.setConfirmText(R.string.text_retry);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (retry != 0) {
                    handlerMsg(mStep);
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void dialogDismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * mHandler calls this for codes 40001 to 40999 and calls closeTimer right after. Re-runs are
     * posted rather than called, so the step they start runs after closeTimer and its new timeout
     * survives. Codes with no case here only close the timeout.
     */
    @Override
    public void doError(int errCode) {
        switch (errCode) {
            case 40001:
                handlerMsg(mStep);
                break;
            case 40008:
                // The flag stops a second 40008 from stacking another picker. Each dialog button
                // clears it.
                if (!mShowWifiDialogFlag) {
                    mShowWifiDialogFlag = true;
                    showWifiDialog();
                }
                break;
            case 40009: {
                // Resets to step 1 so the dialog's retry starts again with the Wi-Fi scan.
                mStep = 1;
                int[] msgArray = new int[] { R.string.auto_config_err2, R.string.auto_config_err2_msg1,
                        R.string.auto_config_err2_msg2 };
                showRetryDialog(msgArray, 1);
                break;
            }
             // 40016 is the code that every showTimerMsg timeout posts.
             case 40016: {
                 int[] msgArray = { R.string.auto_config_err6, R.string.auto_config_err6_msg1 };
                 showRetryDialog(msgArray, 1);
                 break;
             }
            case 40999: {
                int[] msgArray = { R.string.auto_config_err_other };
                showRetryDialog(msgArray, 1);
                break;
            }
        }
    }

    /**
     * Carries both step numbers and error codes. Posting instead of calling keeps each step on the
     * handler's thread, which matters for callers on Timer or worker threads.
     */
    public void handlerMsg(int errCode) {
        mHandler.sendEmptyMessage(errCode);
    }

    public void toastMsg(String errString) {
        ToastUtil.show(getContext(), errString);
    }

    public void toastMsg(int errId) {
        ToastUtil.show(getContext(), errId);
    }

    public void setStatusMsg(int errId) {
        mStatusTV.setText(getString(errId));
    }

    public void setStatusMsg(String errString) {
        mStatusTV.setText(errString);
    }

    /**
     * Counts connection attempts. Each connect passes the new value to the helper, so
     * connect(boolean, int) can ignore callbacks from older attempts.
     */
    private int index = 0;

    private void connect(WifiDeviceBean wifiItem) {
        index++;
        mWifiAdmin.setConnectCallback(this);
        // The capabilities string decides the cipher. "[ESS]" and "[WPS][ESS]" become empty after
        // one of the removals and connect with no password. "[WEP][ESS]" uses WEP, and
        // "[WPA2-PSK-CCMP][ESS]" falls through to WPA.
        if (!"".equals(wifiItem.getCapabilities().replace("[ESS]", ""))
                && !"".equals(wifiItem.getCapabilities().replace("[WPS][ESS]", ""))) {
            if (wifiItem.getCapabilities().indexOf("[WEP][ESS]") >= 0) {
                mWifiAdmin.connectWifi(wifiItem.getSsid(), wifiItem.getPassword(),
                        WifiHelper.WifiCipher.WIFICIPHER_WEP, index);
            } else {
                mWifiAdmin.connectWifi(wifiItem.getSsid(), wifiItem.getPassword(),
                        WifiHelper.WifiCipher.WIFICIPHER_WPA, index);
            }
        } else {
            mWifiAdmin.connectWifi(wifiItem.getSsid(), wifiItem.getPassword(),
                    WifiHelper.WifiCipher.WIFICIPHER_NOPASS, index);
        }
    }

    /* 动态加载监听wifi连接成功广播 */
    private void registerReceiverWifi() {
        // This action string is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION, which the
        // receiver checks again.
        IntentFilter localIntentFilter = new IntentFilter("android.net.wifi.STATE_CHANGE");
        registerReceiver(netConnReceiver, localIntentFilter);
    }

    private void unregisterReceiverWifi() {
        // Clears the helper's configSaved flag along with the receiver. The catch absorbs the
        // exception that unregisterReceiver throws when the receiver is not registered, such as on
        // a second unregister.
        try {
            WifiHelper.configSaved = false;
            unregisterReceiver(netConnReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connect(boolean status, int index) {
        // Only the callback for the latest attempt, while an attempt is pending, is acted on.
        // Clearing isConnect means this callback and netConnReceiver together consume each attempt
        // at most once. A true status unregisters the receiver and posts 40009, whose dialog
        // restarts from step 1; false posts 10001.
        if (index == this.index && isConnect == true) {
        	isConnect = false;
            if (status) {
                unregisterReceiverWifi();
                mHandler.sendEmptyMessage(40009);
            } else {
                mHandler.sendEmptyMessage(10001);
            }
        }
    }
    public void connectWifi(WifiDeviceBean wifiItem) {
        // The receiver is registered and isConnect set before the connection starts, so a fast
        // CONNECTED broadcast or callback still finds the attempt pending.
        registerReceiverWifi();
       isConnect = true;
        connect(wifiItem);
    }

    /**
     * Every third call, when mFreshTime reaches 3, resets the counter and rebuilds the helper;
     * calls one and two reuse it. mWifiArr is dropped so showWifiDialog rebuilds it from the
     * filtered list.
     */
    public void refreshWifi(boolean isAll) {
        mWifiArr = null;
        mFreshTime++;
        if (mFreshTime >= 3) {
            mFreshTime = 0;
            initWifiData();
        }
        mWifiAdmin.scanDevices(false);
        wifiDeviceBeanList = mWifiAdmin.filterDevices(isAll);
    }

    private boolean mShowWifiDialogFlag = false;

    /**
     * Lists the SSIDs of wifiDeviceBeanList in order, so a tapped index selects the matching bean.
     * Refresh rescans with isAll true and reopens the dialog, and Cancel returns to step 0.
     */
    public void showWifiDialog() {
        mWifiArr = new String[wifiDeviceBeanList.size()];
        for (int i = 0; i < wifiDeviceBeanList.size(); i++) {
            WifiDeviceBean wifiItem = wifiDeviceBeanList.get(i);
            mWifiArr[i] = wifiItem.getSsid();
        }
        android.app.AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.auto_login_X3list);
        dialog.setPositiveButton(R.string.auto_login_refresh, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mShowWifiDialogFlag = false;
                refreshWifi(true);
                showWifiDialog();
            }
        }).setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mShowWifiDialogFlag = false;
                initData();
                mStartBtn.setEnabled(true);
                mStartBtn.setText(getResources().getString(R.string.auto_config_btn_start));
            }
        });
        dialog.setItems(mWifiArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mShowWifiDialogFlag = false;
                if (wifiDeviceBeanList != null && wifiDeviceBeanList.size() >= which) {
                    // The chosen access point gets a 60 s timeout, and its SSID becomes
                    // mWIFIAPName, which the signal display and step3 use.
                    showTimerMsg(getString(R.string.auto_config_msg12), 60 * 1000);
                    mWIFIAPName = wifiDeviceBeanList.get(which).getSsid();
                    connectWifi(wifiDeviceBeanList.get(which));
                }
            }
        });
        dialog.create().show();
    }

    /**
     * Sets the status text and replaces any pending timeout with one that posts 40016 after time
     * ms. Only one such timeout is pending at a time.
     */
    public void showTimerMsg(String showMsg, int time) {
        setStatusMsg(showMsg);
        closeTimer();
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(40016);
            }
        };
        mTimer.schedule(mTask, time);
    }

    /**
     * Cancels the pending timeout if one exists; with nothing armed it does nothing.
     */
    public void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
        }
    }

    /**
     * Built with the activity, so it uses the main thread's looper. Every posted step number and
     * error code is dispatched here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	// Any code from 40001 to 40999 also cancels the pending timeout after doError, so an
        	// error does not later fire a second timeout dialog.
        	if(msg.what>=40001 && msg.what <=40999)
        	{
        		doError(msg.what);
                closeTimer();
        	}else 
        	{
        		switch (msg.what) {
                case 1:
                	step1();
                    break;
                case 2:
                	step2();
                    break;
                case 3:
                	step3();
                    break;
                case 4:
                    step4();
                    break;
                case 5:
                    step5();
                    break;
                case 6:
                    step6();
                    break;
                case 7:
                    step7();
                    break;
                case 8:
                    step8();
                    break;
                case 9:
                    step9();
                    break;
                case 10:
                    step10();
                    break;
                case 11:
                   step11();
                    break;
                    

                // 信号扫描
                case 12: {
                    // Each tick rebuilds the helper and rescans. With one result that one is
                    // shown, with several the one whose SSID equals mWIFIAPName, and with none
                    // nothing changes.
                    initWifiData();
                    wifiDeviceBeanList = mWifiAdmin.scanDevices(true);
                    WifiDeviceBean wifiDeviceBean = null;
                    if (wifiDeviceBeanList == null || wifiDeviceBeanList.size() == 0) {
                    } else {
                        if (wifiDeviceBeanList.size() == 1) {
                            wifiDeviceBean = wifiDeviceBeanList.get(0);
                        } else {
                            for (int i = 0; i < wifiDeviceBeanList.size(); i++) {
                                if (wifiDeviceBeanList.get(i).getSsid().equals(mWIFIAPName)) {
                                    wifiDeviceBean = wifiDeviceBeanList.get(i);
                                    break;
                                }
                            }
                        }
                    }
                    if (wifiDeviceBean == null) {
                        break;
                    }
                    int level = wifiDeviceBean.getLevel();
                    mWifiSignalTV.setText(level + "dp");
                    // A level of -55 passes, while -72 is below -60 and shows the weak-signal
                    // toast. The toast repeats on every 500 ms tick while the level stays low.
                    if (level < -60) {
                        toastMsg("信号强度太低了,请检查是否有遮挡或者太远，如果没有，一切正常，判定为NG");
                    }
                    break;
                }
             
                
                default:
                    break;
                   }
        	}
        };
    };

    /**
     * Advances from step 1 to step 2 only when Wi-Fi reports CONNECTED, an attempt is pending, the
     * helper has set configSaved and the connection has an SSID. Clearing isConnect and
     * configSaved makes later broadcasts for the same connection do nothing.
     */
    private BroadcastReceiver netConnReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parcelableExtra != null) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(
                            Context.WIFI_SERVICE);
                    WifiInfo connectedWifiInfo = manager.getConnectionInfo();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    if (isConnected && isConnect == true && WifiHelper.configSaved
                            && connectedWifiInfo.getSSID() != null) {
                        WifiHelper.configSaved = false;
                        isConnect = false;
    
                        if (mStep == 1) {
                            Log.e("broadcast", "success!!!!");
                            mStep = 2;
                            handlerMsg(mStep);
                        }
                    }
                }
            }
        }
    };

}

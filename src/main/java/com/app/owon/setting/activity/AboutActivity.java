/*
 * Shows the installed app version and the gateway firmware version, checks remote version files
 * for newer builds of each, and drives the gateway firmware upgrade. initData resets all version
 * state and starts both checks. The app result is applied through mHandler, while gateway results
 * arrive in the getMessage callbacks, which fill the X3 fields and label. An upgrade runs on
 * timers: a successful 1200 reply arms a 180-second timeout and opens the download dialog, and
 * each progress status restarts a 30-second watchdog whose expiry ends in a timeout retry dialog.
 * Rapid taps on either version label unlock a pre-release check or a Zigbee network query.
 */
package com.app.owon.setting.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.update.UpdateManager;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.ConfirmDialog;

import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.core.CommandChannel;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.UpgradeX3StatusBean;
import owon.sdk.entity.X3VersionInfoBean;
import owon.sdk.entity.ZigbeeQueryNetworkBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.PermissionsChecker;
import owon.sdk.util.SettingsStore;

public class AboutActivity extends BaseActionBarActivity implements View.OnClickListener {
    private static final int REQUEST_CODE = 10;
    private UpdateManager mAppManager, mX3Manager;

    /**
     * Storage permissions that must be granted on API 23 and above before the app update dialog is
     * shown.
     */
    private String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}; //权限列表

    /* 权限检测器 */
    private PermissionsChecker mPermissionsChecker;

    private int mAppOld, mAppNew;
    private TextView mAppOldTV, mAppNewTV;
    private TextView mX3OldTV, mX3NewTV;
    private LinearLayout mCheckBtn, mPrivacyPolicyBtn;

    /**
     * Download URLs and verify strings for the gateway images, filled from an 11107 reply and
     * reset to empty by initData and readyToPushVersion.
     */
    private String mURLApp, mURLX3, mURLZB, mVerifyX3, mVerifyZB;
    private String mVerAPP, mVerX3, mVerZB;
    private String mChipType;

    /**
     * mNewX3Size plus mNewZBSize is the total used as the maximum of the upgrade progress bar.
     */
    private int mX3Old, mX3New, mNewX3Size, mNewZBSize;
    private Timer mTimer, mUpdateSoftTimer;
    private TimerTask mTask, mUpdateSoftTask;

    /**
     * Only one ConfirmDialog is kept; dialogDismiss closes the current one before a new one is
     * built.
     */
    private ConfirmDialog dialog;
    /**
     * The last 11107 gateway version reply, passed whole to upgradeGateway when the upgrade
     * starts.
     */
    X3VersionInfoBean versionbean;

    private TextView privacy_policy_tv;

    private int mWifiType;

    private SettingsStore mSharePreferenceUtil;

    /**
     * Shared by the check button and the privacy policy row; the old-version labels use the
     * activity's own onClick instead.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.about_checkbtn:
                    // A manual check reruns the full reset and both version checks.
                    initData();
                    break;
                case R.id.privacy_policy_btn:
                    // In login mode 1 the privacy page does not open, matching the grey label
                    // colour set in initView.
                    if (mSharePreferenceUtil.getLoginMode() != 1) {
                        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                        intent.putExtra("ip", "http://www.vendor-site.example/wap/privacy_policy.html?Customer=BrandApp");
                        intent.putExtra("title", getResources().getString(R.string.soft_privacy_policy));
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mowonsdkutil = new DeviceCommander(this);
        FontUtil.applyFont(
                (ViewGroup) this.getWindow().getDecorView(), this,
                "fonts/Kelson Sans Regular.ttf");
        // Must be created before initView, which reads the login mode to colour the privacy label.
        mSharePreferenceUtil = new SettingsStore(this, "owon_info");

        setLeftImageButton(false, this);
        initView();
        // Runs after initView because it writes into the labels that initView looks up.
        initData();
    }

    @Override
    public View setMainContainer() {
        View view = getLayoutInflater().inflate(R.layout.about_layout, null);
        setActionBarTitle(R.string.text_version);
        setLeftImageButton(false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Built while the activity is constructed on the main thread, so timer tasks and permission
     * results that post here have their dialog and label work done on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1101:
                case 1102:
                    // Clearing mVerAPP also disables the tap on the new-version label, whose
                    // listener requires a non-empty version.
                    mVerAPP = "";
                    mURLApp = "";
                    setAppData("");
                    break;
                case 1106:
                    Bundle bundle = msg.getData();
                    mVerAPP = bundle.getString("name");
                    mURLApp = bundle.getString("url");

                    Log.e("memeda", "mverapp=" + mVerAPP + " murlapp=" + mURLApp);

                    setAppData(mVerAPP);
                    break;
                case 1108:
                    startUpgradeGateway();
                    break;
                case 1109:
                    // 1109 is posted by the updateSoft watchdog when 30 seconds pass without a new
                    // progress status; status 255 selects the timeout message, and its OK button
                    // logs out.
                    mX3Manager.dismissProgressDialog();
                    showRetryDialog(255);
                    break;
                case 2000:
                    // Posted from onActivityResult once the permission screen returns.
                    mAppManager.showNoticeDialog(mVerAPP);
                    break;
                case 40016:
                    // Posted by the timeoutCheck task 180 seconds after the download dialog
                    // opened.
                    doError(40016);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops both timers so their tasks cannot post to mHandler after the activity is gone, and
        // drops any queued 1109 so no retry dialog opens.
        cancelTimer();
        cancelUpdateSoftTimer();
        mHandler.removeMessages(1109);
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

    private void initView() {
        mAppOldTV = (TextView) findViewById(R.id.about_appoldver);
        mAppNewTV = (TextView) findViewById(R.id.about_appnewver);
        mX3OldTV = (TextView) findViewById(R.id.about_x3oldver);
        mX3NewTV = (TextView) findViewById(R.id.about_x3newver);

        mAppNewTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when an update was offered; mVerAPP is empty after a reset or a
                // 1101/1102 message.
                if (mAppManager != null && !mVerAPP.equals("")) {
                    checkPermission();
                }
            }
        });
        // Starts hidden and not clickable; setAppData turns clicking on only when a newer version
        // is known.
        mAppNewTV.setClickable(false);

        mAppNewTV.setVisibility(View.GONE);
        mX3NewTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mVerX3 is non-empty only after an 11107 reply carrying a gateway version.
                if (mX3Manager != null && !mVerX3.equals("")) {
                    mX3Manager.showUpdateDialog(mVerX3, mVerZB);
                }
            }
        });
        mX3NewTV.setClickable(false);

        mCheckBtn = (LinearLayout) findViewById(R.id.about_checkbtn);
        mCheckBtn.setOnClickListener(mOnClickListener);
        mX3OldTV.setOnClickListener(this);
        mPrivacyPolicyBtn = (LinearLayout) findViewById(R.id.privacy_policy_btn);
        mPrivacyPolicyBtn.setOnClickListener(mOnClickListener);
        privacy_policy_tv = (TextView) findViewById(R.id.privacy_policy_tv);
        // Login mode 1 gets a dark grey label and other modes white.
        if (mSharePreferenceUtil.getLoginMode() == 1) {
            privacy_policy_tv.setTextColor(Color.rgb(75, 75, 75));
        } else {
            privacy_policy_tv.setTextColor(Color.rgb(255, 255, 255));
        }

        // The privacy row is hidden, so its click branch runs only if something makes it visible.
        mPrivacyPolicyBtn.setVisibility(View.GONE);
    }

    /**
     * Resets every version field to zero or empty so a new check never shows stale results, then
     * replaces both update managers, which share mHandler.
     */
    private void initData() {
        mAppOld = 0;
        mAppNew = 0;
        mX3Old = 0;
        mX3New = 0;
        mNewX3Size = 0;
        mNewZBSize = 0;
        mURLApp = "";
        mURLX3 = "";
        mURLZB = "";
        mVerifyX3 = "";
        mVerifyZB = "";
        mVerAPP = "";
        mVerX3 = "";
        mVerZB = "";
        mChipType = "";
        mWifiType = 0;

        mAppManager = new UpdateManager(AboutActivity.this, mHandler);
        mX3Manager = new UpdateManager(AboutActivity.this, mHandler);

        mAppNewTV.setText(R.string.loading);
        String version = getString(R.string.text_app_version) + " : " + mAppManager.getVersionName(this);
        mAppOldTV.setText(version);
        // Attaches the tap counter here, so each manual check reattaches the same listener.
        mAppOldTV.setOnClickListener(this);//快速点击十次推测试版本
        mAppOld = mAppManager.getVersionCode(this);
        // The path is appended directly to the stored update server string, so that value has to
        // end with a separator to give a valid URL.
        mAppManager.checkUpdate(mSharePreferenceUtil.getUpdateServer() + "download/app/android/phone/version.xml", mAppOld);

        mX3NewTV.setText(R.string.loading);
        mowonsdkutil.checkGatewayUpdate(getContext());
        String x3version = getString(R.string.text_x3_version) + " : " + mowonsdkutil.getGatewayVersion();

        mWifiType = CommandChannel.tcpClient.getWifiType();
        // A positive Wi-Fi type is appended as a suffix: gateway version 1.2 with type 3 shows as
        // "… : 1.2_3".
        if (mWifiType > 0) {
            x3version += ("_" + mWifiType);
        }
        mX3OldTV.setText(x3version);
    }

    public void setAppData(String verAPP) {
        // An empty version shows "no available updates"; otherwise the label reads the "update to"
        // text, a line break and the version, underlined and clickable.
        if (verAPP.equals("")) {
            mAppNewTV.setText(R.string.no_available_updates);
            mAppNewTV.setClickable(false);
        } else {
            String ver = getString(R.string.about_updateto) + " : \n";
            ver += verAPP;
            mAppNewTV.setText(ver);
            mAppNewTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mAppNewTV.setClickable(true);//可以点击
        }
    }

    public void setX3Data(String verX3, String verZB) {
        // Both the gateway and Zigbee versions must be non-empty for an update to be offered.
        if (verX3.equals("") || verZB.equals("")) {
            mX3NewTV.setText(R.string.no_available_updates);
            mX3NewTV.setClickable(false);
        } else {
            String ver = getString(R.string.about_updateto) + " : \n";
            ver += (verX3 + "\n");
            ver += verZB;
            mX3NewTV.setText(ver);
            mX3NewTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mX3NewTV.setClickable(true);//可以点击
        }
    }

    public void startUpgradeGateway() {
        // Reached through message 1108; shows the download-wait dialog with 480 * 1000 = 480000,
        // then sends the stored versionbean to the gateway.
        showMyDialog(R.string.about_x3upgrade_downwait, 480 * 1000);
        mowonsdkutil.upgradeGateway(versionbean);
    }

    //获取单条消息
    @Override
    public void getMessage(final ResponseBean mResponseBean) {

    }

    //统一处理错误
    @Override
    public void doError(int err) {
        switch (err) {
            case 40016:
                // Reports the timeout, then cancelDown closes the progress dialog, the 180-second
                // timer and the wait dialog.
                ToastUtil.show(getContext(), R.string.dialog_time_out);
                cancelDown();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_appoldver: //快速点击10次弹出测试版本升级
                // Each tap starts a CounterThread that holds one count for three seconds, so only
                // about ten taps inside that window reach the threshold; the check runs right
                // after start, so the current tap may not be counted yet.
                new CounterThread().start();
                if (CounterThread.count >= 10) {
                    readyToPushVersion();
                }
                break;
            case R.id.about_x3oldver:
                new CounterThread().start();
                if (CounterThread.count >= 10) {
                    // The wait dialog stays up until the 1008 reply arrives in getMessage and
                    // closes it.
                    showMyDialog();
                    mowonsdkutil.queryZigbeeNetwork();
                }
                break;
            case R.id.left_iv:
                finish();
                break;
        }
    }

    /**
     * Shown when upgrade status 1 arrives; closes the wait dialog and any earlier confirm dialog
     * first, and its single OK button logs out.
     */
    private void showUpgradeAlert() {
        disMissMyDialog();
        dialogDismiss();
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
                dialogDismiss();
            }
        });
        dialog.show();
    }

    private void showRetryDialog(final int status) {
        String message = null;
        // Statuses -1, -2 and -3 have their own messages, 255 is the local watchdog timeout, and
        // any other value falls back to the network error text.
        if (status == -1) {
            message = getString(R.string.about_upgrade_msg1);
        } else if (status == -2) {
            message = getString(R.string.about_upgrade_msg2);
        } else if (status == -3) {
            message = getString(R.string.about_upgrade_msg3);
        } else if (status == 255) {
            message = getString(R.string.about_x3update_timeout);
        } else {
            message = getString(R.string.network_error);
        }
        dialogDismiss();
        // Without window focus no dialog is shown, though the previous one has already been closed
        // above.
        if (hasWindowFocus()) {
            dialog = new ConfirmDialog(getContext());
            dialog.setTitle(R.string.about_upgradefail);
            dialog.setMessage(getContext(), message);
            dialog.setConfirmText(R.string.text_ok);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                    if (status == 255) {
                        doLogout();
                    } else {
                        // Non-timeout failures restart the version checks instead of logging out.
                        initData();
                    }
                }
            });
            dialog.show();
        }
    }

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Closing a confirm dialog also runs cancelDown, which stops the 180-second timer and
            // closes the progress and wait dialogs.
            cancelDown();
        }
    }

    public void timeoutCheck() {
        // Cancels first so that only one timeout is ever pending; 180 * 1000 = 180000 ms before
        // 40016 is posted.
        cancelTimer();
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(40016);
                // Runs on the timer thread after posting, so the timer is released once it fires.
                cancelTimer();
            }
        };
        mTimer.schedule(mTask, 180 * 1000);
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void updateSoft() {
        // Watchdog restarted on every progress status 0; if 30000 ms pass without another one,
        // 1109 is posted.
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

    public void cancelUpdateSoftTimer() {
        if (mUpdateSoftTimer != null) {
            mUpdateSoftTimer.cancel();
            mUpdateSoftTimer = null;
        }
    }

    public void cancelDown() {
        // Closes the progress dialog, stops the 180-second timer and hides the wait dialog
        // together.
        mX3Manager.dismissProgressDialog();
        cancelTimer();
        disMissMyDialog();
    }

    @Override
    public void getMessage(final int msgid, BaseBean mBaseBean) {
        super.getMessage(msgid, mBaseBean);
        if (mBaseBean == null) {
            // With no bean, only 11050 is handled: all gateway update fields are cleared so the
            // label shows no updates.
            switch (msgid) {
                case 11050:

                    mNewX3Size = 0;
                    mNewZBSize = 0;
                    mX3New = 0;
                    mVerX3 = "";
                    mVerZB = "";
                    mURLX3 = "";
                    mURLZB = "";
                    mVerifyX3 = "";
                    mVerifyZB = "";
                    mChipType = "";
                    setX3Data(mVerX3, mVerZB);
                    break;
            }
        } else {
            switch (msgid) {
                case 1008:
                    disMissMyDialog();
                    ZigbeeQueryNetworkBean bean = (ZigbeeQueryNetworkBean) mBaseBean;
                    // Shows both values in decimal and hex, for example a PAN ID of 4660 appears
                    // as "PanID:4660    0x1234".
                    Toast.makeText(this, "PanID:" + bean.getPanID() + "    0x" + Integer.toHexString(bean.getPanID()) + "\nradioChannel:" + bean.getRadioChannel() + "   0x" +
                            Integer.toHexString(bean.getRadioChannel()), Toast.LENGTH_LONG).show();
                    break;
                case 1200:
                    // On success the 180-second timeout is armed and the download dialog opens; on
                    // failure the reply's description is shown; the wait dialog closes in both
                    // cases.
                    if (mBaseBean.isResult()) {
                        timeoutCheck();
                        mX3Manager.showDownloadDialog();
                    } else {
                        ToastUtil.show(this, mBaseBean.getDescription());
                    }
                    disMissMyDialog();
                    break;
                case 11107: //查询NetGate版本信息
                    // Kept whole because startUpgradeGateway later sends this bean to the gateway.
                    versionbean = (X3VersionInfoBean) mBaseBean;
                    mX3New = versionbean.getX3New();
                    mNewX3Size = versionbean.getNewX3Size();
                    mNewZBSize = versionbean.getNewZBSize();
                    mVerX3 = versionbean.getVerX3();
                    mVerZB = versionbean.getVerZB();
                    mURLX3 = versionbean.getURLX3();
                    mURLZB = versionbean.getURLZB();
                    mVerifyX3 = versionbean.getVerifyX3();
                    mVerifyZB = versionbean.getVerifyZB();
                    setX3Data(mVerX3, mVerZB);
                    break;
                case 50009:
                    UpgradeX3StatusBean upgrade = (UpgradeX3StatusBean) mBaseBean;
                    // Status 1 ends with the success alert, 2 closes the dialogs without an alert,
                    // 0 reports progress, and any other value shows the retry dialog for that
                    // status; the watchdog is stopped in every branch but 0.
                    if (upgrade.isResult()) {
                        if (upgrade.getStatus() == 1) {
                            disMissMyDialog();
                            mX3Manager.dismissProgressDialog();
                            showUpgradeAlert();
                            cancelUpdateSoftTimer();
                        } else if (upgrade.getStatus() == 2) {
                            disMissMyDialog();
                            mX3Manager.dismissProgressDialog();
                            cancelUpdateSoftTimer();
                        } else if (upgrade.getStatus() == 0) {
                            int filex3 = upgrade.getFilex3();
                            int filezb = upgrade.getFilezb();
                            // Progress is the sum of both image counters over the sum of both
                            // sizes: 300 + 100 of 800 + 200 gives 400 of 1000.
                            mX3Manager.updateProgress((filex3 + filezb),
                                    (mNewX3Size + mNewZBSize));
                            // Each progress report pushes the 30-second timeout further out.
                            updateSoft();
                        } else {
                            mX3Manager.dismissProgressDialog();
                            showRetryDialog(upgrade.getStatus());
                            cancelUpdateSoftTimer();
                        }
                    }
                    break;
            }
        }
    }

    private void checkPermission() {

        mPermissionsChecker = new PermissionsChecker(getContext());
        // Below API 23 storage permissions are granted at install, so the notice dialog opens
        // directly.
        if (Build.VERSION.SDK_INT < 23) {
            mAppManager.showNoticeDialog(mVerAPP);
        } else {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                startPermissionsActivity();
            } else {
                mAppManager.showNoticeDialog(mVerAPP);
            }
        }
    }

    public void startPermissionsActivity() {
        Intent intent = new Intent(getContext(), PermissionsActivity.class);
        intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PERMISSIONS);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // Any result other than 1 posts 2000, which opens the app update notice dialog.
                if (resultCode != 1) {
                    mHandler.sendEmptyMessage(2000);
                }
                break;
        }
    }

    /**
     * Same reset and checks as initData, but both the app and gateway checks read pre_version.xml,
     * and the gateway check is given that URL explicitly; the tap listener is not reattached here.
     */
    private void readyToPushVersion() {
        mAppOld = 0;
        mAppNew = 0;
        mX3Old = 0;
        mX3New = 0;
        mNewX3Size = 0;
        mNewZBSize = 0;
        mURLApp = "";
        mURLX3 = "";
        mURLZB = "";
        mVerifyX3 = "";
        mVerifyZB = "";
        mVerAPP = "";
        mVerX3 = "";
        mVerZB = "";
        mChipType = "";
        mWifiType = 0;

        mAppManager = new UpdateManager(AboutActivity.this, mHandler);
        mX3Manager = new UpdateManager(AboutActivity.this, mHandler);

        mAppNewTV.setText(R.string.loading);
        String version = getString(R.string.text_app_version) + " : " + mAppManager.getVersionName(this);
        mAppOldTV.setText(version);
        mAppOld = mAppManager.getVersionCode(this);
        mAppManager.checkUpdate(mSharePreferenceUtil.getUpdateServer() + "download/app/android/phone/pre_version.xml", mAppOld);

        mX3NewTV.setText(R.string.loading);

        mowonsdkutil.checkGatewayUpdateFrom(getContext(), mSharePreferenceUtil.getUpdateServer() + "download/app/android/phone/pre_version.xml");
        String x3version = getString(R.string.text_x3_version) + " : " + mowonsdkutil.getGatewayVersion();
        mWifiType = CommandChannel.tcpClient.getWifiType();
        if (mWifiType > 0) {
            x3version += ("_" + mWifiType);
        }
        mX3OldTV.setText(x3version);
    }

    /**
     * The static count is shared by both version labels; each thread adds one, waits three seconds
     * and removes it, so count equals the taps made in roughly the last three seconds.
     */
    static class CounterThread extends Thread {
        public volatile static int count = 0;

        @Override
        public void run() {
            count++;
            try {
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Keeps the shared count from going below zero.
            if (count > 0) count--;
            super.run();
        }
    }
}

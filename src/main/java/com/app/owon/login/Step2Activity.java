/*
 * First wizard screen for picking a home Wi‑Fi network: it scans nearby networks into
 * wifiDeviceBeanList, shows them through WifiListAdapter2, and on a tap asks for a password when
 * the capabilities mention WPA or WEP. If the phone is already on the chosen SSID, it goes
 * straight to Step3Activity with the bean. Otherwise it starts a connection through WifiHelper.
 * The result comes back either as a NETWORK_STATE_CHANGED broadcast or as the ConnectCallback, and
 * each becomes a message code handled by mHandler on the UI thread. The isConnect and index fields
 * make sure only the current attempt's first outcome is acted on.
 */
package com.app.owon.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.WifiListAdapter2;
import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.util.ToastUtil;
import com.app.owon.widget.ConfirmDialog;

import java.util.List;
import java.util.Vector;

import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WifiDeviceBean;
import owon.sdk.util.ConnectCallback;
import owon.sdk.util.NameValidator;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.PermissionsChecker;
import owon.sdk.util.SettingsStore;
import owon.sdk.util.WifiHelper;

/**
 * Description : 设备配置向导第二步
 */
public class Step2Activity extends WizardActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ConnectCallback {
    /**
     * 为1时表示正在连接中
     */
    private int flag = 0;

    /**
     * Only registered while a connection attempt is running (registerReceiverWifi in
     * showConnectDialog). It reports success only when all of these hold: the network is
     * CONNECTED, an attempt is pending, WifiHelper.configSaved is set, and the current SSID
     * without its quotes equals bean's SSID.
     */
    private BroadcastReceiver netConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;


                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // getSSID() wraps plain names in double quotes, so "\"Home\"" becomes Home
                    // before the comparison.
                    if (isConnected && isConnect && WifiHelper.configSaved && wifiInfo.getSSID() != null && bean.getSsid().equals(wifiInfo.getSSID().replace("\"", ""))) {
                        // Both flags are cleared before sending 10044 so that later broadcasts, or
                        // the ConnectCallback for the same attempt, cannot trigger a second
                        // outcome.
                        WifiHelper.configSaved = false;
                        isConnect = false;
                        mHandler.sendEmptyMessage(10044);
                    }

                }
            }
        }
    };

    /**
     * 代表是否在连接WIFI
     */
    private boolean isConnect = false;

    /**
     * Runs on the main thread, so both the receiver and the WifiHelper callback route their
     * results here before touching dialogs or toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    showConnectFaildDialog();
                    break;
                case 10041: // 没有打开WIFI
                    ToastUtil.show(getContext(), R.string.open_wifi);
                    break;
                case 10044: // 配置WIFI成功
                    showConnectSuccessDialog();
                    break;
                case 10045:
                    showConnectFaildDialog();
                    break;
                case 10050:
                    // flag is 1 while the connect progress dialog from showConnectDialog is up; it
                    // is reset to 0 by showConnectFaildDialog.
                    if (flag == 0) {
                        disMissMyDialog();
                    }
                    wifiDeviceBeanList.addAll(wifiDeviceBeanList);
                    wifiListAdapter.notifyDataSetChanged();
                    break;
                case 40016:
                     /* 重试提示信息 */
                    int[] retryMessages = {
                            R.string.auto_config_err6, R.string.auto_config_err6_msg2, R.string.auto_config_err6_msg3};
                    // The receiver is removed before offering a retry; choosing retry re-registers
                    // it through showConnectDialog.
                    unregisterReceiverWifi();
                    showRetryDialog(retryMessages);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Attempt counter, bumped on each item click and each connect(); the callback ignores results
     * carrying an older value.
     */
    private int index = 0;
    private ConfirmDialog dialog;
    private WifiDeviceBean bean;
    WifiListAdapter2 wifiListAdapter;
    WifiHelper mWifiAdmin;
    ListView wifiList;
    Button scanBtn;
    ScanResult mScanResult;
    private List<ScanResult> resultList;
    Vector<WifiDeviceBean> wifiDeviceBeanList;// WIFI列表
    /**
     * Coarse location is requested because on Android 6 and later scan results can come back empty
     * without it.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int REQUEST_CODE = 0; //请求码

    private PermissionsChecker mPermissionsChecker; // 权限检测器

    /**
     * 请求权限
     */
    private void startPermissionsActivity() {
        Intent intent = new Intent(this, PermissionsActivity.class);
        intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PERMISSIONS);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        iniView();
        // Clears the stored login flag on entry to the wizard.
        SettingsStore accountStore = new SettingsStore(this,"owon_info");
        accountStore.setLoginFlag(false);
        mPermissionsChecker = new PermissionsChecker(this);
        //请求位置权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                // The outcome arrives in onActivityResult.
                startPermissionsActivity();
            } else {
                wifiListAdapter = new WifiListAdapter2(getApplicationContext(),
                        getAllNetWorkList());
                wifiList.setAdapter(wifiListAdapter);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If Wi‑Fi was switched off while this screen was hidden, the stale scan results are
        // dropped so none of them can be tapped.
        if (null != mWifiAdmin && !mWifiAdmin.isWifiEnabled()) {
            wifiDeviceBeanList.clear();
            if (wifiListAdapter != null) {
                wifiListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Safe to call even when no receiver is registered, because unregisterReceiverWifi
        // swallows the exception.
        unregisterReceiverWifi();
        super.onDestroy();
    }

    @Override
    public View setMainContainer() {
        View view = getLayoutInflater().inflate(R.layout.config_step_2_layout,
                null);
        setActionBarTitle(R.string.text_wizard);
        setLeftImageButton(false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Step1Activity.class);
                startActivity(intent);
                finish();
            }
        });
        // mWifiAdmin and wifiDeviceBeanList are created here; getAllNetWorkList, onResume and
        // onItemClick all rely on them.
        mWifiAdmin = new WifiHelper(Step2Activity.this);
        wifiDeviceBeanList = new Vector<>();
        return view;
    }

    private void findView() {
        wifiList = findViewById(R.id.list_view);
        scanBtn = findViewById(R.id.login_wizard_wifi_scan);
    }

    private void iniView() {
        scanBtn.setOnClickListener(this);
        wifiList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_wizard_wifi_scan:
                resetList();
                break;

            default:
                break;
        }
    }

    public void resetList() {
        // The first press builds the adapter. Later presses refill the same vector in place and
        // only notify the adapter.
        if (wifiListAdapter == null) {
            wifiListAdapter = new WifiListAdapter2(getApplicationContext(),
                    getAllNetWorkList());
            wifiList.setAdapter(wifiListAdapter);
        } else {
            getAllNetWorkList();
            wifiListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Description : 获得周围WIFI列表
     */
    private Vector<WifiDeviceBean> getAllNetWorkList() {
        // The shared vector is cleared first, so with Wi‑Fi off the list ends up empty rather than
        // stale.
        wifiDeviceBeanList.clear();
        if (!mWifiAdmin.isWifiEnabled()) {
            mHandler.sendEmptyMessage(10041);
        } else {
            wifiDeviceBeanList.addAll(mWifiAdmin.scanDevices(false));
            // On API 23 and above an empty scan usually means location services are off, so that
            // hint is shown instead of nothing.
            if ((null == wifiDeviceBeanList || wifiDeviceBeanList.size() == 0) && Build.VERSION.SDK_INT >= 23) {
                ToastUtil.show(this, R.string.open_location_sevice);
            }
        }
        return wifiDeviceBeanList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new click supersedes any earlier attempt: a callback still tagged with the old index
        // no longer matches.
        index++;
        bean = wifiDeviceBeanList.get(position);

        if (checkWifi()) {
            String capabilities = bean.getCapabilities();
            // The matches are case-sensitive, so only the exact upper and lower-case spellings
            // count. Anything without WPA or WEP is treated as an open network.
            if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                showEditPasswordDialog();
            } else if (capabilities.contains("wep") || capabilities.contains("WEP")) {
                showEditPasswordDialog();
            } else {
                WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo mWifiInfo = manager.getConnectionInfo();
                // Strips the surrounding quotes from the SSID. Unlike the password path, there is
                // no null or empty check here.
                String mWifiName = mWifiInfo.getSSID().substring(1, mWifiInfo.getSSID().length() - 1);

                //最终确认密码为空的wifi
                String ssid = bean.getSsid();
                // If the phone is already on this open network, connecting is skipped.
                if (mWifiName.equals(ssid)) {
                    showConnectSuccessDialog();
                } else {
                    showConnectDialog();
                }
            }
        } else {//如果在列表中没有找到该wifi,说明该wifi暂时无法连接上
            showNoFindWifiDialog();

        }

    }

    /**
     * Description : 查看是否可以使用wifi
     */
    protected boolean checkWifi() {
        // Linear scan by SSID; the first equal SSID is enough.
        boolean isContains = false;
        for (WifiDeviceBean cb : wifiDeviceBeanList) {
            if (cb.getSsid().equals(bean.getSsid())) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * Description : 输入WIFI密码提示窗口
     */
    private void showEditPasswordDialog() {
        // Only one ConfirmDialog is kept in the dialog field; any previous one is closed and
        // replaced.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new ConfirmDialog(this);
        View view = getLayoutInflater().inflate(
                R.layout.dialog_edit_no_title_content, null);
        TextView passwordView = view.findViewById(R.id.password_text);
        passwordView.setText(getString(R.string.text_password));
        dialog.setCustomView(view);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText inputView = dialog.findViewById(R.id.wifi_input_password);
                // The password is stored on bean before validation, so a rejected entry still
                // stays on bean until the next attempt.
                bean.setPassword(inputView.getText().toString());

                //检测输入的密码有效性，密码长度8位以上
                if (!NameValidator.isValidPassword(bean.getPassword())) {

                    ToastUtil.show(getContext(), R.string.value_is_not_reasonable);

                } else if (bean.getPassword().length() < 8) {

                    ToastUtil.show(getContext(), R.string.length_too_short);

                } else {
                    dialog.dismiss();
                    WifiManager manager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo mWifiInfo = manager.getConnectionInfo();
                    String mWifiName = mWifiInfo.getSSID();

                    //未获取到当前WIFI名称时直接连接
                    if (mWifiName == null || mWifiName.length() == 0) {
                        showConnectDialog();
                        return;
                    }

                    // Removes the quote characters at both ends, e.g. "\"Office\"" becomes Office.
                    mWifiName = mWifiName.substring(1, mWifiName.length() - 1);
                    String ssid1 = bean.getSsid();
                    if (mWifiName.equals(ssid1)) {
                        showConnectSuccessDialog();
                    } else {
                        showConnectDialog();
                    }

                }

            }
        });
        dialog.show();
    }

    /**
     * Description : 正在连接中提示窗口
     */
    private void showConnectDialog() {
        // Order matters: the receiver is registered and isConnect set before connect(bean) starts,
        // so an early broadcast or callback is not missed.
        flag = 1;
        showMyDialog(R.string.auto_config_msg12, 40000, mHandler);
        registerReceiverWifi();
        isConnect = true;
        connect(bean);
    }

    /**
     * Description : 连接成功提示窗口
     */
    private void showConnectSuccessDialog() {
        // This screen is not finished, so going back from Step3Activity returns here.
        super.disMissMyDialog();
        unregisterReceiverWifi();
        Intent intent = new Intent(this, Step3Activity.class);
        Bundle bundle = new Bundle();
        // Step3Activity receives the chosen network, password included, under the key homewifi.
        bundle.putSerializable("homewifi", bean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Description : 连接失败提示窗口
     */
    private void showConnectFaildDialog() {
        super.disMissMyDialog();
        // Resetting flag lets a later 10050 message dismiss the progress dialog.
        flag = 0;
        unregisterReceiverWifi();
        ToastUtil.show(getContext(), R.string.connect_fail);

    }

    /**
     * Description : 未找到WIFI提示
     */
    private void showNoFindWifiDialog() {
        unregisterReceiverWifi();
        ToastUtil.show(getContext(), R.string.no_find_wifi);
    }

    @Override
    public void getMessage(ResponseBean response) {

    }

    @Override
    public void doError(int errorCode) {
    }

    /**
     * Description : 重试提示窗口
     *
     * @param messagesId 提示信息的字符串资源
     */
    private void showRetryDialog(int[] messagesId) {
        // 重试
        dialogDismiss();
        dialog = new ConfirmDialog(getContext());
        // Only one to three messages are supported; any other length leaves the dialog without a
        // message.
        if (messagesId.length == 1) {
            dialog.setMessage(getContext(), getString(messagesId[0]));
        } else if (messagesId.length == 2) {
            dialog.setMessage(getContext(), getString(messagesId[0]), getString(messagesId[1]));
        } else if (messagesId.length == 3) {
            dialog.setMessage(getContext(), getString(messagesId[0]), getString(messagesId[1]), getString(messagesId[2]));
        }
        dialog.setConfirmText(R.string.text_retry);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 重新配网
                showConnectDialog();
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
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Increments index again and passes it to WifiHelper, so the callback can be matched to this
     * call. For example, a click makes index 1, connect makes it 2, and a callback carrying 2 is
     * accepted until the next click.
     */
    private void connect(WifiDeviceBean device) {
        index++;
        mWifiAdmin.setConnectCallback(this);
        String capabilities = device.getCapabilities();
        // The cipher is chosen by the same case-sensitive substring rules as onItemClick. Open
        // networks still pass device's password, which may be null.
        if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
            mWifiAdmin.connectWifi(device.getSsid(), device.getPassword(),
                    WifiHelper.WifiCipher.WIFICIPHER_WPA, index);
        } else if (capabilities.contains("wep") || capabilities.contains("WEP")) {
            mWifiAdmin.connectWifi(device.getSsid(), device.getPassword(),
                    WifiHelper.WifiCipher.WIFICIPHER_WEP, index);
        } else {
            mWifiAdmin.connectWifi(device.getSsid(), device.getPassword(),
                    WifiHelper.WifiCipher.WIFICIPHER_NOPASS, index);
        }
    }

    /**
     * Description : 注册广播
     */
    private void registerReceiverWifi() {
        // 获取连接wifi改变广播
        IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(netConnReceiver, intentFilter);
    }

    /**
     * Description : 解注册广播
     */
    private void unregisterReceiverWifi() {
        try {
            // configSaved is cleared even if unregistering fails. That way a later attempt must
            // set it again before the receiver can report success.
            WifiHelper.configSaved = false;
            unregisterReceiver(netConnReceiver);
        } catch (Exception e) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which happens because this is called from several paths.
            e.printStackTrace();
        }
    }

    @Override
    public void connect(boolean isConnect, int index) {
        // Acts only for the current attempt and only if the broadcast receiver has not already
        // reported. Clearing isConnect makes this the single outcome. A true result becomes 10045
        // and a false one 10001.
        if (index == this.index && this.isConnect) {
            this.isConnect = false;
            if (isConnect) {
                mHandler.sendEmptyMessage(10045);
            } else {
                mHandler.sendEmptyMessage(10001);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns explicitly to Step1Activity. Returning false for every key also stops this
        // override from doing the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(getContext(), Step1Activity.class));
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the permission screen answers with result code 1, the wizard goes back to step one.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            startActivity(new Intent(this, Step1Activity.class));
            finish();
        }
    }
}

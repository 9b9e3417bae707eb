/*
 * Runs a numbered sequence of steps that sets up a device over Wi-Fi. The phone joins the device's
 * access point, gives the device the home network's SSID and password, waits for the device to
 * come back on that network, then registers the account and sends the phone's timezone. Every step
 * number, progress code and error code is posted to one Handler, so each step runs on that
 * handler's looper thread in the order it was posted. The `state` field holds the current step.
 * handleResponse (command replies keyed by sequence number), handleStatus (connection codes),
 * connect and the Wi-Fi broadcast receiver all read `state` to choose the next step. Shared static
 * state on CommandChannel.tcpClient and WifiHelper.configSaved is switched along the way.
 */
package owon.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import com.app.owon.util.TimeUtil;
import owon.sdk.core.CommandChannel;
import owon.sdk.command.CommandSender;
import owon.sdk.command.TcpClient;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.NetworkQueryRegisterDeviceInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WIFIQueryAPBean;
import owon.sdk.entity.WifiDeviceBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.entity.z_PhoneQueryRegisterFormServerBean;

public class WifiProvisioner implements ResponseListener, ConnectCallback {

    /**
     * Counts reset calls; on the third call it goes back to 0 and the helpers are rebuilt.
     */
    private int retryCount;
    private Context appContext;
    private String username;
    private String password;
    /**
     * Set to the TCP client's device MAC when a login succeeds in state 8.
     */
    private String sessionId;
    /**
     * Current step, 1..18; 0 means no step has run yet, and resume turns 0 into 10. Worker threads
     * also write it, for example checkServerReachable.
     */
    private int state;
    /**
     * True from the start of a Wi-Fi join until its first outcome; connect and the receiver each
     * check and clear it, so at most one of them reacts to a join.
     */
    private boolean waitingConnect = false;
    /**
     * Raised by one for every join in connectWifi; connect drops callbacks whose id differs, so a
     * late result from an earlier join is ignored.
     */
    private int connectId = 0;
    private WifiHelper wifiHelper;
    /**
     * SSID-deduplicated copies built up by filterScanResults; initHelpers replaces it with an
     * empty list.
     */
    private Vector<WifiDeviceBean> scanResults;
    /**
     * Target home network given to startRegistration: its BSSID is checked in step 1, its SSID and
     * password are sent in step 5, and the phone rejoins it in step 7.
     */
    private WifiDeviceBean device;
    /**
     * Set only when a scan finds exactly one device access point.
     */
    private WifiDeviceBean selectedDevice;
    MessageCallback listener;
    private com.socket.api.SocketApi jsonParser;
    private LoginBean loginBean;
    private WIFIQueryAPBean apQueryBean;
    private NetworkQueryRegisterDeviceInfoBean registerInfo;
    private z_PhoneQueryRegisterFormServerBean phoneQueryBean;
    private z_GetTimezoneFormSegX3Bean timezoneBean;
    private String[] pendingStrings;
    /**
     * "owon_info" settings that supply the login server, LAN port and access-point host.
     */
    private SettingsStore store;

    /**
     * Registers with the ResponseDispatcher singleton so replies reach handleResponse. It also
     * creates the shared TcpClient if none exists yet.
     */
    public WifiProvisioner(Context context,
                           MessageCallback messageCallback) {
        this.jsonParser = new com.socket.api.SocketApi();
        this.username = "";
        this.password = "";
        this.sessionId = "";
        this.retryCount = 0;
        // The application context is kept so system services and the receiver registration do not
        // hang on the caller's context.
        this.appContext = context.getApplicationContext();
        this.store = new SettingsStore(appContext, "owon_info");
        this.listener = messageCallback;
        this.state = 0;
        // initHelpers must run before reset, because reset calls wifiHelper.scanDevices. This
        // first reset raises retryCount to 1.
        initHelpers();
        reset(true);
        ResponseDispatcher.getInstance().addListener(this);
        // The client is static and shared; a later instance reuses the existing one and does not
        // set its context again.
        if (CommandChannel.tcpClient == null) {
            CommandChannel.tcpClient = new TcpClient();
            CommandChannel.tcpClient.setContext(appContext);
        }
    }

    public void setListener(MessageCallback messageCallback) {
        this.listener = messageCallback;
    }

    /**
     * A nonzero state re-posts the current step in UDP mode. State 0 becomes 10, so the next
     * startRegistration skips the Wi-Fi steps and starts at account registration.
     */
    public void resume() {
        if (state != 0) {
            CommandChannel.tcpClient.setUdpMode(true);
            postStep(state);
        } else {
            state = 10;
        }
    }

    /**
     * Any state other than 10 restarts from step 1 in UDP mode. For example, state 5 goes to 1,
     * while state 10 posts step 10 directly.
     */
    public void startRegistration(String username, String password, WifiDeviceBean deviceBean) {
        device = deviceBean;
        this.username = username;
        this.password = password;
        if (state != 10) {
            state = 1;
            CommandChannel.tcpClient.setUdpMode(true);
        }
        postStep(state);
    }

    /**
     * Only replies with a positive sequence are parsed. Each sequence maps the JSON onto its own
     * bean and then picks the next step from `state`. Any exception is printed and swallowed,
     * leaving `state` unchanged.
     */
    @Override
    public void handleResponse(ResponseBean responseBean) {
        try {
            int seq = responseBean.getSequence();
            if (seq > 0) {
                String content = responseBean.getContent();
                Map<String, Object> json = jsonParser.parseResponse(content);
                switch (seq) {
                    // The reply reaches the listener only when it reports success.
                    case 1198:
                        phoneQueryBean = BeanConverter.mapToBean(json, z_PhoneQueryRegisterFormServerBean.class);
                        if (phoneQueryBean.isResult()) {
                            postStep(1198);
                        }
                        break;
                    // Login reply. On success, states 4 and 18 go on to 5 (send Wi-Fi config), 8
                    // goes to 9 after the reboot, and 15 goes to 16. On failure, state 4 retries
                    // with the account credentials (step 18), and states 10–14 go to 15. For
                    // example, a failed device login in state 4 leads to state 18 and
                    // connectWithDeviceCredentials; a success there then moves on to step 5.
                    case 1017:
                        loginBean = BeanConverter.mapToBean(json, LoginBean.class);
                        if (loginBean.isResult()) {
                            postStep(1017);
                            CommandSender.getInstance().getSession();
                            if (state == 4 || state == 18) {
                                state = 5;
                                postStep(state);
                            } else if (state == 8) {
                                // The device MAC is read after getSession has been requested.
                                this.sessionId = CommandChannel.tcpClient.getDeviceMac();
                                state = 9;
                                postStep(state);
                            } else if (state == 15) {
                                state = 16;
                                postStep(state);
                            }
                        } else if (state == 4) {
                            state = 18;
                            postStep(state);
                        } else if (state > 9 && state < 15) {
                            state = 15;
                            postStep(state);
                        } else {
                            if (state == 15) {
                                postStep(40009);
                            } else {
                                postStep(40009);
                            }
                        }
                        break;
                    // Home-network config reply: on acceptance it posts progress 205 and moves to
                    // step 6; otherwise it posts error 40010.
                    case 1002:
                        if (BeanConverter.mapToBean(json, BaseBean.class).isResult()) {
                            postStep(205);
                            state = 6;
                            postStep(state);
                        } else {
                            postStep(40010);
                        }
                        break;
                    // Both step 6 (sendCommand1191(1)) and step 11 (sendCommand1191(2)) get this
                    // reply, and `state` tells them apart. A reply in any other state does
                    // nothing.
                    case 1191:
                        BaseBean baseBean = BeanConverter.mapToBean(json, BaseBean.class);
                        if (baseBean.isResult()) {
                            if (state == 6) {
                                postStep(207);
                                // Error notification is switched off before the phone leaves the
                                // device access point in step 7; the worker thread in
                                // waitForDeviceReboot switches it back on.
                                CommandChannel.tcpClient.setErrorNotify(false);
                                state = 7;
                                postStep(state);
                            } else if (state == 11) {
                                state = 12;
                                postStep(state);
                            }
                        } else if (state == 6) {
                            postStep(40010);
                        } else if (state == 11) {
                            postStep(40011);
                        }
                        break;
                    // Reply to the 1193 command sent from message 90000 with the resolved server
                    // address; success moves on to account registration.
                    case 1193:
                        if (BeanConverter.mapToBean(json, BaseBean.class).isResult()) {
                            state = 10;
                            postStep(state);
                        } else {
                            postStep(40999);
                        }
                        break;
                    // Account registration reply. "username had been reg" only posts 40013. "X3
                    // had been reg" posts 40024 and then queries the stored registration in step
                    // 13. A failure with any other description posts nothing and the sequence
                    // stops.
                    case 1195:
                        baseBean = BeanConverter.mapToBean(json, BaseBean.class);
                        if (baseBean.isResult()) {
                            state = 11;
                            postStep(state);
                        } else if ("username had been reg".equalsIgnoreCase(baseBean.getDescription())) {
                            postStep(40013);
                        } else if ("X3 had been reg".equalsIgnoreCase(baseBean.getDescription())) {
                            state = 13;
                            postStep(40024);
                            postStep(state);
                        }
                        break;
                    case 1196:
                        // On success the username and password from the reply replace the
                        // caller's, so later logins in steps 15 and 18 use them.
                        registerInfo = BeanConverter.mapToBean(json, NetworkQueryRegisterDeviceInfoBean.class);
                        if (registerInfo.isResult()) {
                            postStep(298);
                            username = registerInfo.getUsername();
                            password = registerInfo.getPassword();
                            state = 14;
                            postStep(state);
                        } else {
                            postStep(40999);
                        }
                        break;
                    // Timezone reply, requested after syncTimezone; on success 1023 carries the
                    // bean to the listener.
                    case 1025:
                        timezoneBean = BeanConverter.mapToBean(json, z_GetTimezoneFormSegX3Bean.class);
                        if (timezoneBean.isResult()) {
                            postStep(1023);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connection-layer codes adjust `state` first; the code itself is always posted afterwards,
     * and codes 40001–40999 go on to the listener.
     */
    @Override
    public void handleStatus(int error) {
        switch (error) {
            case 40005:
                // Up to step 4, a failure puts the sequence back at step 4 in UDP mode, so
                // verifyDeviceAp reconnects to the access point.
                if (state <= 4) {
                    state = 4;
                    CommandChannel.tcpClient.setUdpMode(true);
                    postStep(state);
                }
                break;
            case 40001:
                if (state <= 4) {
                    state = 4;
                    CommandChannel.tcpClient.setUdpMode(true);
                    postStep(state);
                    Log.e("memeda", "memeda ex loc_error");
                } else {
                    // Past step 4 the client is restarted, and `state` stays unchanged.
                    CommandChannel.tcpClient.restart();
                }
                break;
            case 40010:
            case 40009:
                // A failed login or config sends the sequence back to Wi-Fi verification.
                state = 1;
                break;
            case 40013:
                // A taken username returns to step 10, so a new startRegistration retries
                // registration without rejoining Wi-Fi.
                state = 10;
                break;
        }
        postStep(error);
    }

    @Override
    public void connect(boolean result, int callbackId) {
        if (callbackId == connectId) {
            if (waitingConnect) {
                waitingConnect = false;
                if (result) {
                    messageHandler.sendEmptyMessage(10045);
                } else {
                    messageHandler.sendEmptyMessage(10001);
                }
            }
        }
    }

    // Error codes and progress codes go to the listener; steps 1..18 drive the provisioning sequence.
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The range checks come before the switch, so codes 40001–40999 and 201–217 go only to
            // the listener, with no payload.
            if (msg.what >= 40001 && msg.what <= 40999) {
                if (listener != null) {
                    listener.getMessage(msg.what, null);
                }
            } else if (msg.what >= 201 && msg.what <= 217) {
                if (listener != null) {
                    listener.getMessage(msg.what, null);
                }
            } else {
                switch (msg.what) {
                    case 1: {
                        verifyConnectedNetwork();
                        break;
                    }
                    case 2: {
                        checkServerReachable();
                        break;
                    }
                    case 3: {
                        scanWifi();
                        break;
                    }
                    case 4: {//verify connect to device wifi
                        verifyDeviceAp();
                        break;
                    }
                    case 5: {
                        sendWifiConfig();
                        break;
                    }
                    case 6: {
                        sendAuthRequest();
                        break;
                    }
                    case 7: {
                        connectToDevice();
                        break;
                    }
                    case 8: {
                        waitForDeviceReboot();
                        break;
                    }
                    case 9: {
                        resolveServerAddress();
                        break;
                    }
                    case 10: {
                        sendRegisterAccount();
                        break;
                    }
                    case 11: {
                        sendRegisterStep();
                        break;
                    }
                    case 12: {
                        syncTimezone();
                        break;
                    }
                    case 13: {
                        sendDeviceInfoRequest();
                        break;
                    }
                    case 14: {
                        setPendingState();
                        break;
                    }
                    case 15: {
                        sendDeviceCredentials();
                        break;
                    }
                    case 16: {
                        moveToState12();
                        break;
                    }
                    case 17: {
                        onEmptyStep();
                        break;
                    }
                    case 18: {
                        connectWithDeviceCredentials();
                        break;
                    }
                    // Codes 298, 299, 1017, 1023 and 1198 carry the bean that the matching
                    // response step stored.
                    case 299: {
                        if (listener != null) {
                            listener.getMessage(299, apQueryBean);
                        }
                        break;
                    }
                    case 298: {
                        if (listener != null) {
                            listener.getMessage(298, registerInfo);
                        }
                        break;
                    }
                    case 1198: {
                        if (listener != null) {
                            listener.getMessage(1198, phoneQueryBean);
                        }
                        break;
                    }
                    case 1017: {
                        if (listener != null) {
                            listener.getMessage(1017, loginBean);
                        }
                        break;
                    }
                    case 1023: {
                        if (listener != null) {
                            listener.getMessage(1023, timezoneBean);
                        }
                        break;
                    }
                    // Carries the address that resolveServerAddress looked up on its worker
                    // thread, so the 1193 command is sent from the handler thread. The address is
                    // "" if the lookup failed.
                    case 90000: {
                        Bundle bundle = msg.getData();
                        String address = bundle.getString("value");

                        CommandSender.getInstance().sendCommand1193(store.getLoginServer(), address,
                                "11500", "11522");
                        break;
                    }
                }
            }
        }
    };

    // Reacts to the phone joining a network while a connection attempt is pending.
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        // Acts only on a CONNECTED change while a join is pending and after WifiHelper.configSaved
        // has been set. It clears both flags, so each join moves the sequence at most once.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                Parcelable parcelable = intent.getParcelableExtra("networkInfo");
                if (parcelable != null) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelable;
                    // This local `state` is the network state; the provisioning step is read
                    // through WifiProvisioner.this.state.
                    NetworkInfo.State state = networkInfo.getState();
                    WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (state == NetworkInfo.State.CONNECTED && waitingConnect
                            && WifiHelper.configSaved && wifiInfo.getSSID() != null) {
                        WifiHelper.configSaved = false;
                        waitingConnect = false;
                        // After the scan join in step 3, the phone must now be on a device access
                        // point: an SSID containing "Owon_X3" or "ZB_GW" runs step 4 2000 ms
                        // later, and any other SSID posts 40025.
                        if (WifiProvisioner.this.state == 3) {
                            WifiProvisioner.this.state = 4;
                            if (wifiInfo.getSSID().indexOf("Owon_X3") >= 0 || wifiInfo.getSSID().indexOf("ZB_GW") >= 0) {
                                messageHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        postStep(WifiProvisioner.this.state);
                                    }
                                }, 2000);
                            } else {
                                postStep(40025);
                            }
                        } else if (WifiProvisioner.this.state == 7) {
                            WifiProvisioner.this.state = 8;
                            postStep(WifiProvisioner.this.state);
                        }
                    }
                }
            }
        }
    };

    /**
     * Only queues the code, so the step runs later on the handler's thread; worker threads use
     * this to hand results back.
     */
    public void postStep(int step) {
        messageHandler.sendEmptyMessage(step);
    }

    /**
     * Step 1: the phone must already be on the network whose BSSID equals the target's; otherwise
     * it posts 40023 and the sequence stops. `device` must have been set by startRegistration.
     */
    public void verifyConnectedNetwork() {
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && wifiInfo.getBSSID() != null && wifiInfo.getBSSID().equals(device.getBssid())) {
            state = 2;
            postStep(state);
        } else {
            postStep(40023);
        }
    }

    /**
     * Step 2: opens a TCP connection to the login server's LAN port on a worker thread, with a
     * 3000 ms timeout. Success moves on to step 3; failure posts 40007 and leaves `state` as it
     * is. The socket is closed in both cases.
     */
    public void checkServerReachable() {
        postStep(201);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket testSocket = null;
                boolean reachable = false;
                try {
                    testSocket = new Socket();
                    testSocket.connect(new InetSocketAddress(InetAddress.getByName(store.getLoginServer()),
                            store.getLanPort()), 3000);
                    reachable = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    reachable = false;
                    postStep(40007);//server cannot connect
                } finally {
                    if (testSocket != null) {
                        try {
                            testSocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (reachable) {
                    state = 3;
                    postStep(state);
                }
            }
        }).start();
    }

    /**
     * Step 3: if Wi-Fi is off it turns it on and waits 2000 ms. Fresh helpers drop earlier results
     * before the device access points are collected. No match posts 40008; exactly one is joined
     * directly; several are sent as 299 so the caller can pick one and call connectToAp. The
     * receiver then moves 3 to 4.
     */
    public void scanWifi() {
        postStep(202);
        new Thread(new Runnable() {
            @Override
            public void run() {
                WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                initHelpers();
                wifiHelper.scanDevices(false);
                filterScanResults(true);
                if (scanResults == null || scanResults.size() == 0) {
                    postStep(40008);
                } else {
                    if (scanResults.size() == 1) {
                        selectedDevice = scanResults.get(0);
                        connectToAp(selectedDevice);
                    } else {
                        apQueryBean = new WIFIQueryAPBean();
                        apQueryBean.setWifiDeviceBeanList(scanResults);
                        postStep(299);
                    }
                }
            }
        }).start();
    }

    /**
     * Step 4: on a device access point it stops listening for Wi-Fi changes, posts 203, and points
     * the client at the access-point host with the literal user and password strings. The login
     * reply (1017) then picks the next step. Any other network posts 40025.
     */
    public void verifyDeviceAp() {
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null
                && (wifiInfo == null || wifiInfo.getSSID().indexOf("Owon_X3") >= 0
                || wifiInfo.getSSID().indexOf("ZB_GW") >= 0)) {
            unregisterWifiReceiver();
            postStep(203);
            CommandChannel.tcpClient.reconfigure(store.getApHost(),
                    "", "device_user", "DEVICE_PASSWORD_PLACEHOLDER", false, false);
            Log.e("memeda", "memeda ex0");
        } else {
            postStep(40025);
        }
    }

    /**
     * Rescans and adds to scanResults: device access points when isX3 is true, other networks when
     * it is false. For example, calls 1 and 2 reuse the helpers; call 3 resets the count and
     * rebuilds them, which empties the list first.
     */
    public void reset(boolean isX3) {
        pendingStrings = null;
        retryCount++;
        if (retryCount >= 3) {
            retryCount = 0;
            initHelpers();
        }
        wifiHelper.scanDevices(false);
        filterScanResults(isX3);
    }

    /**
     * Step 5: sends the home SSID and password over command 1002, with a null password sent as "".
     * The 1002 reply moves the sequence on.
     */
    public void sendWifiConfig() {
        postStep(204);
        String wifiSsid = device.getSsid();
        String wifiPassword = device.getPassword();
        if (wifiPassword == null) {
            wifiPassword = "";
        }
        CommandSender.getInstance().sendCommand1002(wifiSsid, wifiPassword);
    }

    /**
     * Step 6: command 1191 with argument 1; its reply is handled under state 6.
     */
    public void sendAuthRequest() {
        postStep(206);
        CommandSender.getInstance().sendCommand1191(1);
    }

    /**
     * Always ends with a new WifiHelper and an empty result list, so any collected scan results
     * are dropped.
     */
    public void initHelpers() {
        if (wifiHelper != null || scanResults != null) {
            wifiHelper = null;
            scanResults = null;
        }
        wifiHelper = new WifiHelper(appContext);
        scanResults = new Vector();
    }

    /**
     * Step 7: moves the phone back to the home network. The receiver is registered and
     * waitingConnect is set before the join starts, so the CONNECTED broadcast is caught; the
     * receiver then moves 7 to 8.
     */
    public void connectToDevice() {
        CommandChannel.tcpClient.setErrorNotify(false);
        postStep(208);

        registerWifiReceiver();

        waitingConnect = true;
        connectWifi(device);
    }

    /**
     * Step 8: stops the receiver, closes the connection and asks the client to search over UDP.
     * The worker waits 10 s, then checks for state 9 (set by a successful login) every 3 s, up to
     * 60 times, which is about 190 s in all. Error notification is switched back on whether or not
     * state 9 was reached.
     */
    public void waitForDeviceReboot() {
        postStep(209);
        unregisterWifiReceiver();
        CommandChannel.tcpClient.closeConnection();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommandChannel.tcpClient.setUdpSearchNeeded(true);
                    Thread.sleep(10000);
                    for (int i = 0; i < 60; i++) {
                        if (state == 9) {
                            break;
                        }
                        Thread.sleep(3000);
                    }
                    CommandChannel.tcpClient.setErrorNotify(true);
                } catch (InterruptedException e) {
                    System.out.println("Sleep InterruptedException....");
                    CommandChannel.tcpClient.setErrorNotify(true);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Step 9: the DNS lookup runs off the handler thread; the result comes back as message 90000
     * under the key "value".
     */
    public void resolveServerAddress() {
        postStep(210);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = resolveHost(store.getLoginServer());
                Message resultMsg = new Message();
                resultMsg.what = 90000;
                Bundle bundle = new Bundle();
                bundle.putString("value", address);
                resultMsg.setData(bundle);
                messageHandler.sendMessage(resultMsg);
            }
        }).start();
    }

    /**
     * Returns "" when the host cannot be resolved, and that empty address is still sent on.
     */
    private String resolveHost(String host) {
        String address = "";
        try {
            address = InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Step 10: registers the account with command 1195; the 1195 reply chooses step 11, 13 or an
     * error.
     */
    public void sendRegisterAccount() {
        postStep(211);
        CommandSender.getInstance().sendCommand1195(username, password);
    }

    /**
     * Step 11: command 1191 with argument 2; success under state 11 moves on to step 12.
     */
    public void sendRegisterStep() {
        postStep(212);
        CommandSender.getInstance().sendCommand1191(2);
    }

    /**
     * Step 12: sends the default zone's ID together with its offset in hours, as worked out by
     * TimeUtil from that ID.
     */
    public void syncTimezone() {
        TimeZone tz = TimeZone.getDefault();
        float hoursOffset = TimeUtil.getTimeZoneOffsetHours(tz.getID());
        String timezoneId = tz.getID();
        CommandSender.getInstance().sendCommand1024(hoursOffset, false, timezoneId);
        // UDP mode is switched off once the timezone is sent. Progress 214 is posted; the screen
        // then asks the timezone back (1025), whose reply posts 1023.
        CommandChannel.tcpClient.setUdpMode(false);
        postStep(214);
    }

    /**
     * Step 13 is reached when the device is already registered; the 1196 reply supplies the stored
     * username and password.
     */
    public void sendDeviceInfoRequest() {
        postStep(215);
        CommandSender.getInstance().sendCommand1196();
    }

    /**
     * Step 14 only sets state 12 and posts nothing, so the sequence waits until another event
     * posts a step.
     */
    public void setPendingState() {
        state = 12;
    }

    /**
     * Step 15: logs in again with the current username and password; a success under state 15
     * moves on to 16.
     */
    public void sendDeviceCredentials() {
        postStep(216);
        CommandChannel.tcpClient.relogin(username, password);
    }

    /**
     * Step 16 goes on to the timezone sync.
     */
    public void moveToState12() {
        state = 12;
        postStep(state);
    }

    public void onEmptyStep() {
    }

    /**
     * Step 18, after the device-credential login failed in state 4: it reconnects to the
     * access-point host with the account username and password, and the last flag is true where
     * step 4 passes false.
     */
    public void connectWithDeviceCredentials() {
        postStep(217);
        CommandChannel.tcpClient.reconfigure(store.getApHost(),
                "", username, password, false, true);
    }

    /**
     * Copies entries from wifiHelper.filterDevices into scanResults, skipping empty SSIDs. With
     * isX3 true it keeps SSIDs that contain "OWON_X3" or "ZB_GW", ignoring case; with false it
     * keeps every other SSID. It returns the shared field itself.
     */
    public Vector<WifiDeviceBean> filterScanResults(boolean isX3) {
        Vector<WifiDeviceBean> renScanResultList = wifiHelper.filterDevices(isX3);
        if (renScanResultList != null) {
            for (int i = 0; i < renScanResultList.size(); i++) {
                WifiDeviceBean scanResult = renScanResultList.get(i);
                if (NameValidator.isEmpty(scanResult.getSsid())) {
                    continue;
                }
                if (isX3) {
                    if (scanResult.getSsid().toUpperCase().indexOf("Owon_X3".toUpperCase()) >= 0 ||
                            scanResult.getSsid().toUpperCase().indexOf("ZB_GW".toUpperCase()) >= 0) {
                        // Only SSID, BSSID, capabilities, frequency and level are copied; the
                        // password is not.
                        WifiDeviceBean copyDevice = new WifiDeviceBean();
                        copyDevice.setSsid(scanResult.getSsid());
                        copyDevice.setBssid(scanResult.getBssid());
                        copyDevice.setCapabilities(scanResult.getCapabilities());
                        copyDevice.setFrequency(scanResult.getFrequency());
                        copyDevice.setLevel(scanResult.getLevel());
                        if (scanResults.size() == 0) {
                            scanResults.add(copyDevice);
                        } else {
                            // An entry is added only when the loop reaches the last entry without
                            // an SSID match. For example, [A] with scan entries A and B gives a
                            // break for A and adds B at j=0, making [A, B].
                            for (int j = 0; j < scanResults.size(); j++) {
                                if (scanResults.get(j).getSsid().equals(scanResult.getSsid())) {
                                    break;
                                }
                                if (j + 1 == scanResults.size()) {
                                    scanResults.add(copyDevice);
                                }
                            }
                        }
                    }
                } else {
                    if (scanResult.getSsid().toUpperCase().indexOf("Owon_X3".toUpperCase()) < 0 &&
                            scanResult.getSsid().toUpperCase().indexOf("ZB_GW".toUpperCase()) < 0) {
                        WifiDeviceBean copyDevice = new WifiDeviceBean();
                        copyDevice.setSsid(scanResult.getSsid());
                        copyDevice.setBssid(scanResult.getBssid());
                        copyDevice.setCapabilities(scanResult.getCapabilities());
                        copyDevice.setFrequency(scanResult.getFrequency());
                        copyDevice.setLevel(scanResult.getLevel());
                        if (scanResults.size() == 0) {
                            scanResults.add(copyDevice);
                        } else {
                            for (int j = 0; j < scanResults.size(); j++) {
                                if (scanResults.get(j).getSsid().equals(scanResult.getSsid())) {
                                    break;
                                }
                                if (j + 1 == scanResults.size()) {
                                    scanResults.add(copyDevice);
                                }
                            }
                        }
                    }
                }
            }
        }
        return scanResults;
    }

    /**
     * Joins a chosen access point the same way step 7 does, but posts no progress code; use it
     * after the 299 list.
     */
    public void connectToAp(WifiDeviceBean device) {
        registerWifiReceiver();
        waitingConnect = true;
        connectWifi(device);
    }

    private void connectWifi(WifiDeviceBean scanResult) {
        WifiManager wifimanage = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> wifiConfigurations = wifimanage.getConfiguredNetworks();
        // Removes the saved network whose SSID matches the target exactly. This happens before a
        // new entry is made.
        for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
            // Saved configurations store the SSID in double quotes, so the target is quoted before
            // the comparison.
            if (("\"" + scanResult.getSsid() + "\"").equals(wifiConfiguration.SSID)) {
                wifimanage.removeNetwork(wifiConfiguration.networkId);
            }
        }
        // Raised before the join starts, so connect ignores callbacks from any earlier join.
        connectId++;
        wifiHelper.setConnectCallback(this);
        // Cipher chosen from the capabilities text, with WPA checked first: "[WPA2-PSK-CCMP][ESS]"
        // selects WPA, "[WEP][ESS]" selects WEP, and "[ESS]" selects no password.
        String capabilities = scanResult.getCapabilities();
        if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
            wifiHelper.connectWifi(scanResult.getSsid(), scanResult.getPassword(), WifiHelper.WifiCipher.WIFICIPHER_WPA, connectId);
        } else if (capabilities.contains("wep") || capabilities.contains("WEP")) {
            wifiHelper.connectWifi(scanResult.getSsid(), scanResult.getPassword(), WifiHelper.WifiCipher.WIFICIPHER_WEP, connectId);
        } else {
            wifiHelper.connectWifi(scanResult.getSsid(), scanResult.getPassword(), WifiHelper.WifiCipher.WIFICIPHER_NOPASS, connectId);
        }
    }

    private void registerWifiReceiver() {
        // This action is the standard network state change broadcast, whose extra "networkInfo"
        // the receiver reads.
        IntentFilter filter = new IntentFilter("android.net.wifi.STATE_CHANGE");
        appContext.registerReceiver(wifiStateReceiver, filter);
    }

    /**
     * Also clears WifiHelper.configSaved. The catch covers unregistering a receiver that is not
     * registered, which Android reports with an exception; steps 4 and 8 both call this.
     */
    private void unregisterWifiReceiver() {
        try {
            WifiHelper.configSaved = false;
            if (wifiStateReceiver != null) {
                appContext.unregisterReceiver(wifiStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

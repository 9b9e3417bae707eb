/*
 * Keeps one long-lived login session to a device and turns the framed JSON it receives into UI
 * broadcasts and dispatcher calls. The device is reached either directly, after a UDP broadcast
 * finds it on the local Wi-Fi, or through a login server over TLS. The object is itself a thread
 * that sleeps on its own monitor until restart, reconfigure or the 5-second timer task wakes it.
 * Each wake runs login, which picks a host, connects, sends the login request, reads its reply and
 * then reads frames until the connect state leaves 2. Queued requests go into the static request
 * map, and the TcpSendThread created here is woken to write them to the stream that startSender
 * hands it. While the state is 2, the timer task sends a heartbeat every 30 seconds and forces a
 * restart after four unanswered ones; a state of 2 that outlives a dropped socket makes a later
 * tick wake the thread to log in again.
 */
package owon.sdk.command;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.FIBERSERV.R;
import com.socket.api.SocketApi;

import owon.sdk.entity.RequestBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.UDPServerBean;
import owon.sdk.util.BeanConverter;
import owon.sdk.util.ResponseDispatcher;
import owon.sdk.util.SettingsStore;
import owon.sdk.util.SubstringHelper;

/**
 * The constructor starts the thread before any context is set, so setContext must be called before
 * the first wake-up. With no context, getLocalIp returns null and login stops with error 40001.
 */
public class TcpClient extends Thread {
    /**
     * Last address from getLocalIp: null with no usable network, empty on mobile data, dotted IPv4
     * on Wi-Fi. It is static, so every instance shares it.
     */
    private static String localIp;
    private int port;
    private String host;
    private String username;
    private String password;
    private Socket socket;
    private BufferedInputStream input;
    private DataOutputStream output;
    /**
     * Static, so all instances share one sender. addRequest wakes it, and stopSender nulls it so
     * that startSender or setUdpSearcher build a new one.
     */
    private static TcpSendThread sender;
    private Handler handler;
    private boolean cloud;
    /**
     * Only 0 and 2 are ever set. It becomes 2 after a successful login reply or after
     * setCredentials with isConnected true. closeConnection and notifyError keep a 2, so a dropped
     * session stays marked for reconnect until reconfigure, resetLoginInfo or the no-credentials
     * path sets 0.
     */
    private int connectState;
    private boolean running;
    private Context context;
    private RequestBean request;
    private SettingsStore configStore;
    private String session;
    private Date startTime;
    private Date lastReadTime;
    /**
     * Null until the first timer tick in state 2, which only stamps it; the first heartbeat goes
     * out about 30 seconds after that stamp.
     */
    private Date lastHeartbeat = null;
    private String deviceMac;
    /**
     * Set by login for each network (or left from reconfigure in udpMode); when true, login runs
     * searchUdpDevice before connecting.
     */
    private boolean udpSearchNeeded;
    private boolean waiting;
    private boolean errorNotify;
    private int deviceType;
    private String version;
    /**
     * When true, login skips choosing a host and searches by UDP only if udpSearchNeeded is
     * already set. A failed search then ends with 40006 instead of falling back to the server, and
     * handleMessage forwards every message even with the screen off.
     */
    private boolean udpMode;
    /**
     * While false, handleMessage drops every message that is not forced.
     */
    private boolean screenOn;
    private int versionNum;
    private String chipType;
    private int wifiType;
    private boolean wifiMode;
    /**
     * In strict mode the UDP search runs 20 rounds instead of 3 and accepts only a reply whose MAC
     * equals targetMac exactly. A refused non-UDP login also skips its 40005 notice.
     */
    private boolean strictMac;
    private String targetMac;
    private boolean registering;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Makes startTimer return early while another call is still inside it.
     */
    boolean timerBusy = false;
    /**
     * Counts heartbeats sent since the last heartbeat or time reply. handleMessage resets it, and
     * checkHeartbeat restarts the session once it reaches 4.
     */
    int heartbeatRetries = 0;
    // set after a failed connect so the next attempt uses a plain socket
    boolean retrying = false;
    // a login asked for while the thread was busy (not yet waiting, or a session still reading)
    private volatile boolean restartPending = false;

    /**
     * Static maps keyed by random UUIDs, replaced by every constructor call. Their keys carry no
     * order, so pending requests and replies are not kept in send or arrival order.
     */
    public static Map<String, RequestBean> requestQueue;
    public static Map<String, ResponseBean> responseQueue;
    /**
     * Frame buffer for readMessage; its 6 KiB size is also the largest frame readMessage accepts.
     */
    private byte[] buffer;
    private SocketApi jsonBuilder;


    public TcpClient() {
        // Default port only; login replaces it with the stored LAN port before every connect.
        setPort(Integer.parseInt("11500"));
        setConnectState(0);
        setRunning(true);
        setSession("");
        setCloud(false);
        setUdpSearchNeeded(false);
        setWaiting(false);
        setErrorNotify(true);
        setUdpMode(false);
        setVersionNum(0);
        setScreenOn(true);
        setWifiType(0);
        setWifiMode(true);
        // The context is still null here, so getLocalIp returns null and the shared static address
        // is cleared until login computes it again.
        setLocalIp(getLocalIp());

        buffer = new byte[6 * 1024];
        jsonBuilder = new SocketApi();
        // Reassigning the static maps drops anything an earlier instance had queued.
        requestQueue = new ConcurrentHashMap<String, RequestBean>();
        responseQueue = new ConcurrentHashMap<String, ResponseBean>();

        this.markStartTime();
        this.markReadTime();

        startTimer();

        initSender();
        // The new thread goes straight into wait in run, so nothing connects until restart,
        // reconfigure or a timer tick in state 2 wakes it.
        this.start();
    }

    //=====[start]==========================================
    public void startTimer() {
        // Replaces any timer and task with new ones that run checkHeartbeat every 5 seconds after
        // a 5-second delay. closeConnection calls this on each drop while running, so the tick
        // schedule starts over from the close.
        if (timerBusy) {
            return;
        }
        timerBusy = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        if (timerTask != null)
            timerTask.cancel();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                checkHeartbeat();
            }
        };
        timer.schedule(timerTask, 5000, 5000);
        timerBusy = false;
    }

    public void stopTimer() {
        // After this, checkHeartbeat stops running until startTimer is called again.
        // closeConnection does that only while running is true.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void run() {
        // Each pass waits on this object's monitor, then runs one full login session. A restart
        // asked for while login was still busy skips the wait on the next pass.
        while (isRunning()) {
            synchronized (this) {
                try {
                    Log.e("TCPClient", "Wait notify");
                    setWaiting(true);
                    // A pending restart skips the wait. The flag is cleared either way, so it
                    // causes only one extra pass.
                    if (!restartPending)
                        wait();
                    restartPending = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            setWaiting(false);

            Log.e("TCPClient", "start try login");
            // The server address is looked up on a separate thread and stored in the static
            // resolvedHost. login starts at once, so the first connect may still use the host
            // name.
            if (resolvedHost ==null || resolvedHost.equals("")){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        resolvedHost = resolveHost(new SettingsStore(context, "owon_info").getLoginServer());
                    }
                }).start();
            }
            // login holds this object's monitor for the whole session, so the synchronized blocks
            // in restart and checkHeartbeat wait until it returns.
            login();
        }
    }

    public void checkHeartbeat() {
        // Runs on the timer thread every 5 seconds. State 2 with the thread idle in wait means a
        // session that should be up is not, so the task wakes the thread to log in again.
        Log.e("TCPClient", "timeTask start");
        Log.e("TCPClient", "this.getM_State():" + this.getConnectState());
        Log.e("TCPClient", "this.isM_IsWait():" + this.isWaiting());
        if (this.getConnectState() == 2 && this.isWaiting()) {
            synchronized (this) {
                Log.e("TCPClient", "timeTask notifyAll");
                this.notifyAll();
            }
        }

        //====heart====
        Date current = new Date();
        long diff = current.getTime() - this.getLastReadTime().getTime();
        if (this.getConnectState() == 2) {
            // Example: a tick 30 s after the stamp sends heartbeat 1. With no reply, heartbeats 2,
            // 3 and 4 follow about every 30 s, and the tick about 150 s after the stamp restarts
            // instead. Ticks are 5 s apart, so each interval rounds up to the next tick.
            if (lastHeartbeat != null) {
                if (current.getTime() - lastHeartbeat.getTime() >= 30000) {
                    if (heartbeatRetries < 4) {
                        this.sendHeartbeat();
                        heartbeatRetries++;
                        setLastHeartbeat(new Date(System.currentTimeMillis()));
                        Log.e("发送了心跳！！！！", "发送了心跳！！！！");
                    } else {
                        Log.e("TCPClient", "Long Long time out restart");
                        // The count is reset before restarting, so the next session starts with a
                        // full allowance of four heartbeats.
                        heartbeatRetries = 0;
                        this.restart();
                    }
                }
            } else {
                setLastHeartbeat(new Date(System.currentTimeMillis()));
            }
        }
    }

    public void restart() {
        // Closes and wakes the thread at once when it is idle or no frame has arrived for over 100
        // seconds. Otherwise, in state 0, it marks a pending restart and sends a logout. In state
        // 2, with a recent read and a busy thread, it does nothing.
        Date current = new Date();
        long diff = current.getTime() - this.getLastReadTime().getTime();
        if (this.isWaiting() || diff > 100000) {
            Log.e("TCPClient", "restart");
            // When a session is still reading, closing its streams makes the blocked read in login
            // throw, which ends that session and frees the monitor for the notifyAll below.
            this.closeConnection();
            synchronized (this) {
                Log.e("TCPClient", "restart notifyAll");
                this.notifyAll();
            }
        } else if (!restartPending && this.getConnectState() == 0) {
            // the thread logs in again once it waits; a session still open is logged out, and
            // its reply ends the read loop
            restartPending = true;
            // With no output stream there is no session to log out of, and the pending flag alone
            // makes the next pass skip its wait.
            if (output != null)
                this.sendLogout();
        }
    }

    /**
     * Forces state 0 before restart. If the thread is busy, restart therefore takes its pending
     * branch, and the running read loop stops after its next frame.
     */
    public void reconfigure(String host, String mac, String userName, String pass, boolean isCloud, boolean needUDP) {
        this.setHost(host);
        this.setUsername(userName);
        this.setPassword(pass);
        this.setDeviceMac(mac);
        this.setCloud(isCloud);
        this.setUdpSearchNeeded(needUDP);
        this.setConnectState(0);

        this.restart();
    }

    /**
     * The connect state is kept as it is. With state 2, a busy thread and a read within the last
     * 100 seconds, restart does nothing, and the new credentials wait for the next login.
     */
    public void relogin(String userName, String pass) {
        this.setUsername(userName);
        this.setPassword(pass);
        this.restart();
    }

    public void setCredentials(String userName, String pass, String mac, boolean isConnected) {
        // Passing isConnected true sets state 2 without opening a socket. The next timer tick that
        // finds the thread waiting then wakes it to log in.
        Log.e("TCPClient", "setPara():ok ok");
        this.setUsername(userName);
        this.setPassword(pass);
        this.setDeviceMac(mac);

        if (isConnected) {
            this.setConnectState(2);
        }
    }

    public void resetLoginInfo() {
        // State 0 stops both the read loop and the timer's reconnect wake-ups. notifyError still
        // reports with these empty strings, because it checks only for null.
        this.setHost("");
        this.setUsername("");
        this.setPassword("");
        this.setDeviceMac("");
        this.setCloud(false);
        this.setUdpSearchNeeded(false);
        this.setConnectState(0);
    }

    //===[Socket function]===================================
    public synchronized void login() {
        //=====Login last reset========
        clearRequests();
        // Runs only on this thread, from run. Both queues are emptied first so that requests and
        // UDP replies left from an earlier session are neither sent nor matched.
        clearResponses();
        ResponseBean response;
        // Only both values being null counts as having no credentials. 40021 goes to notifyUi
        // directly rather than through notifyError, and state 0 stops further reconnect wake-ups.
        if (this.getUsername() == null && this.getPassword() == null) {
            response = new ResponseBean();
            response.setSequence(40021);
            notifyUi(response);
            this.setConnectState(0);
            return;
        }
        //==========end reset==========

        String IP = this.getLocalIp();
        // Null means no context, no active network, or a network that is neither mobile nor Wi-Fi.
        if (IP == null) {
            Log.e("TCPClient", "Local IP null.");
            this.setWaiting(true);
            this.setErrorNotify(true);
            notifyError(40001);
            return;
        }
        this.setLocalIp(IP);
        configStore = new SettingsStore(context, "owon_info");
        // The stored LAN port is used by plain sockets; the TLS path in connect uses the relay
        // port instead.
        this.setPort(configStore.getLanPort());

        //=====Get Login para========
        if (!this.isUdpMode()) {
            if (configStore == null) {
                Log.e("TCPClient", "m_Util null.");
                notifyError(40999);
                return;
            }
            // An empty address means mobile data, so login goes straight to the login server with
            // no UDP search.
            if (IP.equals("")) {
                this.setHost(configStore.getLoginServer());
                this.setUdpSearchNeeded(false);
                this.setWifiMode(false);
            } else {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo curWifi = wifi.getConnectionInfo();

                if (curWifi == null) {
                    Log.e("TCPClient", "WifiInfo null.");
                    notifyError(40999);
                    return;
                }

                this.setWifiMode(true);

                String lastWifi = configStore.getLoginWifi();
                Log.e("TCPClient", "loginWifi start");
                // A saved BSSID that differs from the current one sends login to the server in
                // cloud mode. An empty saved value or a matching one leads to a UDP search first.
                if (lastWifi != null && !lastWifi.equals("") && !lastWifi.equals(curWifi.getBSSID())) {

                    Log.e("TCPClient", "loginWifi bssid:" + lastWifi);

                    this.setHost(configStore.getLoginServer());
                    this.setCloud(true);
                    this.setUdpSearchNeeded(false);
                } else {
                    this.setUdpSearchNeeded(true);
                }

            }
        }
        //==========end para==========

        if (udpSearchNeeded) {
            // Outside udpMode, a failed search falls back to the stored login server.
            if (!searchUdpDevice()) {
                if (this.isUdpMode()) {
                    Log.e("TCPClient", "UDP no find x3.");
                    notifyError(40006);
                    return;
                }
                this.setHost(configStore.getLoginServer());
                this.setUdpSearchNeeded(false);
            }
        }

        if (this.getHost() == null) {
            Log.e("TCPClient", "Para none Error.");
            notifyError(40003);
            return;
        }

        //1. Connect
        Log.e("TCPClient", "connect connect connect connectconnect connect");
        this.connect();
        // connect has already reported the error and closed on every failure path, so nothing more
        // is sent here.
        if (socket == null) {
            Log.e("TCPClient", "Connect Error");
            return;
        }

        //2. Send login request
        this.sendLogin();
        // A failed write in sendRequest reports 40004 and calls restart; socket is null here only
        // if restart chose to close.
        if (socket == null) {
            notifyError(40004);
            Log.e("TCPClient", "Send Login Error");
            return;
        }

        // Reads one frame within the 35-second timeout set in connect. A result of 0 covers both a
        // refused login and a read or parse failure, and both have already been handled.
        int result = this.readLoginAck();
        if (result <= 0) {
            Log.e("TCPClient", "Recv Login ACK Error:" + result);
            return;
        }
        if (socket == null) {
            notifyError(40999);
            Log.e("TCPClient", "Other Error");
            return;
        }

        //3. Login Success, then wait recv heartbeat or other response
        try {
            // Once logged in, reads block with no time limit. The heartbeat count and restart's
            // 100-second rule then take over finding a dead link.
            socket.setSoTimeout(0);
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Hands the open stream to the sender, which writes queued requests from now on.
        this.startSender();
        // The loop ends when another thread sets state 0, which is checked after each frame, or
        // when a read fails.
        while (this.getConnectState() == 2) {
            try {
                // A null result is an oversize frame, which is skipped.
                String response2 = this.readMessage();
                if (response2 != null) {
                    this.handleMessage(response2);
                    Log.e("TCPClient", "Send Handler msg");
                }
            } catch (IOException e) {
                Log.e("TCPClient", "Socket IOException:" + e.getMessage());
                e.printStackTrace();
                notifyError(40005);
                this.closeConnection();
                return;
            }
        }
        this.closeConnection();
    }

    /**
     * Dotted address of the login server from resolveHost, or empty while unknown or after a
     * failed lookup. It is static, so it is kept across instances and looked up again only while
     * empty.
     */
    private static String resolvedHost ="";

    public void connect() {
        // Opens the socket and both streams. The login server gets TLS on the relay port, trusted
        // through the bundled BKS store; on a retry it gets a plain socket on the LAN port
        // instead. Any other host gets a plain socket on the LAN port with a 3-second connect
        // timeout. Every failure reports 40005, closes and leaves socket null.
        try {
            // Equality with the stored server name, not the cloud flag, decides whether TLS is
            // tried.
            if (host.equals(configStore.getLoginServer())) {

                if (retrying){
                    socket = new Socket();
                    Log.e("memeda", "memeda ex 1 " + host + " " + port);
                    socket.connect(new InetSocketAddress(InetAddress.getByName(host), port), 3000);
                    // Cleared only after a plain connect succeeds; a failing retry clears it in
                    // the IOException handler.
                    retrying = false;
                    socket.setKeepAlive(true);
                    Log.e("memeda", "memeda ex 2");
                }else{

                    KeyStore trustStore = KeyStore.getInstance("BKS");
                    // A missing raw resource throws Resources.NotFoundException, which is handled
                    // below without a retry.
                    trustStore.load(getContext().getResources().openRawResource(R.raw.tandroidclient), "KEYSTORE_PASSWORD".toCharArray());

                    TrustManagerFactory trustMgr = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustMgr.init(trustStore);

                    SSLContext sc = SSLContext.getInstance("TLS");
                    // Server certificates are checked against that store only. Null key managers
                    // mean no client certificate is offered.
                    sc.init(null, trustMgr.getTrustManagers(), null);
                    SSLSocketFactory sf = sc.getSocketFactory();
                    // The pre-resolved address is used when there is one; otherwise the socket
                    // factory looks up the host name itself.
                    if (resolvedHost != null && !resolvedHost.equals("")){
                        socket = sf.createSocket(resolvedHost, configStore.getRelayPort());
                    }else{
                        socket = sf.createSocket(host, configStore.getRelayPort());
                    }
                    socket.setKeepAlive(true);
                    System.setProperty("jsse.enableSNIExtension", "false");

                }

            }else {
                socket = new Socket();
                Log.e("memeda", "memeda ex 1 " + host + " " + port);
                socket.connect(new InetSocketAddress(InetAddress.getByName(host), port), 3000);
                socket.setKeepAlive(true);
                Log.e("memeda", "memeda ex 2");
            }
            if (socket == null)
                Log.e("TCPClient", "sockete null null null null null null null");
            // 35 seconds limits the wait for the login reply; login sets no limit once logged in.
            socket.setSoTimeout(35000);
            if (socket == null)
                Log.e("TCPClient", "sockete null2 null2 null2 null2 null2 null2 null2");
            input = new BufferedInputStream(socket.getInputStream());
            if (socket == null)
                Log.e("TCPClient", "sockete null1 null1 null1 null1 null1 null1 null1");
            if (socket.getOutputStream() == null)
                Log.e("TCPClient", "sockete getOutputStream null null null null null null null");
            output = new DataOutputStream(socket.getOutputStream());
            Log.e("TCPClient", "Connect Port:::" + socket.getLocalPort());
        } catch (SocketTimeoutException ex) {
            ex.printStackTrace();
            Log.e("TCPClient", "Connect Timeout " + ex.toString());
            notifyError(40005);
            this.closeConnection();
            socket = null;
            Log.e("TCPClient", "111111111111111111111111111111111");
            return;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Log.e("TCPClient", "Connect UnknownHostException");
            notifyError(40005);
            this.closeConnection();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("TCPClient", "Connect IOException " + e.toString());
            // The first IOException sets retrying and calls connect once more, which for the login
            // server switches to a plain socket. A second failure reports 40005 and gives up.
            if(retrying){
                notifyError(40005);
                this.closeConnection();
                retrying = false;
                return;
            }
            retrying = true;
            connect();
            return;
        }catch (KeyStoreException e) {
            e.printStackTrace();
            Log.e("TCPClient", "KeyStoreException");
            notifyError(40005);
            this.closeConnection();
            return;
        }catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.e("TCPClient", "NoSuchAlgorithmException");
            notifyError(40005);
            this.closeConnection();
            return;
        }catch (CertificateException e) {
            e.printStackTrace();
            Log.e("TCPClient", "CertificateException");
            notifyError(40005);
            this.closeConnection();
            return;
        }catch (Resources.NotFoundException e) {
            e.printStackTrace();
            Log.e("TCPClient", "NotFoundException");
            notifyError(40005);
            this.closeConnection();
            return;
        } catch (KeyManagementException e) {
            e.printStackTrace();
            Log.e("TCPClient", "KeyManagementException");
            notifyError(40005);
            this.closeConnection();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TCPClient", e.toString());
            notifyError(40005);
            this.closeConnection();
            return;
        }
    }

    public String readMessage() throws IOException {
        // Reads one frame delimited by byte 2 and byte 3, keeps both delimiters, and decodes it as
        // UTF-8. Bytes before the first 2 are dropped and any further 2 inside a frame is skipped.
        // Example: a, b, 2, {, }, 2, 3 gives the four bytes 2, {, }, 3. End of stream throws
        // IOException. A frame that reaches 6144 bytes returns null, and the next call skips its
        // tail up to the next 2.
        this.clearBuffer();
        if (input == null)
            throw new IOException();
        if (output == null)
            throw new IOException();

        int bufferSize = 6 * 1024;
        int c = 0;
        int bufferIndex = 0;
        boolean beginCmd = false;

        while ((input != null) && ((c = input.read()) != -1)) {
            if (bufferIndex >= bufferSize) {
                return null;
            }

            if (beginCmd == false) {
                if (c == 2) {
                    beginCmd = true;
                    buffer[bufferIndex] = (byte) c;
                    bufferIndex++;
                }
            } else {
                if (c == 3) {
                    buffer[bufferIndex] = (byte) c;
                    bufferIndex++;
                    break;
                } else if (c == 2) {
                    continue;
                } else {
                    buffer[bufferIndex] = (byte) c;
                    bufferIndex++;
                }
            }
        }

        if (c == -1)
            throw new IOException();
        String result = null;
        if (bufferIndex > 0 && bufferIndex <= bufferSize) {
            byte[] newBuffer = new byte[bufferIndex];
            System.arraycopy(buffer, 0, newBuffer, 0, bufferIndex);// 取缓冲中的数据
            result = new String(newBuffer, "UTF-8").toString();
            // Only a non-empty frame refreshes lastReadTime, which restart and checkRunning use to
            // judge whether the link has gone quiet.
            this.markReadTime();
        }

        return result;
    }

    public void clearBuffer() {
        // Zeroes the instance's frame buffer before each read; only the login thread reads into
        // it.
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
    }

    //===[Sender]===================================
    public void initSender() {
        // Replaces the static sender with a new one bound to this client.
        sender = new TcpSendThread(this);
    }

    public void startSender() {
        // With no output stream there is nothing to hand over. A sender recreated here after
        // stopSender gets the stream straight away.
        if (output == null) {
            return;
        }
        if (sender == null) {
            sender = new TcpSendThread(this);
        }
        sender.setOutputStream(output);
    }

    public void setUdpSearcher(UdpServer udpServer) {
        // searchUdpDevice calls this before queuing broadcasts. A sender is created first if
        // stopSender has cleared it.
        if (sender == null) {
            sender = new TcpSendThread(this);
        }
        sender.setUdpServer(udpServer);
    }

    public void stopSender() {
        // Clears the sender's running flag, then wakes any thread waiting on the sender's monitor,
        // so none is left blocked there. The static reference is dropped afterwards.
        if (sender != null) {
            sender.setRunning(false);
            synchronized (sender) {
                sender.notifyAll();
            }
            sender = null;
        }
    }

    public void sendLogin() {
        // Writes through sendRequest rather than the queue, so the login request is on the wire
        // before readLoginAck starts reading. The field credentials are used only when both are
        // non-empty; otherwise the stored ones are sent.
        try {
            //===[create]===
            request = new RequestBean();
            request.setSequence(1017); //[1017]--login
            String json;
            if (!this.getUsername().equals("") && !this.getPassword().equals("")) {
                json = jsonBuilder.buildLoginJson(this.getUsername(), this.getPassword());
            } else {
                json = jsonBuilder.buildLoginJson(configStore.getUserName(), configStore.getPasswd());
            }
            request.setRequest(json);
            Log.e("TCPClient", "Send request:" + json);

            //===[send]===
            this.sendRequest(request);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendLogout() {
        // Written directly with the current session. restart relies on the reply to end a running
        // read loop, and closeByUser sends it just before closing.
        try {
            //===[create]===
            request = new RequestBean();
            request.setSequence(1018); //[1018]--logout
            String json = jsonBuilder.buildLogoutJson(this.getSession());
            request.setRequest(json);
            Log.e("TCPClient", "Send request:" + json);

            //===[send]===
            this.sendRequest(request);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int readLoginAck() {
        // Returns 1 and sets state 2 when the reply reports success, otherwise 0. A description of
        // "login failed" reports 40014 and returns at once. Any other refusal outside udpMode
        // reports 40005 unless strictMac is set, then closes and returns. In udpMode a refusal
        // closes, but the reply still goes to handleMessage, as a success always does. A read
        // error, a parse error or a missing description closes and returns 0.
        String line;
        JSONObject json;
        int result = 0;
        try {
            line = this.readMessage();
            json = new JSONObject(SubstringHelper.substringBetween(line));
            if (this.isLoginSuccess(json)) {
                result = 1;
                this.setConnectState(2);
            } else {
                if (!udpMode) {
                    String description = json.getString("description");
                    if (description.equalsIgnoreCase("login failed")) {
                        notifyError(40014);
                        return result;
                    }
                    if (!isStrictMac()) {
                        this.notifyError(40005);
                    }
                    closeConnection();
                    return result;
                }
                closeConnection();
            }
            this.handleMessage(line);
        } catch (IOException e) {
            e.printStackTrace();
            this.closeConnection();
        } catch (Exception e) {
            e.printStackTrace();
            this.closeConnection();
        }

        return result;
    }

    public boolean isLoginSuccess(JSONObject json) {
        // Reads result and, on success, stores the session and device details from the response
        // object, using an empty string or 0 when chiptype, versionnum or wifitype is absent. The
        // MAC comes from response, else from the top level, and replaces deviceMac only when
        // non-empty, even for a failed result. Example: result true, response with session s and
        // an empty mac, top-level mac m: session becomes s and deviceMac m. A missing result or
        // any JSON error returns false, and fields already set keep their new values.
        boolean ret = false;
        if (!json.isNull("result")) {
            try {
                String mac = "";
                boolean success = json.getBoolean("result");
                Log.e("TCPClient", "isLoginSuccess:" + success);
                if (success) {
                    JSONObject jsonObj = json.getJSONObject("response");
                    Log.e("TCPClient", "isLoginSuccess response:");
                    if (jsonObj == null) {
                        return success;
                    }
                    String newSession = jsonObj.getString("session");
                    if (newSession == null) {
                        return success;
                    }
                    Log.e("TCPClient", "Src:" + this.getSession() + "   New:" + newSession);
                    this.setSession(newSession);

                    if (!jsonObj.isNull("deviceType")) {
                        this.setDeviceType(jsonObj.getInt("deviceType"));
                    }

                    if (!jsonObj.isNull("version")) {
                        this.setVersion(jsonObj.getString("version"));
                    }

                    if (!jsonObj.isNull("chiptype")) {
                        this.setChipType(jsonObj.getString("chiptype"));
                    } else {
                        this.setChipType("");
                    }

                    if (!jsonObj.isNull("versionnum")) {
                        this.setVersionNum(jsonObj.getInt("versionnum"));
                    } else {
                        this.setVersionNum(0);
                    }

                    if (!jsonObj.isNull("wifitype")) {
                        this.setWifiType(jsonObj.getInt("wifitype"));
                    } else {
                        this.setWifiType(0);
                    }

                    if (!jsonObj.isNull("mac")) {
                        Log.e("TCPClient", "mac00:" + mac);
                        mac = jsonObj.getString("mac");
                    }
                }
                if (mac == null || mac.equals("")) {
                    if (!json.isNull("mac")) {
                        Log.e("TCPClient", "mac0:" + mac);
                        mac = json.getString("mac");
                    }
                }
                Log.e("TCPClient", "mac1:" + mac);
                if (!mac.equals("")) {
                    Log.e("TCPClient", "mac2:" + mac);
                    this.setDeviceMac(mac);
                }
                ret = success;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public void sendHeartbeat() {
        // Called from the timer thread and written straight to the stream, not queued. Cloud mode
        // builds a heartbeat from the session and device MAC with no sequence and only logs
        // failures. Local mode uses sequence 1023 and calls restart on any failure, also reporting
        // 40020 for unexpected exceptions. A null output skips the beat, but checkHeartbeat still
        // counts it.
        if (this.isCloud()) {
            Log.e("TCPClient", "CLOUD CLOUD CLOUD CLOUD");
            try {
                if (this.getSession() == null) {
                    Log.e("TCPClient", "cloud sendHeart:session null");
                    return;
                }

                //===[create]===
                request = new RequestBean();
                String json;
                json = jsonBuilder.buildCloudHeartbeat(this.getSession(), this.getDeviceMac());
                request.setRequest(json);

                //===[send]===
                if (json == null) {
                    Log.e("TCPClient", "cloud sendHeart:json null");
                    return;
                }

                if (output == null) {
                    Log.e("TCPClient", "cloud sendHeart:m_OutputStream null");
                    return;
                }
                output.write(request.getRequest().getBytes("UTF-8"));
                if (output != null) {
                    output.flush();
                    Log.e("TCPClient", "cloud Send Heart :OK");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("TCPClient", "LOCAL LOCAL LOCAL LOCAL");
            try {
                if (this.getSession() == null) {
                    Log.e("TCPClient", "sendHeart:session null");
                    return;
                }

                //===[create]===
                request = new RequestBean();
                request.setSequence(1023); //[1023]--heartbeat
                String json = jsonBuilder.buildHeartbeatJson(this.getSession());
                request.setRequest(json);

                //===[send]===

                if (json == null) {
                    Log.e("TCPClient", "sendHeart:json null");
                    return;
                }

                if (output == null) {
                    Log.e("TCPClient", "sendHeart:m_OutputStream null");
                    return;
                }
                output.write(request.getRequest().getBytes("UTF-8"));
                if (output != null) {
                    output.flush();
                    Log.e("TCPClient", "Send Heart :OK");
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.e("TCPClient", "Send Heart : IOException:" + e.getMessage());
                restart();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("TCPClient", "Send Heart : JSONException:" + e.getMessage());
                restart();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TCPClient", "Send Heart : Exception:" + e.getMessage());
                notifyError(40020);
                restart();
            }
        }
    }

    public void sendRequest(RequestBean request) {
        // Stamps startTime, then writes the whole request as UTF-8 and flushes. A missing stream
        // or any write failure reports 40004 and then 40020 and calls restart.
        try {
            this.markStartTime();

            if (request == null || request.getRequest() == null) {
                return;
            }

            Log.e("TCPClient", "Send:"
                    + request.getRequest()
                    + "||"
                    + request.getRequest().getBytes("UTF-8").length);

            if (output == null) {
                Log.e("TCPClient", "m_OutputStream==null m_OutputStream==null m_OutputStream==null");
                notifyError(40004);
                notifyError(40020);
                restart();
            } else {
                output.write(request.getRequest().getBytes("UTF-8"));
                output.flush();
                Log.e("TCPClient", "Send OK :1111");
            }
        } catch (Exception e) {
            Log.e("TCPClient", "Send error : 2222");
            e.printStackTrace();
            Log.e("TCPClient", "Exception:" + e.getMessage());
            notifyError(40004);
            notifyError(40020);
            restart();
        }
    }

    public void sendUdpBroadcast() {
        // Queues the request for the sender, marked as UDP; nothing is queued when no request
        // could be built.
        request = new RequestBean();
        String req = buildUdpRequest();
        if (req == null || req.equals("")) {
            return;
        }
        request.setRequest(req);
        request.setUDP(true);
        this.addRequest(request);
    }

    public String buildUdpRequest() {
        // Needs configStore, which login sets before any search. Returns an empty string when the
        // address is null or the JSON cannot be built, and sendUdpBroadcast treats that as nothing
        // to send.
        String IP = this.getLocalIp();
        String json = "";

        if (IP == null) {
            return json;
        }
        this.setLocalIp(IP);
        try {
            json = jsonBuilder.buildUdpSearch(IP, String.valueOf(configStore.getSearchReplyPort()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public boolean searchUdpDevice() {
        // Starts a UDP server and attaches it to the sender. Each round queues a broadcast, sleeps
        // 3 seconds and checks the replies collected so far. Three rounds take about 9 seconds;
        // twenty in strict mode take about 60. Returns true once matchUdpResponse has set the
        // host, and it blocks the login thread for the whole search.
        boolean macNotnull = false;
        UdpServer udp;
        try {
            udp = new UdpServer(context);
            udp.start();

            this.setUdpSearcher(udp);

            int maxSearch = 3;
            if (this.isStrictMac()) {
                maxSearch = 20;
            }

            for (int i = 0; i < maxSearch; i++) {
                this.sendUdpBroadcast();
                Thread.sleep(3 * 1000);
                if (matchUdpResponse()) {
                    macNotnull = true;
                    break;
                }
            }

            udp.stop();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return macNotnull;
    }

    public boolean matchUdpResponse() {
        // Parses every collected reply into a UDPServerBean and skips those without a MAC. In
        // strict mode only an exact, case-sensitive match with targetMac counts. Otherwise, with
        // no device MAC known and the host equal to the stored AP host, the first reply that has a
        // MAC is adopted; failing that, a case-insensitive match with deviceMac wins. A match sets
        // host to the reply's getFrom value. Replies are not removed, so the same ones are checked
        // again each round.
        boolean result = false;
        Iterator<Map.Entry<String, ResponseBean>> iter = responseQueue.entrySet().iterator();
        Map.Entry<String, ResponseBean> entry;
        ResponseBean response;
        String key;

        while (iter.hasNext()) {
            entry = iter.next();
            key = entry.getKey();
            response = entry.getValue();
            if (response == null) {
                continue;
            }

            try {
                UDPServerBean udpServer = BeanConverter.mapToBean(jsonBuilder.parseResponse(response.getContent()), UDPServerBean.class);
                String mac = udpServer.getMac();
                if (mac == null) // error device,no mac
                {
                    continue;
                }
                if (this.isStrictMac()) {
                    if (mac.equals(this.getTargetMac())) {
                        this.setDeviceMac(mac);
                        this.setHost(response.getFrom());
                        result = true;
                        break;
                    } else {
                        continue;
                    }
                } else {
                    if (this.getDeviceMac() == null || this.getDeviceMac().equals("")) {
                        if (this.getHost() != null && this.getHost().equals(configStore.getApHost())) {
                            this.setDeviceMac(mac);
                            this.setHost(response.getFrom());

                            result = true;
                            break;
                        }
                    }
                    if (mac.equalsIgnoreCase(this.getDeviceMac())) {
                        this.setHost(response.getFrom());
                        result = true;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private String formatIp(int ip) {
        // Takes the lowest byte first. Example: 0x0101A8C0 gives 0xC0, 0xA8, 0x01, 0x01, which is
        // 192.168.1.1. Masking with 0xFF keeps sign extension from the shifts out of the result.
        StringBuilder buf = new StringBuilder();
        buf.append(((ip >> 0) & 0xFF)).append('.');
        buf.append(((ip >> 8) & 0xFF)).append('.');
        buf.append(((ip >> 16) & 0xFF)).append('.');
        buf.append(((ip >> 24) & 0xFF));
        return buf.toString();
    }

    public String getLocalIp() {
        // Returns null without a context or an active network, an empty string on mobile data, and
        // the dotted Wi-Fi address on Wi-Fi; other network types also give null. login reads an
        // empty string as a cue to use the server, and null as error 40001.
        String result = null;
        if (this.context != null) {
            ConnectivityManager connManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info == null) {
                return result;
            }
            int netType = info.getType();

            if (netType == ConnectivityManager.TYPE_MOBILE) {
                result = "";
            } else if (netType == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo curWifi = wifiManager.getConnectionInfo();
                int ip = curWifi.getIpAddress();
                result = formatIp(ip);
            }
        }
        return result;
    }

    //==========[Socket End]===============================================

    public void closeToLogin() {
        // Resets the login fields first, so state 0 stops further reconnect wake-ups, then closes.
        Log.e("TCPClient", "close2Login");
        this.resetLoginInfo();
        this.closeConnection();
    }

    public boolean checkRunning() {
        // Reports false when the thread has ended or been interrupted, or when the state is 2 and
        // no frame has arrived for over 160 seconds. A waiting thread in state 0 counts as
        // running.
        boolean run = true;
        Log.e("TCPClient", "checkRun():start");
        if (!this.isAlive()) {
            Log.e("TCPClient", "checkRun():isAlive false");
            run = false;
            return run;
        }
        Log.e("TCPClient", "checkRun():isAlive ok");

        if (this.isInterrupted()) {
            Log.e("TCPClient", "checkRun():isInterrupted true");
            run = false;
            return run;
        }
        Log.e("TCPClient", "checkRun():isInterrupted false");

        Date current = new Date();
        long diff = current.getTime() - this.getLastReadTime().getTime();
        if ((this.getConnectState() == 2) && (diff > 160000)) {
            run = false;
            Log.e("TCPClient", "checkRun():no run");
        }
        Log.e("TCPClient", "checkRun():return :" + run);
        return run;
    }

    public void closeByUser() {
        // The logout is written before the socket closes. Clearing running ends the run loop on
        // its next pass and stops closeConnection from starting the timer again.
        Log.e("TCPClient", "outClose");

        this.sendLogout();
        this.setRunning(false);
        this.stopTimer();
        this.closeSocket();
        this.stopSender();
    }

    public void closeConnection() {
        // Used for every internal drop. The timer is restarted only while running, so reconnect
        // checks keep going. resetState leaves a state of 2 in place, which lets a later tick wake
        // the thread to log in again.
        Log.e("TCPClient", "inClose");
        if (this.isRunning())
            this.startTimer();
        this.resetState();
        this.closeSocket();
        socket = null;
        Log.e("TCPClient", "2222222222222222222222222222222222");
    }

    public void resetState() {
        Log.e("TCPClient", "resetState");
        // A state of 2 survives, marking a session that should be brought back.
        if (this.getConnectState() != 2) {
            Log.e("TCPClient", "resetState:to default");
            this.setConnectState(0);
        }
    }

    public void closeSocket() {
        // Empties both queues and closes the streams. The socket itself is closed on a new thread,
        // so the caller does not wait for that close.
        Log.e("TCPClient", "closeSocket");
        try {
            this.clearRequests();
            this.clearResponses();
            if (output != null) {
                output.close();
                output = null;
            }
            if (input != null) {
                input.close();
                input = null;
            }
            if (socket != null) {
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        try {
                            if (socket != null) {
                                socket.close();
                                socket = null;
                                Log.e("TCPClient", "333333333333333333333333333333333");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                t.start();
            }
        } catch (IOException e) {
            Log.e("TCPClient", "closeSocket IOException:" + e.getMessage().toString());
            e.printStackTrace();
        }
    }


    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public Socket getConnection() {
        return socket;
    }

    public boolean isCloud() {
        return cloud;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public int getConnectState() {
        return connectState;
    }

    public void setConnectState(int state) {
        this.connectState = state;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setUdpSearchNeeded(boolean udpSearchNeeded) {
        this.udpSearchNeeded = udpSearchNeeded;
    }

    public Date getLastReadTime() {
        return lastReadTime;
    }

    public void markStartTime() {
        this.startTime = new Date();
    }

    public void markReadTime() {
        this.lastReadTime = new Date();
    }

    public void setLastHeartbeat(Date last) {
        this.lastHeartbeat = last;
    }

    public Context getContext() {
        return context;
    }

    /**
     * getLocalIp, login's settings store and the Wi-Fi lookup all read this context; notifyUi
     * skips its broadcast while it is null.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isErrorNotify() {
        return errorNotify;
    }

    public void setErrorNotify(boolean errorNotify) {
        this.errorNotify = errorNotify;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public boolean isUdpMode() {
        return udpMode;
    }

    public void setUdpMode(boolean udpMode) {
        this.udpMode = udpMode;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public String getChipType() {
        return chipType;
    }

    public void setChipType(String chipType) {
        this.chipType = chipType;
    }

    public int getWifiType() {
        return wifiType;
    }

    public void setWifiType(int wifiType) {
        this.wifiType = wifiType;
    }

    public boolean isWifiMode() {
        return wifiMode;
    }

    public void setWifiMode(boolean wifiMode) {
        this.wifiMode = wifiMode;
    }

    public boolean isStrictMac() {
        return strictMac;
    }

    public void setStrictMac(boolean strictMac) {
        this.strictMac = strictMac;
    }

    public void setRegistering(boolean registering) {
        this.registering = registering;
    }

    public void setTargetMac(String mac) {
        this.targetMac = mac;
    }

    public String getTargetMac() {
        return this.targetMac;
    }

    public synchronized static void removeRequest(String key) {
        requestQueue.remove(key);
    }

    public synchronized static void addRequest(RequestBean r) {
        // Each request gets a fresh random UUID as its key, so equal requests are never merged.
        // Any thread waiting on the sender's monitor is then woken.
        UUID uuid = UUID.randomUUID();
        requestQueue.put(uuid.toString(), r);
        if (sender != null) {
            synchronized (sender) {
                sender.notifyAll();
            }
        }
    }

    public synchronized static void clearRequests() {
        requestQueue.clear();
    }

    public synchronized static void addResponse(ResponseBean r) {
        // Replies are stored under random keys and read back by matchUdpResponse until login or
        // closeSocket clears the map.
        UUID uuid = UUID.randomUUID();
        responseQueue.put(uuid.toString(), r);
    }

    public synchronized static void clearResponses() {
        responseQueue.clear();
    }

    public void enqueueRequest(int sequence, String requestJson, String session) {
        // Builds a request from the caller's sequence, JSON and session and queues it for the
        // sender. It also overwrites the shared request field.
        request = new RequestBean();
        request.setSequence(sequence);
        request.setRequest(requestJson);
        request.setSession(session);

        this.addRequest(request);
    }

    public static void setLocalIp(String loc) {
        localIp = loc;
        Log.e("TCPClient", "setLOCIP:" + localIp);
    }

    //===[UI]===================================
    public void notifyUi(ResponseBean response) {
        // Broadcasts the response under action com.owon.message when a context is set, then routes
        // it. Sequences 40001 to 40999 go to the dispatcher as a status code; anything else goes
        // as a full response.
        Log.e("TCPClient", "Notice UI:" + response.getSequence());
        Intent it = new Intent();
        it.setAction("com.owon.message");
        it.putExtra("message", response);
        if (context != null) context.sendBroadcast(it);

        int sequence = response.getSequence();

        if ((sequence >= 40001) && (sequence <= 40999)) {
            Log.e("TCPClient", "memeda "+sequence);
            ResponseDispatcher.getInstance().dispatchStatus(sequence);
        } else {
            Log.e("TCPClient", "memeda msg"+response.getContent());
            ResponseDispatcher.getInstance().dispatchResponse(response);
        }
    }

    public void handleMessage(String json) {
        // Parses a frame and either ends the session or maps it to a sequence and forwards it.
        // Permission denied reports 40018; the disconnect text reports 40005. A heartbeat or time
        // reply resets heartbeatRetries. The sequence comes from a sequence field, else from type
        // and command: update commands map to fixed codes and warning to 60000, and anything else
        // gives 0.
        int sequence = 0;
        boolean force = false;

        try {
            if (this.isUdpMode()) {
                force = true;
            }
            JSONObject j = new JSONObject(SubstringHelper.substringBetween(json));
            if (this.isPermissionDenied(j)) {
                Log.e("TCPClient", "permission error");
                notifyError(40018);
                this.closeConnection();
                return;
            } else if (this.isDisconnected(j)) {
                Log.e("TCPClient", "x3 is Disconnect");
                notifyError(40005);
                this.closeConnection();
                heartbeatRetries = 0;
                return;
            } else if (this.isHeartbeatAck(j)) {
            } else {
                Log.e("发送了心跳！！！！收到应答", "发送了心跳！！！！");
                heartbeatRetries = 0;
            }

            // Example: type update, command temp, with no sequence field gives 50012. It is
            // forwarded only while the screen is on, unless udpMode forces it.
            if (!j.isNull("sequence")) {
                sequence = j.getInt("sequence");
            } else if (!j.isNull("type") && !j.isNull("command")) {
                String type = j.getString("type");
                String command = j.getString("command");
                if (type.equalsIgnoreCase("update")) {
                    if (command.equalsIgnoreCase("epList")) {
                        sequence = 50006;
                    } else if (command.equalsIgnoreCase("pct501")) {
                        sequence = 50000;
                    } else if (command.equalsIgnoreCase("wa201")) {
                        sequence = 50001;
                    } else if (command.equalsIgnoreCase("wa201Scan")) {
                        sequence = 50002;
                        force = true;
                    } else if (command.equalsIgnoreCase("wa201Learn")) {
                        sequence = 50003;
                        force = true;
                    } else if (command.equalsIgnoreCase("sensor")) {
                        sequence = 50004;
                    } else if (command.equalsIgnoreCase("temp")) {
                        sequence = 50012; //temp
                    } else if (command.equalsIgnoreCase("humi")) {
                        sequence = 50013; //humi
                    } else if (command.equalsIgnoreCase("IllumNotify")) {
                        sequence = 50015;
                    } else if (command.equalsIgnoreCase("switchgear")) {
                        sequence = 50005;
                    } else if (command.equalsIgnoreCase("defence")) {
                        sequence = 50007;
                    } else if (command.equalsIgnoreCase("energy")) {
                        sequence = 50008;
                        Log.e("TCPClient", "memeda handler client");
                    } else if (command.equalsIgnoreCase("timeInfo")) {
                        sequence = 50010;
                    } else if (command.equalsIgnoreCase("sirenWarning")) {
                        sequence = 50011;
                    } else if (command.equalsIgnoreCase("upgrade")) {
                        sequence = 50009;
                        force = true;
                    } else if (command.equalsIgnoreCase("pct503")) {
                        sequence = 50014;
                        force = true;
                    } else if (command.equalsIgnoreCase("InsActivePower")) {
                        // Power and energy totals both use sequence 1141 and are always forwarded.
                        sequence = 1141;
                        force = true;
                    } else if (command.equalsIgnoreCase("SumEnergyConsumed")) {
                        sequence = 1141;
                        force = true;
                    }
                } else if (type.equalsIgnoreCase("warning")) {
                    sequence = 60000;
                }
            }

            // force covers udpMode and the scan, learn, upgrade, pct503 and power or energy
            // commands; every other message is dropped while the screen is off.
            if (this.isScreenOn() || force) {
                ResponseBean response = new ResponseBean();
                response.setSequence(sequence);
                response.setContent(json);
                this.notifyUi(response);
            } else {
                Log.e("TCPClient", "noticeUI:screen off not do.");
            }

        } catch (Exception e) {
            // Any parse or dispatch error is printed and the frame dropped.
            e.printStackTrace();
        }
    }

    public void notifyError(int sequence) {
        // Sends nothing when errorNotify is off or when both username and password are null, so
        // errors before credentials are set stay silent. Otherwise it reports the code and drops
        // the state to 0 unless it is 2.
        if (this.isErrorNotify()) {
            ResponseBean response = new ResponseBean();

            if (this.getUsername() != null || this.getPassword() != null) {
                response.setSequence(sequence);
                this.notifyUi(response);
                if (this.getConnectState() != 2) {
                    this.setConnectState(0);
                }
            }
        }
    }

    public boolean isPermissionDenied(JSONObject j) {
        // True when the description contains "permission denied" anywhere; the match is
        // case-sensitive.
        String description;
        boolean result = false;
        try {
            if (!j.isNull("description")) {
                description = j.getString("description");
                if (description != null) {
                    if (description.indexOf("permission denied") >= 0) {
                        result = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isDisconnected(JSONObject j) {
        // True when the description contains "x3 is disconnect" anywhere; the match is
        // case-sensitive.
        boolean result = false;
        try {
            if (!j.isNull("description")) {
                String description;
                description = j.getString("description");
                if (description != null) {
                    if (description.indexOf("x3 is disconnect") >= 0) {
                        result = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    // returns false for heartbeat and time replies, true for anything else
    public boolean isHeartbeatAck(JSONObject j) {
        // A missing description or a JSON error leaves the default true. Matching is by substring,
        // so a longer description that contains either phrase still counts as a heartbeat or time
        // reply.
        boolean result = true;
        try {
            if (!j.isNull("description")) {
                String description;
                description = j.getString("description");
                if (description != null) {
                    if (description.indexOf("heart success") >= 0) {
                        result = false;
                    } else if (description.indexOf("time get sucess") >= 0) {
                        result = false;
                    } else {
                        result = true;
                    }
                }else{
                    result = true;
                }
            }else{
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    private String resolveHost(String host) {
        // Returns the text form of the looked-up address, or an empty string when the lookup
        // fails, which connect treats as not resolved.
        String addr = "";
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            addr = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return addr;
    }
}

/*
 * Keeps a long-lived TCP connection to a push server and turns its alarm messages into system
 * notifications. onStart gathers the MAC, host and port, then replaces any running PushThread with
 * a new one. That thread loops: connect opens the socket and logs in with a JSON frame,
 * readMessage blocks for the next frame delimited by 0x02 and 0x03, parseMessage turns a "warning"
 * into localized text with a local time, and showPushNotification posts it. An I/O or JSON failure
 * closes the socket so the next pass reconnects. A scheduled heartbeat shares the same socket and
 * can also reconnect it.
 */
package owon.sdk.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.format.Time;
import android.util.Log;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.util.TimeUtil;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import owon.sdk.util.SettingsStore;


public class OwonPushService extends Service {
    private int serviceCode = 115;
    public String mac;
    public String host;
    public int port;
    public String pushName;
    public int iconRes;
    /**
     * Taken from the "class" extra. When it is null, showPushNotification stops the service
     * instead of posting.
     */
    public Class<?> pushActivityClass;
    /**
     * The single worker that owns the socket. onStart stops and replaces it, and onDestroy stops
     * it.
     */
    private PushThread pushThread;
    private boolean running = true;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Owns the socket and its streams. Its methods run on this thread, except the heartbeat task,
     * which calls connect and close from the executor's thread on the same fields.
     */
    public class PushThread extends Thread {
        private Socket socket;
        private BufferedInputStream input;
        private DataOutputStream output;
        /**
         * True only between a successful doLogin and the next close.
         */
        private boolean loggedIn = false;
        /**
         * Checked once per loop pass. The outer service clears it and then calls close, so a
         * blocked read fails and the loop exits.
         */
        private boolean running = true;
        /**
         * Holds one frame's payload; readMessage rejects frames longer than 2048 bytes.
         */
        private byte[] buffer = new byte[2048];
        private ScheduledExecutorService heartbeatExecutor;
        private Runnable heartbeatTask;

        public void run() {
            Log.i("OwonPushService", "run:" + running);
            // connect does nothing while the socket is open, so each pass reads one frame. If
            // connect fails, input stays null and readMessage throws, which leads to close and
            // another attempt on the next pass.
            while (running) {
                connect();
                Log.i("OwonPushService", "init ok");
                try {
                    JSONObject alarmJson = readMessage();
                    if (alarmJson != null) {
                        String alarmString = alarmJson.toString();
                        // Null for non-warning messages and for unknown zone codes; in that case
                        // nothing is shown.
                        String pushContent = parseMessage(alarmString);
                        if (pushContent != null) {
                            OwonPushService.this.showPushNotification(pushContent);
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                    close();
                } catch (IOException e) {
                    e.printStackTrace();
                    close();
                } catch (JSONException e) {
                    e.printStackTrace();
                    close();
                }
            }
        }

        // Reads one frame: bytes between 0x02 (start) and 0x03 (end) form a JSON text
        public JSONObject readMessage() throws IOException {
            // Zeroing first lets trim strip the unused tail. new String(buffer) decodes all 2048
            // bytes, and the zero bytes become characters that trim removes.
            clearBuffer();
            int data = 0;
            int index = 0;
            // State 0 discards bytes until a 0x02 start byte; state 1 stores bytes until 0x03. For
            // 0x41 0x02 '{' '}' 0x03, the 0x41 is dropped and "{}" is parsed.
            int state = 0;
            while (true) {
                if (input == null) throw new IOException();
                try {
                    if (input == null) break;
                    // Under the 10 s login timeout, a silent server ends this read with a
                    // SocketTimeoutException. After login, the read waits without limit.
                    data = input.read();
                } catch (SocketException e) {
                    e.printStackTrace();
                    throw e;
                }
                // -1 means the peer closed the stream. Throwing here makes run close the socket
                // and reconnect.
                if (data == -1) {
                    throw new IOException();
                }
                if (state == 0) {
                    if (data == 2) {
                        state = 1;
                    }
                } else if (state == 1) {
                    if (data == 3) {
                        break;
                    } else {
                        if (index >= buffer.length) {
                            throw new IOException("frame exceeds buffer size");
                        }
                        buffer[index] = (byte) data;
                        index++;
                    }
                }
            }
            String str = new String(buffer).trim();
            JSONObject jsonObject = null;
            // An empty frame, or text that is not a JSON object, yields null rather than an
            // exception.
            if (str != null && !str.equals("")) {
                try {
                    jsonObject = new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject;
        }

        /**
         * Restarts the timer. Any earlier executor is shut down first, so only one heartbeat runs
         * per connection.
         */
        public void startHeartbeat() {
            cancelHeartbeat();
            Log.i("OwonPushService", "sendHeartTimer");
            heartbeatExecutor = Executors.newScheduledThreadPool(1);
            heartbeatTask = new Runnable() {
                @Override
                public void run() {
                    // Reopens the connection and logs in again if the socket was closed since the
                    // last tick, so the heartbeat also acts as a reconnect timer.
                    connect();
                    try {
                        Log.i("OwonPushService", "send heart ok");
                        // Sends one TCP urgent byte as a liveness probe. A failure closes the
                        // socket, and run notices on its next read.
                        socket.sendUrgentData(0xFF);
                    } catch (IOException e) {
                        Log.i("OwonPushService", "send heart error");
                        close();
                    }
                }
            };

            // The first beat comes after 5 s, then one every 60 s.
            heartbeatExecutor.scheduleAtFixedRate(heartbeatTask, 5, 60, TimeUnit.SECONDS);
        }

        public void connect() {
            Log.i("OwonPushService", "init");
            // Does nothing while a socket is open, which is why run and the heartbeat can call it
            // on every pass.
            if (socket == null || socket.isClosed()) {
                try {
                    // Releases leftover streams and any heartbeat before the socket is replaced.
                    close();
                    socket = new Socket();
                    // 3000 ms is the connect timeout.
                    socket.connect(new InetSocketAddress(InetAddress
                            .getByName(OwonPushService.this.getHost().toString()), OwonPushService.this.getPort()), 3000);
                    // The 10 s read timeout bounds the wait for the login reply. It is reset to 0,
                    // meaning no timeout, once logged in, so reads can wait indefinitely for
                    // pushes.
                    socket.setSoTimeout(1 * 10 * 1000);
                    socket.setKeepAlive(true);
                    input = new BufferedInputStream(socket.getInputStream());
                    output = new DataOutputStream(socket.getOutputStream());
                    loggedIn = false;
                    Log.i("OwonPushService", "init port:" + socket.getLocalPort());
                    // The heartbeat starts only after a successful login. A failed login has
                    // already closed the socket inside doLogin.
                    if (doLogin()) {
                        socket.setSoTimeout(0);
                        loggedIn = true;
                        startHeartbeat();
                    }
                } catch (ConnectException e) {
                    e.printStackTrace();
                    close();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    close();
                } catch (IOException e) {
                    e.printStackTrace();
                    close();
                }
            }
        }

        /**
         * Sends {"type":"server","command":"pushlogin","argument":{...}} and returns true only if
         * the reply's "result" is boolean true. A null reply, a missing, false or non-boolean
         * result, or any I/O error closes the connection and returns false.
         */
        public boolean doLogin() {
            Log.i("OwonPushService", "doLogin");
            boolean result = false;
            WifiManager mWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo mWifiInfo = mWifi.getConnectionInfo();
            String wifimac = mWifiInfo.getMacAddress();
            try {
                JSONObject requestJson = new JSONObject();
                requestJson.put("type", "server");
                requestJson.put("command", "pushlogin");
                JSONObject argument = new JSONObject();
                // The "mac" argument is left out when none is set.
                if (OwonPushService.this.getMac() != null) {
                    argument.put("mac", OwonPushService.this.getMac().toString());
                }
                argument.put("apptype", "2-5.1");
                // Uses the Wi-Fi MAC as the token, or a fixed literal when that MAC is null or
                // empty.
                if (wifimac != null && !wifimac.equals("")) {
                    argument.put("token", wifimac);
                } else {
                    argument.put("token", "token123456");
                }
                requestJson.put("argument", argument);
                byte[] loginFrame = encodeFrame(requestJson);
                sendBytes(loginFrame);
                // Reads under the 10 s timeout that connect set before calling this.
                JSONObject responseJson = readMessage();
                if (responseJson == null) {
                    close();
                } else if (responseJson.isNull("result")) {
                    close();
                } else if (responseJson.getBoolean("result") == false) {
                    close();
                } else {
                    result = true;
                    Log.i("OwonPushService", "doLogin ok");
                }

            } catch (SocketException e) {
                Log.i("OwonPushService", "IOException ....");
                e.printStackTrace();
                close();
                Log.i("OwonPushService", "IOException @@@@@");
            } catch (JSONException e) {
                Log.i("OwonPushService", "IOException ....");
                e.printStackTrace();
                close();
                Log.i("OwonPushService", "IOException @@@@@");
            } catch (IOException e) {
                Log.i("OwonPushService", "IOException ....");
                e.printStackTrace();
                close();
                Log.i("OwonPushService", "IOException @@@@@");
            }
            return result;
        }

	


        private void clearBuffer() {
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = 0;
            }
        }

        /**
         * Does nothing when there is no open stream or no data.
         */
        public void sendBytes(byte[] data) throws IOException {
            if (output != null && data != null) {
                output.write(data, 0, data.length);
                output.flush();
            }
        }

        /**
         * Each resource is closed only if present and then nulled, so repeated calls from run,
         * doLogin and the heartbeat find nothing left to close.
         */
        public void close() {
            try {
                Log.i("OwonPushService", "close");
                loggedIn = false;
                // Stopping the heartbeat first keeps its scheduled runs from reconnecting a socket
                // that is being torn down.
                cancelHeartbeat();
                if (output != null) {
                    output.close();
                    output = null;
                }
                if (input != null) {
                    input.close();
                    input = null;
                }
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * shutdown stops future runs but lets a run already in progress finish.
         */
        public void cancelHeartbeat() {
            Log.i("OwonPushService", "cancelTimer");
            if (heartbeatExecutor != null) {
                Log.i("OwonPushService", "cancelTimer ok");
                heartbeatExecutor.shutdown();
                heartbeatExecutor = null;
            }
        }


        // Wraps the JSON text as 0x02 + text + 0x03
        public byte[] encodeFrame(JSONObject json) {
            byte[] data;
            String str = json.toString();
            // For {"a":1}, which is 7 characters, the result is 9 bytes: 0x02, the text, then
            // 0x03.
            data = new byte[str.length() + 2];
            data[0] = 2;
            byte[] dbyte = str.getBytes();
            System.arraycopy(dbyte, 0, data, 1, dbyte.length);
            data[dbyte.length + 1] = 3;
            return data;
        }

        /**
         * Returns notification text only for type "warning", whose "response" object supplies
         * zoneType, name, utc and area. A missing "response" throws, and run closes the
         * connection. For zoneType 21 and name "Hall", the text is the door_msg string, " Hall.
         * \n", then formatTime's date line.
         */
        public String parseMessage(String data) throws JSONException {
            Log.e("memda", "memeda pushdata=" + data);
            String pushText = null;
            JSONTokener tokener = new JSONTokener(data);
            JSONObject object = (JSONObject) tokener.nextValue();
            String type = object.optString("type");
            if (type.toString().equals("warning")) {
                JSONObject responseThings = object.getJSONObject("response");
                long utc = responseThings.optLong("utc");
                String optName = "";
                String tempTimeZone = "";
                int zoneType = 0;
                optName = responseThings.optString("name");
                zoneType = responseThings.optInt("zoneType");
                tempTimeZone = responseThings.optString("area");
                Log.e("memda", "memeda pushdata2=" + zoneType);
                // Each case puts a newline between the name and the time, and showPushNotification
                // splits on it. Any zoneType not listed leaves pushText null.
                switch (zoneType) {
                    case 13:
                        pushText = OwonPushService.this.getResources().getString(R.string.motion_msg);
                        pushText = pushText + " " + optName + ". \n" + formatTime(utc, tempTimeZone);
                        break;
                    case 21:
                        pushText = OwonPushService.this.getResources().getString(R.string.door_msg);
                        pushText = pushText + " " + optName + ". \n" + formatTime(utc, tempTimeZone);
                        break;
                    case 40:
                        pushText = OwonPushService.this.getResources().getString(R.string.smoke_msg);
                        pushText = pushText + " " + optName + ".\n" + formatTime(utc, tempTimeZone);
                        break;
                    case 42:
                        pushText = OwonPushService.this.getResources().getString(R.string.water_msg);
                        pushText = pushText + " " + optName + ". \n" + formatTime(utc, tempTimeZone);
                        break;
                    case 43:
                        pushText = OwonPushService.this.getResources().getString(R.string.gas_msg);
                        pushText = pushText + " " + optName + ". \n" + formatTime(utc, tempTimeZone);
                        break;
                    case 44:
                        Log.e("memda", "memeda pushdata3=" + zoneType);
                        pushText = OwonPushService.this.getResources().getString(R.string.sos_msg);
                        pushText = pushText + " " + optName + ". \n" + formatTime(utc, tempTimeZone);
                        break;
                    case 45:
                        Log.e("memda", "memeda pushdata4=" + zoneType);
                        pushText = OwonPushService.this.getResources().getString(R.string.vibration_msg);
                        pushText = pushText + " " + optName + ". \n" + formatTime(utc, tempTimeZone);
                        break;
                }
            }
		    
            return pushText;
        }

        /**
         * Shifts utc by the zone offset in hours times 3600, so utc is handled as seconds; an
         * offset of 5.5 adds 19800. Both branches equal utc + zone*3600. Fields are printed
         * unpadded, so 9:05:03 appears as "9:5:3".
         */
        public String formatTime(long utc, String timeZone) {
            float zone = zoneOffsetHours(timeZone);
            Log.e("zone zone zone", String.valueOf(zone));
            long getTime = 0;
            if (zone < 0) getTime = utc - (long) (Math.abs(zone) * 60 * 60);
            else getTime = (long) (Math.abs(zone) * 60 * 60) + utc;
            Time time = TimeUtil.toTime(getTime);
            String Y = OwonPushService.this.getResources().getString(R.string.push_context_date) + " " + time.year + "/" + time.month + "/" + time.monthDay + ",  " + OwonPushService.this.getResources().getString(R.string.push_context_time) + " " + time.hour + ":" + time.minute + ":" + time.second + ".";
            return Y;
        }


        /**
         * Converts the zone's current UTC offset, daylight saving included, to fractional hours.
         * +5:30 is 19800000 ms, so h is 5, m is 30 and the result is 5.5; -3:30 gives -3.0 - 0.5 =
         * -3.5. An unknown or empty ID falls back to GMT and gives 0.
         */
        private float zoneOffsetHours(String A) {
            Calendar cal = Calendar.getInstance();
            TimeZone tz = TimeZone.getTimeZone(A);
            int setStd = tz.getOffset(cal.getTimeInMillis());
            int offsetHrs = Math.abs(setStd);
            int h = offsetHrs / 1000 / 60 / 60;
            int m = (offsetHrs / 1000 / 60) % 60;
            float mintues = (float) (m / 60.0);
            if (setStd < 0) {
                return Float.valueOf("-" + String.valueOf(h) + ".0") - mintues;
            } else {
                return Float.valueOf(String.valueOf(h) + ".0") + mintues;
            }
        }
    }

    @Override
    public void onCreate() {
        Log.i("OwonPushService", "onCreate");
        super.onCreate();
    }

    /**
     * Takes the MAC from the "mac" extra, or from the stored settings when that extra or the whole
     * intent is missing. Host and port always come from the "owon_info" store.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        String mac = null;
        if (intent != null) {
            Log.i("OwonPushService", "onStart: intent not null");
            this.pushName = intent.getStringExtra("name");
            this.iconRes = intent.getIntExtra("icon", 0);
            // BootBroadcast supplies MainActivity under "class". Without it, pushActivityClass is
            // null and the first push stops the service.
            this.pushActivityClass = (Class<?>) intent.getExtras().get("class");
            mac = intent.getStringExtra("mac");
            if (mac != null) {
                Log.i("OwonPushService", "onStart: intent mac not null");
                this.setMac(mac);
            } else {
                SettingsStore setStore = new SettingsStore(this, "owon_info");
                this.setMac(setStore.getMac());
            }
        } else {
            Log.i("OwonPushService", "onStart: intent null");
            SettingsStore setStore = new SettingsStore(this, "owon_info");
            this.setMac(setStore.getMac());
        }
        Log.i("OwonPushService", "onStart:" + startId);
        Log.i("OwonPushService", "onStart:mac2:" + this.getMac());
        this.setHost(new SettingsStore(this, "owon_info").getPushServer());
        this.setPort(new SettingsStore(this, "owon_info").getPushPort());
        // Any previous thread is told to stop and its socket is closed, which breaks its blocking
        // read, before a fresh thread connects with the new settings.
        if (pushThread != null) {
            pushThread.running = false;
            pushThread.close();
            pushThread = null;
        }
        pushThread = new PushThread();
        pushThread.start();
    }

    @Override
    public void onDestroy() {
        // Closing the socket unblocks the thread's read, so its loop sees running as false and
        // ends.
        this.running = false;
        pushThread.running = false;
        pushThread.close();
        super.onDestroy();
    }

    /**
     * With no target class, the service stops itself instead of notifying.
     */
    private void showPushNotification(String content) {
        Log.e("memda", "memeda pushdata2=" + content);

        if (pushActivityClass == null) {
            OwonPushService.this.stopSelf();
        } else {

            Intent intent = new Intent(OwonPushService.this, MainActivity.class);
            intent.putExtra("content", content);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_ONE_SHOT. Tapping opens MainActivity with the text under
            // "content" and clears any activities above it.
            PendingIntent pendingIntent = PendingIntent.getActivity(OwonPushService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Splits at the first newline into the message line and the date line that
            // parseMessage adds to every text it returns.
            String substring1 = content.substring(0, content.indexOf("\n"));
            String substring2 = content.substring(content.indexOf("\n") + 1, content.length());
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(substring1).addLine(substring2);
            NotificationCompat.Builder mb = new NotificationCompat.Builder(OwonPushService.this)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(content)
                    .setStyle(inboxStyle)
                    .setAutoCancel(true)
                    .setSound(uri)
                    .setTicker(content)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setOngoing(false)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            // Id 0 replaces the previous notification, including one posted by
            // MyFirebaseMessagingService, which uses the same id.
            notificationManager.notify(0 , mb.build());
        }
    }
}

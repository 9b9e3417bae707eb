/*
 * Turns caller requests into numbered protocol requests. A sender asks the shared SocketApi
 * encoder for a payload built around the current session string, stores that payload in
 * lastCommand, and passes the code, the payload and the session to enqueueRequest on the channel
 * held statically in CommandChannel.tcpClient. The senders share three things: the object returned
 * by getInstance, its one encoder, and the static channel field, which must be set with a live
 * session before any request can go out. Only JSONException is caught. A build that throws drops
 * that request and leaves lastCommand holding the earlier payload. sendCommand1009 also empties
 * the DeviceSyncManager singleton before it builds.
 */
package owon.sdk.command;

import android.text.format.Time;

import org.json.JSONException;

import com.socket.api.SocketApi;
import owon.sdk.core.CommandChannel;
import owon.sdk.database.DeviceSyncManager;

/**
 * Builds numbered commands with SocketApi and sends them over the channel held in
 * CommandChannel.tcpClient. Every sender below follows one pattern. It does nothing when there
 * is no session, builds the payload, and then sends it under the code that appears in the method
 * name. The Quad and Pair variants are the only exceptions to that naming. No sender returns a
 * result, so a caller cannot tell whether a command actually went out.
 */
public class CommandSender {
    /**
     * Lazily created shared instance. It is null until the first getInstance call and the same
     * object is handed out after that.
     */
    private static CommandSender instance;
    /**
     * Created once for each CommandSender. When callers go through getInstance, every sender below
     * builds its payload with this single encoder.
     */
    private SocketApi encoder = new SocketApi();

    /**
     * Holds the payload of the latest build that returned normally. If a build throws, the
     * assignment never runs and the previous value stays. For example, send A succeeds and stores
     * A, then B's builder throws, so lastCommand is still A and nothing is queued for B. It is
     * null before the first successful build, and nothing in this class reads it back.
     */
    private String lastCommand;

    /**
     * The first call creates the instance and later calls return that same object. The check and
     * the creation are two separate steps, with no locking around them.
     */
    public static CommandSender getInstance() {
        if (null == instance) {
            instance = new CommandSender();
        }
        return instance;
    }

    // Session of the active channel, or null if no channel is set.
    public String getSession() {
        // Whatever getSession returns is passed on unchanged. A null from it makes every sender
        // skip, exactly as a missing channel does, because the senders test this value and not the
        // channel.
        return (null != CommandChannel.tcpClient) ? CommandChannel.tcpClient.getSession() : null;
    }

    /**
     * Takes no arguments, so the payload depends only on the session. Worked case: with
     * CommandChannel.tcpClient null, getSession returns null, the test fails, no builder runs and
     * lastCommand keeps its value.
     */
    public void sendCommand1026() {
        // getSession reads CommandChannel.tcpClient again on each call. This test, the builder
        // argument and the enqueueRequest argument each get their own read of the session rather
        // than one stored value.
        if (null != getSession()) {
            try {
                // The assignment happens only if the builder returns. If it throws, control jumps
                // to the catch before enqueueRequest, so a payload that failed to build is never
                // queued.
                lastCommand = encoder.buildCommand1026(getSession());
                // The numeric code goes to the channel as a separate argument from the payload, so
                // the payload and the code are only paired here.
                CommandChannel.tcpClient.enqueueRequest(1026, lastCommand, getSession());
            } catch (JSONException e) {
                // Printing the stack trace is all the handling there is. The method then returns
                // normally, and the caller gets no sign that nothing was queued.
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes its two strings to buildCommand1002 in declared order, after the session, with no
     * null or empty check in this class.
     */
    public void sendCommand1002(String s, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1002(getSession(), s, s1);
                CommandChannel.tcpClient.enqueueRequest(1002, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards a float, a boolean and a string unchanged to buildCommand1024. Any range rule for
     * the float has to be enforced by the caller or by the builder.
     */
    public void sendCommand1024(float f, boolean flag, String s) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1024(getSession(), f, flag, s);
                CommandChannel.tcpClient.enqueueRequest(1024, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments. The session alone feeds buildCommand1025, and the result is queued under
     * 1025.
     */
    public void sendCommand1025() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1025(getSession());
                CommandChannel.tcpClient.enqueueRequest(1025, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards four strings in declared order to buildCommand1193. All four have the same type, so
     * passing them in the wrong order still compiles.
     */
    public void sendCommand1193(String s, String s1, String s2, String s3) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1193(getSession(), s, s1, s2, s3);
                CommandChannel.tcpClient.enqueueRequest(1193, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two-string form for code 1195. Compare sendCommand1195Quad, which queues a four-string
     * payload under the same code.
     */
    public void sendCommand1195(String s, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1195(getSession(), s, s1);
                CommandChannel.tcpClient.enqueueRequest(1195, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds with buildCommand1195Quad from four strings but queues under 1195, the same code
     * sendCommand1195 uses. The receiving side therefore gets one code with two payload shapes,
     * and only the payload content tells them apart.
     */
    public void sendCommand1195Quad(String s, String s1, String s2, String s3) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1195Quad(getSession(), s, s1, s2, s3);
                // The code stays 1195 here. The Quad suffix changes which builder runs, not the
                // request code.
                CommandChannel.tcpClient.enqueueRequest(1195, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under code 1018.
     */
    public void sendCommand1018() {
        if (null != getSession()) {
            try {
                // This sender uses buildLogoutJson rather than a builder named after its code, yet
                // still passes 1018 to enqueueRequest. Renaming either side has to keep that
                // pairing.
                lastCommand = encoder.buildLogoutJson(getSession());
                CommandChannel.tcpClient.enqueueRequest(1018, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears shared DeviceSyncManager state as well as sending. The clear is inside the session
     * check, so with no session nothing is cleared.
     */
    public void sendCommand1009() {
        if (null != getSession()) {
            try {
                // The clear runs before the build. If buildCommand1009 then throws JSONException,
                // the state is already cleared and no request is queued, so the two steps do not
                // undo each other.
                DeviceSyncManager.getInstance().clear();
                lastCommand = encoder.buildCommand1009(getSession());
                CommandChannel.tcpClient.enqueueRequest(1009, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes a string, an int and a string in that order to buildCommand1012.
     */
    public void sendCommand1012(String s, int i, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1012(getSession(), s, i, s1);
                CommandChannel.tcpClient.enqueueRequest(1012, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands its four arrays straight to buildCommand1199. This class checks neither their lengths
     * against each other nor whether any of them is null.
     */
    public void sendCommand1199(String[] strings, int[] ints, int[] ints1, int[] ints2) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1199(getSession(), strings, ints, ints1, ints2);
                CommandChannel.tcpClient.enqueueRequest(1199, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments. buildCommand1008 receives only the session.
     */
    public void sendCommand1008() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1008(getSession());
                CommandChannel.tcpClient.enqueueRequest(1008, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards a string and an int to buildCommand1011. The same string-then-int signature recurs
     * for many codes below, so choosing the wrong sender still compiles.
     */
    public void sendCommand1011(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1011(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1011, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards a string and two ints in declared order to buildCommand1016.
     */
    public void sendCommand1016(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1016(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1016, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The string and int go to buildCommand1076 unchanged, under code 1076.
     */
    public void sendCommand1076(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1076(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1076, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same string-and-int shape as sendCommand1076, but it builds and queues under 1082.
     */
    public void sendCommand1082(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1082(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1082, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints go to buildCommand1073. The two ints share a type, so their order is
     * not checked by the compiler.
     */
    public void sendCommand1073(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1073(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1073, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same parameter list as sendCommand1073, routed to buildCommand1074 and code 1074.
     */
    public void sendCommand1074(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1074(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1074, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same parameter list as sendCommand1073 and sendCommand1074, routed to 1075.
     */
    public void sendCommand1075(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1075(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1075, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes a string, an int and two doubles to buildCommand1072. Both doubles share a type and
     * must be given in the order the builder expects.
     */
    public void sendCommand1072(String s, int i, double d, double d1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1072(getSession(), s, i, d, d1);
                CommandChannel.tcpClient.enqueueRequest(1072, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1083 and are queued as 1083.
     */
    public void sendCommand1083(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1083(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1083, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1084 and are queued as 1084.
     */
    public void sendCommand1084(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1084(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1084, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1085 and are queued as 1085.
     */
    public void sendCommand1085(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1085(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1085, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards a string and three ints in declared order to buildCommand1087.
     */
    public void sendCommand1087(String s, int i, int j, int k) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1087(getSession(), s, i, j, k);
                CommandChannel.tcpClient.enqueueRequest(1087, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards a string and four ints in declared order to buildCommand1088. None of the ints is
     * range-checked here.
     */
    public void sendCommand1088(String s, int i, int j, int k, int l) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1088(getSession(), s, i, j, k, l);
                CommandChannel.tcpClient.enqueueRequest(1088, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints are passed through to buildCommand1089.
     */
    public void sendCommand1089(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1089(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1089, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and three ints are passed through to buildCommand1090, the same shape as
     * sendCommand1087.
     */
    public void sendCommand1090(String s, int i, int j, int k) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1090(getSession(), s, i, j, k);
                CommandChannel.tcpClient.enqueueRequest(1090, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints are passed through to buildCommand1091.
     */
    public void sendCommand1091(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1091(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1091, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints are passed through to buildCommand1092.
     */
    public void sendCommand1092(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1092(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1092, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the int matrix to buildCommand1093 as it is. Row counts and row lengths are not
     * checked in this class, and a null matrix reaches the builder unchanged.
     */
    public void sendCommand1093(String s, int i, int j, int[][] values) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1093(getSession(), s, i, j, values);
                CommandChannel.tcpClient.enqueueRequest(1093, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1094.
     */
    public void sendCommand1094(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1094(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1094, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string, an int and a string go to buildCommand1095, the same shape as sendCommand1012.
     */
    public void sendCommand1095(String s, int i, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1095(getSession(), s, i, s1);
                CommandChannel.tcpClient.enqueueRequest(1095, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1096.
     */
    public void sendCommand1096(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1096(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1096, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1097.
     */
    public void sendCommand1097(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1097(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1097, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments. The session alone feeds buildCommand1029.
     */
    public void sendCommand1029() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1029(getSession());
                CommandChannel.tcpClient.enqueueRequest(1029, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards three strings in declared order to buildCommand1036.
     */
    public void sendCommand1036(String s, String s1, String s2) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1036(getSession(), s, s1, s2);
                CommandChannel.tcpClient.enqueueRequest(1036, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments. The session alone feeds buildCommand1038.
     */
    public void sendCommand1038() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1038(getSession());
                CommandChannel.tcpClient.enqueueRequest(1038, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the android.text.format.Time object to buildCommand1046. Whatever fields the caller
     * has set on it at call time are what the builder sees.
     */
    public void sendCommand1046(Time t) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1046(getSession(), t);
                CommandChannel.tcpClient.enqueueRequest(1046, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same Time-argument shape as sendCommand1046, routed to buildCommand1047 and code 1047.
     */
    public void sendCommand1047(Time t) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1047(getSession(), t);
                CommandChannel.tcpClient.enqueueRequest(1047, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same Time-argument shape as sendCommand1046, routed to buildCommand1048 and code 1048.
     */
    public void sendCommand1048(Time t) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1048(getSession(), t);
                CommandChannel.tcpClient.enqueueRequest(1048, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments. The session alone feeds buildCommand1052.
     */
    public void sendCommand1052() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1052(getSession());
                CommandChannel.tcpClient.enqueueRequest(1052, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single int goes to buildCommand1053 with no range check here.
     */
    public void sendCommand1053(int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1053(getSession(), i);
                CommandChannel.tcpClient.enqueueRequest(1053, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single int goes to buildCommand1054.
     */
    public void sendCommand1054(int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1054(getSession(), i);
                CommandChannel.tcpClient.enqueueRequest(1054, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single int goes to buildCommand1051.
     */
    public void sendCommand1051(int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1051(getSession(), i);
                CommandChannel.tcpClient.enqueueRequest(1051, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1055.
     */
    public void sendCommand1055() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1055(getSession());
                CommandChannel.tcpClient.enqueueRequest(1055, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1056.
     */
    public void sendCommand1056() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1056(getSession());
                CommandChannel.tcpClient.enqueueRequest(1056, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single int goes to buildCommand1057.
     */
    public void sendCommand1057(int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1057(getSession(), i);
                CommandChannel.tcpClient.enqueueRequest(1057, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1050.
     */
    public void sendCommand1050() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1050(getSession());
                CommandChannel.tcpClient.enqueueRequest(1050, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes a Time object to buildCommand1030, the same shape as the 1046 to 1048 senders.
     */
    public void sendCommand1030(Time t) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1030(getSession(), t);
                CommandChannel.tcpClient.enqueueRequest(1030, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1058.
     */
    public void sendCommand1058() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1058(getSession());
                CommandChannel.tcpClient.enqueueRequest(1058, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single int goes to buildCommand1059.
     */
    public void sendCommand1059(int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1059(getSession(), i);
                CommandChannel.tcpClient.enqueueRequest(1059, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1060.
     */
    public void sendCommand1060() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1060(getSession());
                CommandChannel.tcpClient.enqueueRequest(1060, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single double goes to buildCommand1061 unchanged. NaN or infinite values are not filtered
     * here.
     */
    public void sendCommand1061(double d) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1061(getSession(), d);
                CommandChannel.tcpClient.enqueueRequest(1061, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1062.
     */
    public void sendCommand1062() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1062(getSession());
                CommandChannel.tcpClient.enqueueRequest(1062, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the double matrix to buildCommand1063 with no shape or null check in this class.
     */
    public void sendCommand1063(double[][] values) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1063(getSession(), values);
                CommandChannel.tcpClient.enqueueRequest(1063, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1068.
     */
    public void sendCommand1068() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1068(getSession());
                CommandChannel.tcpClient.enqueueRequest(1068, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards four parallel-looking arrays (int, String, double, int) in declared order. Nothing
     * here checks that they have equal lengths.
     */
    public void sendCommand1069(int[] ints, String[] strings, double[] doubles, int[] ints1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1069(getSession(), ints, strings, doubles, ints1);
                CommandChannel.tcpClient.enqueueRequest(1069, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1064.
     */
    public void sendCommand1064() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1064(getSession());
                CommandChannel.tcpClient.enqueueRequest(1064, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards one string and six arrays in declared order to buildCommand1067. The int arrays
     * share a type, so swapping two of them still compiles.
     */
    public void sendCommand1067(String s, int[] ints, int[] ints1, int[] ints2, String[] strings, int[] ints3, int[] ints4) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1067(getSession(), s, ints, ints1, ints2, strings, ints3, ints4);
                CommandChannel.tcpClient.enqueueRequest(1067, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single string goes to buildCommand1065.
     */
    public void sendCommand1065(String s) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1065(getSession(), s);
                CommandChannel.tcpClient.enqueueRequest(1065, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single string goes to buildCommand1066, the same shape as sendCommand1065.
     */
    public void sendCommand1066(String s) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1066(getSession(), s);
                CommandChannel.tcpClient.enqueueRequest(1066, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single int goes to buildCommand1070.
     */
    public void sendCommand1070(int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1070(getSession(), i);
                CommandChannel.tcpClient.enqueueRequest(1070, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string, an int and two doubles go to buildCommand1080, the same shape as sendCommand1072.
     */
    public void sendCommand1080(String s, int i, double d, double d1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1080(getSession(), s, i, d, d1);
                CommandChannel.tcpClient.enqueueRequest(1080, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1081.
     */
    public void sendCommand1081(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1081(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1081, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1098.
     */
    public void sendCommand1098(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1098(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1098, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints go to buildCommand1100.
     */
    public void sendCommand1100(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1100(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1100, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string, an int and two doubles go to buildCommand1099. Note that this sender appears
     * before 1102 and after 1100, so code order is not file order.
     */
    public void sendCommand1099(String s, int i, double d, double d1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1099(getSession(), s, i, d, d1);
                CommandChannel.tcpClient.enqueueRequest(1099, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints go to buildCommand1102.
     */
    public void sendCommand1102(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1102(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1102, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints go to buildCommand1101.
     */
    public void sendCommand1101(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1101(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1101, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints go to buildCommand1103.
     */
    public void sendCommand1103(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1103(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1103, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints go to buildCommand1106.
     */
    public void sendCommand1106(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1106(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1106, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints go to buildCommand1105.
     */
    public void sendCommand1105(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1105(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1105, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints go to buildCommand1107.
     */
    public void sendCommand1107(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1107(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1107, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints go to buildCommand1108.
     */
    public void sendCommand1108(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1108(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1108, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints go to buildCommand1109.
     */
    public void sendCommand1109(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1109(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1109, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints go to buildCommand1113.
     */
    public void sendCommand1113(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1113(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1113, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string, two ints and a trailing string go to buildCommand1114 in declared order.
     */
    public void sendCommand1114(String s, int i, int j, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1114(getSession(), s, i, j, s1);
                CommandChannel.tcpClient.enqueueRequest(1114, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1115.
     */
    public void sendCommand1115(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1115(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1115, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and three ints go to buildCommand1116.
     */
    public void sendCommand1116(String s, int i, int j, int k) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1116(getSession(), s, i, j, k);
                CommandChannel.tcpClient.enqueueRequest(1116, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards nine arguments in declared order to buildCommand1117: a string, five ints, a float,
     * a boolean and a string. The five ints are not distinguished by type.
     */
    public void sendCommand1117(String s, int i, int j, int k, int l, int i1, float f, boolean flag, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1117(getSession(), s, i, j, k, l, i1, f, flag, s1);
                CommandChannel.tcpClient.enqueueRequest(1117, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards fifteen arguments in declared order to buildCommand1120. The int and boolean runs
     * repeat, so a misplaced value of the same type compiles without complaint.
     */
    public void sendCommand1120(String s, int i, int j, int k, int l, boolean flag, int i1, int j1, int
            k1, int l1, boolean flag1, int i2, float f, boolean flag2, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1120(getSession(), s, i, j, k, l, flag, i1, j1, k1, l1, flag1, i2, f, flag2, s1);
                CommandChannel.tcpClient.enqueueRequest(1120, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nine arguments go to buildCommand1118 in declared order. The parameter list is identical to
     * sendCommand1119, so calling the wrong one of the two still compiles.
     */
    public void sendCommand1118(String s, int i, int j, int k, int l, boolean flag, float f, boolean flag1, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1118(getSession(), s, i, j, k, l, flag, f, flag1, s1);
                CommandChannel.tcpClient.enqueueRequest(1118, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same parameter list as sendCommand1118, built by buildCommand1119 and queued under 1119.
     */
    public void sendCommand1119(String s, int i, int j, int k, int l, boolean flag, float f, boolean flag1, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1119(getSession(), s, i, j, k, l, flag, f, flag1, s1);
                CommandChannel.tcpClient.enqueueRequest(1119, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints go to buildCommand1077.
     */
    public void sendCommand1077(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1077(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1077, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string, two ints and a double matrix go to buildCommand1078. The matrix is not checked in
     * this class.
     */
    public void sendCommand1078(String s, int i, int j, double[][] values) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1078(getSession(), s, i, j, values);
                CommandChannel.tcpClient.enqueueRequest(1078, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single int goes to buildCommand1191.
     */
    public void sendCommand1191(int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1191(getSession(), i);
                CommandChannel.tcpClient.enqueueRequest(1191, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1196.
     */
    public void sendCommand1196() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1196(getSession());
                CommandChannel.tcpClient.enqueueRequest(1196, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A boolean then an int go to buildCommand1010. Here the boolean comes first, unlike most
     * senders, where the string or int leads.
     */
    public void sendCommand1010(boolean flag, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1010(getSession(), flag, i);
                CommandChannel.tcpClient.enqueueRequest(1010, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string, an int and a boolean go to buildCommand1143.
     */
    public void sendCommand1143(String str, int i, boolean flag) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1143(getSession(), str, i, flag);
                CommandChannel.tcpClient.enqueueRequest(1143, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Three-argument form for code 1150. Compare sendCommand1150Pair, which drops the second int
     * but queues under the same code.
     */
    public void sendCommand1150(String str, int i, int i2) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1150(getSession(), str, i, i2);
                CommandChannel.tcpClient.enqueueRequest(1150, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds with buildCommand1150Pair from a string and an int, yet queues under 1150, like
     * sendCommand1150. The receiver tells the two apart only by payload content.
     */
    public void sendCommand1150Pair(String str, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1150Pair(getSession(), str, i);
                // The code remains 1150. The Pair suffix only selects the builder.
                CommandChannel.tcpClient.enqueueRequest(1150, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Three-argument form for code 1152, paired with sendCommand1152Pair below.
     */
    public void sendCommand1152(String str, int i, int i2) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1152(getSession(), str, i, i2);
                CommandChannel.tcpClient.enqueueRequest(1152, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses buildCommand1152Pair but queues under 1152, the same code as sendCommand1152.
     */
    public void sendCommand1152Pair(String str, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1152Pair(getSession(), str, i);
                // The Pair suffix changes the builder, not the request code.
                CommandChannel.tcpClient.enqueueRequest(1152, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and three ints go to buildCommand1155.
     */
    public void sendCommand1155(String str, int i, int i2, int i3) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1155(getSession(), str, i, i2, i3);
                CommandChannel.tcpClient.enqueueRequest(1155, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1154.
     */
    public void sendCommand1154(String str, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1154(getSession(), str, i);
                CommandChannel.tcpClient.enqueueRequest(1154, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1156.
     */
    public void sendCommand1156(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1156(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1156, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1157.
     */
    public void sendCommand1157(String str, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1157(getSession(), str, i);
                CommandChannel.tcpClient.enqueueRequest(1157, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1158.
     */
    public void sendCommand1158() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1158(getSession());
                CommandChannel.tcpClient.enqueueRequest(1158, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two ints go to buildCommand1159 in declared order. Both share a type, so the compiler does
     * not catch them swapped.
     */
    public void sendCommand1159(int id, int delay) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1159(getSession(), id, delay);
                CommandChannel.tcpClient.enqueueRequest(1159, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nine arguments go to buildCommand1160 in declared order, including a string array and an int
     * array. Their lengths are not compared in this class.
     */
    public void sendCommand1160(String str, int i, String[] strings, int[] ints, int i2, int i3, boolean
            flag, String str2, int i4) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1160(getSession(), str, i, strings, ints, i2, i3, flag, str2, i4);
                CommandChannel.tcpClient.enqueueRequest(1160, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares its first seven parameter types with sendCommand1160 but ends with one string instead
     * of a string and an int. It is built by buildCommand1161.
     */
    public void sendCommand1161(String str, int i, String[] strings, int[] ints, int i2, int i3, boolean
            flag, String value) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1161(getSession(), str, i, strings, ints, i2, i3, flag, value);
                CommandChannel.tcpClient.enqueueRequest(1161, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string, an int and a boolean go to buildCommand1122, the same shape as sendCommand1143.
     */
    public void sendCommand1122(String s, int i, boolean flag) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1122(getSession(), s, i, flag);
                CommandChannel.tcpClient.enqueueRequest(1122, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same string, int and boolean shape as sendCommand1122, routed to 1132.
     */
    public void sendCommand1132(String s, int i, boolean flag) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1132(getSession(), s, i, flag);
                CommandChannel.tcpClient.enqueueRequest(1132, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1123.
     */
    public void sendCommand1123(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1123(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1123, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1144.
     */
    public void sendCommand1144(String str, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1144(getSession(), str, i);
                CommandChannel.tcpClient.enqueueRequest(1144, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and three ints go to buildCommand1145.
     */
    public void sendCommand1145(String s, int i, int i2, int i3) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1145(getSession(), s, i, i2, i3);
                CommandChannel.tcpClient.enqueueRequest(1145, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nine arguments go to buildCommand1147. The list matches sendCommand1148, 1127 and 1128
     * exactly, so only the method name selects the code.
     */
    public void sendCommand1147(String str, int i, int i2, int i3, boolean flag, boolean flag2, float f, boolean flag3, String value) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1147(getSession(), str, i, i2, i3, flag, flag2, f, flag3, value);
                CommandChannel.tcpClient.enqueueRequest(1147, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Identical parameter list to sendCommand1147, routed to buildCommand1148 and code 1148.
     */
    public void sendCommand1148(String str, int i, int i2, int i3, boolean flag, boolean flag2, float f, boolean flag3, String value) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1148(getSession(), str, i, i2, i3, flag, flag2, f, flag3, value);
                CommandChannel.tcpClient.enqueueRequest(1148, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Eight arguments go to buildCommand1146. The list matches sendCommand1126 and
     * sendCommand1136.
     */
    public void sendCommand1146(String s, int i, int j, int k, boolean flag, float f, boolean flag1, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1146(getSession(), s, i, j, k, flag, f, flag1, s1);
                CommandChannel.tcpClient.enqueueRequest(1146, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Thirteen arguments go to buildCommand1149 in declared order. The list matches
     * sendCommand1129 and sendCommand1139, which differ only in the code used.
     */
    public void sendCommand1149(String str, int i, int i2, int i3, boolean flag, boolean flag2, int i4, int i5, boolean flag3, boolean flag4, float f, boolean flag5, String value) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1149(getSession(), str, i, i2, i3, flag, flag2, i4, i5, flag3, flag4, f, flag5, value);
                CommandChannel.tcpClient.enqueueRequest(1149, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Identical parameter list to sendCommand1147, built by buildCommand1127 and queued under
     * 1127.
     */
    public void sendCommand1127(String str, int i, int i2, int i3, boolean flag, boolean flag2, float f, boolean flag3, String value) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1127(getSession(), str, i, i2, i3, flag, flag2, f, flag3, value);
                CommandChannel.tcpClient.enqueueRequest(1127, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nine arguments in the same type order as sendCommand1127, routed to buildCommand1137 and
     * code 1137.
     */
    public void sendCommand1137(String s, int i, int j, int k, boolean flag, boolean flag1, float f, boolean flag2, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1137(getSession(), s, i, j, k, flag, flag1, f, flag2, s1);
                CommandChannel.tcpClient.enqueueRequest(1137, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Identical parameter list to sendCommand1127, routed to 1128.
     */
    public void sendCommand1128(String str, int i, int i2, int i3, boolean flag, boolean flag2, float f, boolean flag3, String value) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1128(getSession(), str, i, i2, i3, flag, flag2, f, flag3, value);
                CommandChannel.tcpClient.enqueueRequest(1128, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Identical parameter types to sendCommand1137, routed to buildCommand1138 and code 1138.
     */
    public void sendCommand1138(String s, int i, int j, int k, boolean flag, boolean flag1, float f, boolean flag2, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1138(getSession(), s, i, j, k, flag, flag1, f, flag2, s1);
                CommandChannel.tcpClient.enqueueRequest(1138, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1124.
     */
    public void sendCommand1124(String s, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1124(getSession(), s, i);
                CommandChannel.tcpClient.enqueueRequest(1124, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1134.
     */
    public void sendCommand1134(String str, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1134(getSession(), str, i);
                CommandChannel.tcpClient.enqueueRequest(1134, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and three ints go to buildCommand1125.
     */
    public void sendCommand1125(String str, int i, int i2, int i3) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1125(getSession(), str, i, i2, i3);
                CommandChannel.tcpClient.enqueueRequest(1125, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same string-and-three-ints shape as sendCommand1125, routed to 1135.
     */
    public void sendCommand1135(String str, int i, int i2, int i3) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1135(getSession(), str, i, i2, i3);
                CommandChannel.tcpClient.enqueueRequest(1135, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and two ints go to buildCommand1162.
     */
    public void sendCommand1162(String s, int i, int j) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1162(getSession(), s, i, j);
                CommandChannel.tcpClient.enqueueRequest(1162, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1163.
     */
    public void sendCommand1163(String str, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1163(getSession(), str, i);
                CommandChannel.tcpClient.enqueueRequest(1163, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Eight arguments go to buildCommand1126, the same type order as sendCommand1146 and
     * sendCommand1136.
     */
    public void sendCommand1126(String s, int i, int j, int k, boolean flag, float f, boolean flag1, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1126(getSession(), s, i, j, k, flag, f, flag1, s1);
                CommandChannel.tcpClient.enqueueRequest(1126, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Identical parameter types to sendCommand1126, routed to buildCommand1136 and code 1136.
     */
    public void sendCommand1136(String s, int i, int j, int k, boolean flag, float f, boolean flag1, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1136(getSession(), s, i, j, k, flag, f, flag1, s1);
                CommandChannel.tcpClient.enqueueRequest(1136, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Thirteen arguments go to buildCommand1129, the same type order as sendCommand1149 and
     * sendCommand1139.
     */
    public void sendCommand1129(String str, int i, int i2, int i3, boolean flag, boolean flag2, int i4, int i5, boolean flag3, boolean flag4, float f, boolean flag5, String value) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1129(getSession(), str, i, i2, i3, flag, flag2, i4, i5, flag3, flag4, f, flag5, value);
                CommandChannel.tcpClient.enqueueRequest(1129, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Identical parameter types to sendCommand1129, routed to buildCommand1139 and code 1139.
     */
    public void sendCommand1139(String s, int i, int j, int k, boolean flag, boolean flag1, int i1, int j1, boolean flag2, boolean flag3, float f, boolean flag4, String s1) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1139(getSession(), s, i, j, k, flag, flag1, i1, j1, flag2, flag3, f, flag4, s1);
                CommandChannel.tcpClient.enqueueRequest(1139, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1130.
     */
    public void sendCommand1130(String str, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1130(getSession(), str, i);
                CommandChannel.tcpClient.enqueueRequest(1130, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and an int go to buildCommand1140.
     */
    public void sendCommand1140(String str, int i) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1140(getSession(), str, i);
                CommandChannel.tcpClient.enqueueRequest(1140, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1178.
     */
    public void sendCommand1178() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1178(getSession());
                CommandChannel.tcpClient.enqueueRequest(1178, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1179.
     */
    public void sendCommand1179() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1179(getSession());
                CommandChannel.tcpClient.enqueueRequest(1179, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1177.
     */
    public void sendCommand1177() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1177(getSession());
                CommandChannel.tcpClient.enqueueRequest(1177, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and three ints go to buildCommand1176.
     */
    public void sendCommand1176(String str, int i, int i2, int i3) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1176(getSession(), str, i, i2, i3);
                CommandChannel.tcpClient.enqueueRequest(1176, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1181.
     */
    public void sendCommand1181() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1181(getSession());
                CommandChannel.tcpClient.enqueueRequest(1181, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two ints go to buildCommand1182 in declared order.
     */
    public void sendCommand1182(int i, int i2) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1182(getSession(), i, i2);
                CommandChannel.tcpClient.enqueueRequest(1182, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Six arguments go to buildCommand1183 in declared order: two ints, a boolean, a float, a
     * boolean and a string. The types, not the parameter names, are what the builder receives.
     */
    public void sendCommand1183(int id, int enabled, boolean status, float lastDataIdx, boolean time, String value) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1183(getSession(), id, enabled, status, lastDataIdx, time, value);
                CommandChannel.tcpClient.enqueueRequest(1183, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Eleven arguments go to buildCommand1186 in declared order. The ints and booleans repeat, so
     * a misordered call of the same type compiles.
     */
    public void sendCommand1186(int id, int source1, boolean enable1, boolean parity1, int threshold1, int slope1, boolean autoTrigger, boolean isEqual1, float selfLevel, boolean enableHysteresis, String value) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1186(getSession(), id, source1, enable1, parity1, threshold1, slope1, autoTrigger, isEqual1, selfLevel, enableHysteresis, value);
                CommandChannel.tcpClient.enqueueRequest(1186, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seven arguments go to buildCommand1184. The parameter list is identical to sendCommand1185,
     * so only the method name selects the code.
     */
    public void sendCommand1184(int t, int mode, boolean condition, boolean state, float value, boolean flag, String buffer) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1184(getSession(), t, mode, condition, state, value, flag, buffer);
                CommandChannel.tcpClient.enqueueRequest(1184, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Identical parameter list to sendCommand1184, built by buildCommand1185 and queued under
     * 1185.
     */
    public void sendCommand1185(int t, int mode, boolean condition, boolean state, float value, boolean flag, String buffer) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1185(getSession(), t, mode, condition, state, value, flag, buffer);
                CommandChannel.tcpClient.enqueueRequest(1185, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An int followed by seven strings go to buildCommand1200 in declared order. Seven same-typed
     * strings leave ordering entirely to the caller.
     */
    public void sendCommand1200(int t, String name, String data, String value, String detail, String note, String tag, String extra) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1200(getSession(), t, name, data, value, detail, note, tag, extra);
                CommandChannel.tcpClient.enqueueRequest(1200, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Here the string comes before the ints, unlike sendCommand1200, which starts with an int. The
     * four values reach buildCommand1201 in declared order.
     */
    public void sendCommand1201(String name, int t, int value, String data) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1201(getSession(), name, t, value, data);
                CommandChannel.tcpClient.enqueueRequest(1201, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two ints go to buildCommand1206. sendCommand1210 and sendCommand1215 share this shape.
     */
    public void sendCommand1206(int t, int value) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1206(getSession(), t, value);
                CommandChannel.tcpClient.enqueueRequest(1206, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string and three ints go to buildCommand1207 in declared order.
     */
    public void sendCommand1207(String name, int group, int value, int data) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1207(getSession(), name, group, value, data);
                CommandChannel.tcpClient.enqueueRequest(1207, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two ints go to buildCommand1210, the same shape as sendCommand1206.
     */
    public void sendCommand1210(int t, int value) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1210(getSession(), t, value);
                CommandChannel.tcpClient.enqueueRequest(1210, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1211.
     */
    public void sendCommand1211() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1211(getSession());
                CommandChannel.tcpClient.enqueueRequest(1211, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A string, three ints, a string and a string matrix go to buildCommand1212. The matrix is not
     * checked here for null or shape.
     */
    public void sendCommand1212(String name, int data, int value, int extra, String detail, String[][] group) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1212(getSession(), name, data, value, extra, detail, group);
                CommandChannel.tcpClient.enqueueRequest(1212, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Eighteen arguments go to buildCommand1213 in declared order. Eight of them are arrays whose
     * lengths are not compared in this class.
     */
    public void sendCommand1213(String[] name, int[] result, String[] value, String[] detail, String[] extra, int[] count, String[] time, int[] ids, int param, String id, int index, int status, int flags, String errorCode, boolean loop, float delayTime, boolean enabled, String note) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1213(getSession(), name, result, value, detail, extra, count, time, ids, param, id, index, status, flags, errorCode, loop, delayTime, enabled, note);
                CommandChannel.tcpClient.enqueueRequest(1213, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same eighteen parameters as sendCommand1213 plus a trailing long. All are passed in order to
     * buildCommand1216 and queued under 1216.
     */
    public void sendCommand1216(String[] name, int[] result, String[] value, String[] detail, String[] extra, int[] count, String[] time, int[] ids, int param, String id, int index, int status, int flags, String errorCode, boolean loop, float delayTime, boolean enabled, String note, long timestamp) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1216(getSession(), name, result, value, detail, extra, count, time, ids, param, id, index, status, flags, errorCode, loop, delayTime, enabled, note, timestamp);
                CommandChannel.tcpClient.enqueueRequest(1216, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments and queues under 1214.
     */
    public void sendCommand1214() {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1214(getSession());
                CommandChannel.tcpClient.enqueueRequest(1214, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two ints go to buildCommand1215, the same shape as sendCommand1206 and sendCommand1210.
     */
    public void sendCommand1215(int t, int value) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1215(getSession(), t, value);
                CommandChannel.tcpClient.enqueueRequest(1215, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A long and a boolean go to buildCommand1217. The full 64-bit value is passed on, with no
     * narrowing in this class.
     */
    public void sendCommand1217(long value, boolean flag) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1217(getSession(), value, flag);
                CommandChannel.tcpClient.enqueueRequest(1217, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single long goes to buildCommand1218 unchanged, like the long in sendCommand1217 but
     * without the boolean.
     */
    public void sendCommand1218(long value) {
        if (null != getSession()) {
            try {
                lastCommand = encoder.buildCommand1218(getSession(), value);
                CommandChannel.tcpClient.enqueueRequest(1218, lastCommand, getSession());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}

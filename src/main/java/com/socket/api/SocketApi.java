/*
 * Turns app actions into gateway request text, and gateway replies into flat maps. Every framed
 * builder goes through frame, which calls request to build the JSON object from alternating key,
 * value arguments and then wraps it in the STX and ETX characters. The HTTP builders call request
 * directly and return the bare JSON. Schedule builders pass local week masks and minutes through
 * utcWeeks and utcMinute, which negate the TimeZoneUtil offset, while parseTimedResponse applies
 * the same offset forward on the way back. parseResponse strips the frame, converts the org.json
 * tree into plain maps and lists through plain, and then flattens "response" and "epList" so that
 * one map shape serves every reply.
 */
package com.socket.api;

import android.text.format.Time;

import com.app.owon.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds every request the app sends to its home gateway and parses every reply.
 *
 * Request: one JSON object framed by 0x02 (STX) before and 0x03 (ETX) after,
 * {"type": family, "command": name, "session": session, "sequence": N, "argument": {named arguments}}.
 * N is the number in the builder's name (buildCommand1012 sends 1012, buildLoginJson 1017); the
 * Pair/Quad builders stamp the reply code their callers wait for (1150Pair 1151, 1152Pair 1153,
 * 1195Quad 1197). "command" is unique per builder. "session" is the session the caller passes, ""
 * where there is none. Builders return the framed text; TcpClient and ServerClient write it as is.
 * The HTTP bodies (servlets) are the same object without the frame, type "server".
 *
 * Reply: the same framing, {"sequence": N echoed, "result": boolean, "description": text,
 * "response": {fields}}. Pushes carry no sequence but "type" "update" or "warning" and the
 * "command" that TcpClient.handleMessage routes. parseResponse lifts the fields of "response" to the
 * top level so BeanConverter fills the beans by property name (= JSON key); a device list ("epList":
 * [{ieee, ep, name, ...}, ...]) becomes parallel lists, one per key. Schedule replies keep times as
 * UTC minutes of the day; parseTimedResponse turns them into local times, and the schedule builders
 * turn local times back into UTC.
 */
public class SocketApi {
    /**
     * Start-of-frame character. It is declared as a char so that indexOf searches for that single
     * character, and so that STX plus a String concatenates as text instead of adding numbers.
     */
    private static final char STX = 2;
    /**
     * End-of-frame character. parseResponse looks for its last occurrence, so everything between
     * the first STX and the last ETX is parsed as one JSON object.
     */
    private static final char ETX = 3;

    // ===== parsing =====

    /** The reply as a map: "response" fields lifted to the top level, epList as parallel lists. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> parseResponse(String content) throws JSONException {
        // When there is no STX, indexOf returns -1, so start becomes 0 and parsing begins at the
        // first character. When there is one, start points just past it.
        int start = content.indexOf(STX) + 1;
        // If no ETX comes at or after start, including when there is none and end is -1, the next
        // line parses up to the end of the text instead. Example: STX at index 0 and ETX at index
        // 9 in a 10-character reply give start 1 and end 9, and the eight characters between them
        // are parsed.
        int end = content.lastIndexOf(ETX);
        // new JSONObject throws JSONException when the text is not a JSON object. The cast holds
        // because plain always returns a Map for a JSONObject.
        Map<String, Object> map = (Map<String, Object>) plain(new JSONObject(content.substring(start, end < start ? content.length() : end)));
        // The "response" key is removed so it does not remain in the result map. A response that
        // is not an object, such as an array or JSON null, is dropped rather than lifted.
        Object response = map.remove("response");
        if (response instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) response).entrySet()) {
                // Envelope keys win. A response field with the same name as a top-level key, such
                // as sequence, result or description, is skipped, so the envelope values stay
                // intact.
                if (!map.containsKey(e.getKey())) map.put(e.getKey(), e.getValue());
            }
        }
        // epList is read after lifting, so it is handled whether it sat at the top level or inside
        // "response"; a top-level one wins because lifting skips keys that already exist. The key
        // is removed here, so callers never see the original row list.
        Object rows = map.remove("epList");
        if (rows instanceof List) {
            List<Object> list = (List<Object>) rows;
            // Holds one column per key seen in any row, filled in below.
            Map<String, List<Object>> columns = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                for (Map.Entry<String, Object> e : ((Map<String, Object>) list.get(i)).entrySet()) {
                    // Each new column starts as list.size() nulls, so every column has one slot
                    // per row. A row that lacks a key leaves null at its index, and the indexes of
                    // all columns stay aligned.
                    if (!columns.containsKey(e.getKey())) columns.put(e.getKey(), new ArrayList<>(Collections.nCopies(list.size(), null)));
                    // Example: the rows {ieee:"a", ep:1} and {ieee:"b", name:"x"} give ieee [a,
                    // b], ep [1, null] and name [null, x]. A row that is not a JSON object fails
                    // the cast with ClassCastException.
                    columns.get(e.getKey()).set(i, e.getValue());
                }
            }
            // A column overwrites any top-level key of the same name. An empty epList adds no keys
            // at all, so callers must allow for the columns being absent.
            map.putAll(columns);
        }
        // The map is a fresh HashMap built by plain, so callers may change it freely.
        return map;
    }

    /**
     * parseResponse for schedule replies: every row of "value" is {weeks, minute of day, ...} in
     * UTC and is turned into local time (timezone hours, one more with dst).
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> parseTimedResponse(String content, float timezone, boolean dst, String area) throws JSONException {
        // Framing, lifting and epList flattening are the same as for any other reply. Only the
        // "value" rows are changed afterwards.
        Map<String, Object> map = parseResponse(content);
        // The offset is computed once and applied forward (UTC to local) to every row; the request
        // builders use the negated value.
        int offset = TimeZoneUtil.offsetMinutes(timezone, dst);
        // If "value" is missing or is not a list, the map is returned unchanged.
        if (map.get("value") instanceof List) {
            for (Object row : (List<Object>) map.get("value")) {
                // Each row must be a JSON array whose first two elements are numbers; otherwise a
                // ClassCastException is thrown. Rows are ArrayLists made by plain, so set works on
                // them.
                List<Object> r = (List<Object>) row;
                int minute = ((Number) r.get(1)).intValue();
                // The week mask is shifted before the minute is overwritten, because shiftWeeks
                // needs the original UTC minute together with the offset. Swapping this line with
                // the next would feed it the minute that was already shifted.
                r.set(0, TimeZoneUtil.shiftWeeks(((Number) r.get(0)).intValue(), minute, offset));
                // Elements from index 2 onward, such as the on/off state, are left as they are.
                r.set(1, TimeZoneUtil.shiftMinute(minute, offset));
            }
        }
        return map;
    }

    /**
     * Recursively converts an org.json value into plain Java: JSONObject becomes a HashMap, so key
     * order is not kept, and JSONArray becomes an ArrayList, converted element by element. JSON
     * null becomes Java null, and strings, numbers and booleans pass through unchanged.
     */
    private static Object plain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // o.get does not throw here, because the key comes from the object's own key
                // iterator.
                map.put(key, plain(o.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) list.add(plain(a.get(i)));
            return list;
        }
        // Mapping the JSONObject.NULL sentinel to Java null lets callers test with == null and
        // instanceof, instead of comparing against the sentinel.
        return value == JSONObject.NULL ? null : value;
    }

    // ===== request helpers =====

    /** {type, command, session, sequence, argument}; args are key, value pairs (arrays allowed). */
    private static JSONObject request(String type, String command, String session, int sequence, Object... args) throws JSONException {
        // The argument object is always created, so a command with no arguments still sends
        // "argument": {}.
        JSONObject argument = new JSONObject();
        // Walks args two at a time: an even index holds a key, cast to String, and the next index
        // holds its value. An odd count throws ArrayIndexOutOfBoundsException, and a key that is
        // not a String throws ClassCastException. JSONObject.wrap turns Java arrays (including
        // int[][] and double[][]), collections and maps into JSONArray and JSONObject, so callers
        // can pass them directly.
        for (int i = 0; i < args.length; i += 2) argument.put((String) args[i], JSONObject.wrap(args[i + 1]));
        // All five envelope keys are set on every request. The sequence is the caller's fixed
        // number, not a counter, so every request from a given builder carries the same sequence.
        return new JSONObject().put("type", type).put("command", command).put("session", session).put("sequence", sequence).put("argument", argument);
    }

    /** The request framed by STX and ETX, as written to the gateway. */
    private static String frame(String type, String command, String session, int sequence, Object... args) throws JSONException {
        // Because the middle operand is a String, both char constants are appended as single
        // characters rather than summed as integers.
        return STX + request(type, command, session, sequence, args).toString() + ETX;
    }

    /** Gateway seconds since 2000-01-01 of the Time's fields. */
    private static long seconds(Time t) {
        // The Time fields are passed exactly as the Time object stores them;
        // android.text.format.Time keeps month as 0 to 11. How they become gateway seconds is
        // decided by TimeUtil.fieldsToEpochSeconds.
        return TimeUtil.fieldsToEpochSeconds(t.year, t.month, t.monthDay, t.hour, t.minute, t.second);
    }

    /** UTC week mask of a local (weeks, minute). */
    private static int utcWeeks(int weeks, int minute, float timezone, boolean dst) {
        // The offset is negated because this maps local to UTC, the reverse of parseTimedResponse.
        // The local minute goes in alongside the mask, so callers pass the same local time both
        // here and to utcMinute.
        return TimeZoneUtil.shiftWeeks(weeks, minute, -TimeZoneUtil.offsetMinutes(timezone, dst));
    }

    /** UTC minute of the day of a local one. */
    private static int utcMinute(int minute, float timezone, boolean dst) {
        // With the class rule of timezone hours plus one for dst, timezone 8 with dst gives a
        // shift of -540 minutes and timezone -5 without dst gives +300. Any wrap into the
        // neighbouring day is left to TimeZoneUtil.shiftMinute.
        return TimeZoneUtil.shiftMinute(minute, -TimeZoneUtil.offsetMinutes(timezone, dst));
    }

    /** Schedule add (1126/1136/1146): a local (weeks, time) sent as UTC with its on/off state. */
    private static String scheduleAdd(String type, String command, int sequence, String session, String ieee, int ep, int weeks, int time, boolean state,
                                      float timezone, boolean dst) throws JSONException {
        // The mask and the minute are both converted from the same local time, and state is sent
        // unchanged. It is shared by the plug, track plug and light add commands, so a change here
        // affects all three.
        return frame(type, command, session, sequence, "ieee", ieee, "ep", ep, "weeks", utcWeeks(weeks, time, timezone, dst),
                "time", utcMinute(time, timezone, dst), "state", state);
    }

    /** Schedule row delete/enable (1127/1128 ...): the row's (weeks, time, state, enable). */
    private static String scheduleRow(String type, String command, int sequence, String session, String ieee, int ep, int weeks, int time, boolean state,
                                      boolean enable, float timezone, boolean dst) throws JSONException {
        // Identifies an existing row by its converted fields. A row that parseTimedResponse turned
        // into local time can therefore be passed back exactly as displayed, and it arrives as the
        // UTC values the gateway stores.
        return frame(type, command, session, sequence, "ieee", ieee, "ep", ep, "weeks", utcWeeks(weeks, time, timezone, dst),
                "time", utcMinute(time, timezone, dst), "state", state, "enable", enable);
    }

    /** Schedule edit (1129/1139/1149): the old row and the new one. */
    private static String scheduleEdit(String type, String command, int sequence, String session, String ieee, int ep, int weeks, int time, boolean state,
                                       boolean enable, int newWeeks, int newTime, boolean newState, boolean newEnable, float timezone, boolean dst) throws JSONException {
        // The old row and the new row are each converted with their own local minute. Moving a
        // schedule across midnight can therefore shift newWeeks differently from weeks.
        return frame(type, command, session, sequence, "ieee", ieee, "ep", ep, "weeks", utcWeeks(weeks, time, timezone, dst),
                "time", utcMinute(time, timezone, dst), "state", state, "enable", enable, "newWeeks", utcWeeks(newWeeks, newTime, timezone, dst),
                "newTime", utcMinute(newTime, timezone, dst), "newState", newState, "newEnable", newEnable);
    }

    // ===== session and transport =====

    public String buildLoginJson(String user, String password) throws JSONException {
        // The session is "" because there is none before login. Credentials are sent in the
        // argument object as given.
        return frame("system", "login", "", 1017, "user", user, "password", password);
    }

    public String buildLogoutJson(String session) throws JSONException {
        // Sends no arguments; the session to end is carried in the envelope only.
        return frame("system", "logout", session, 1018);
    }

    public String buildHeartbeatJson(String session) throws JSONException {
        // Keep-alive with no arguments. Its sequence, 1023, is also used by buildCloudHeartbeat.
        return frame("system", "heartbeat", session, 1023);
    }

    public String buildCloudHeartbeat(String session, String mac) throws JSONException {
        // Same sequence as buildHeartbeatJson, with the gateway MAC added as an argument.
        return frame("system", "cloudHeartbeat", session, 1023, "mac", mac);
    }

    /** UDP search; UdpServer files every answer under 70000. */
    public String buildUdpSearch(String localIp, String port) throws JSONException {
        // 70000 lies outside the four-digit command numbers, so search answers get their own slot.
        // The session is "" because searching comes before any login. The port is passed as a
        // String and sent as a JSON string.
        return frame("system", "search", "", 70000, "ip", localIp, "port", port);
    }

    /** Asks the cloud whether the gateway MAC is registered; reply {username, password}. */
    public String buildCommand1198(String mac) throws JSONException {
        // Sent without a session, because it is asked before any gateway account is known.
        return frame("system", "registerQuery", "", 1198, "mac", mac);
    }

    /** Test command of TestActivity. */
    public String createSessionRequest(String session) throws JSONException {
        // Sends no arguments; only the caller's session and sequence 1192 identify it.
        return frame("system", "session", session, 1192);
    }

    // ===== HTTP bodies (servlets, not framed) =====

    public String buildActionRecordRequest(String user, String password, int type, int page, int pageSize, long startUtc, long endUtc, int active,
                                           int astatus) throws JSONException {
        // Servlet bodies carry sequence 0 and session "", and the credentials travel in the body
        // on each call. startUtc and endUtc are longs sent exactly as the caller computed them.
        return request("server", "actionRecord", "", 0, "user", user, "password", password, "type", type, "page", page, "pageSize", pageSize,
                "startUtc", startUtc, "endUtc", endUtc, "active", active, "astatus", astatus).toString();
    }

    public String buildLogDeviceRequest(String user, String password) throws JSONException {
        // Sends only the account credentials; no paging or time range.
        return request("server", "logDevice", "", 0, "user", user, "password", password).toString();
    }

    /** ieeeEps: {"ieee", "ep"} of the devices asked for; -1 in a filter means any. */
    public String buildAlarmRecordRequest(String user, String password, int type, int page, int pageSize, long startUtc, long endUtc,
                                          List<Map<String, Object>> ieeeEps, int alarm, int zoneType, int astatus, int status) throws JSONException {
        // The ieeeEps list goes out under the key "rieees". Through JSONObject.wrap, each map in
        // it becomes a JSON object inside a JSON array.
        return request("server", "alarmRecord", "", 0, "user", user, "password", password, "type", type, "page", page, "pageSize", pageSize,
                "startUtc", startUtc, "endUtc", endUtc, "rieees", ieeeEps, "alarm", alarm, "zoneType", zoneType, "astatus", astatus,
                "status", status).toString();
    }

    public String buildPushToken(String session, String mac, String token) throws JSONException {
        // The only servlet body that carries the caller's session; the token is sent together with
        // the gateway MAC.
        return request("server", "pushToken", session, 0, "mac", mac, "token", token).toString();
    }

    public String buildEnergyRequest(String user, String password, String ieee, int ep, float timezone, long startUtc, long endUtc, int line)
            throws JSONException {
        // timezone is sent as a float next to the raw start and end times; this builder does no
        // conversion of its own.
        return request("server", "energy", "", 0, "user", user, "password", password, "ieee", ieee, "ep", ep, "timezone", timezone,
                "startUtc", startUtc, "endUtc", endUtc, "line", line).toString();
    }

    // ===== system: Wi-Fi, time zone, cloud registration, firmware =====

    public String buildCommand1002(String session, String ssid, String password) throws JSONException {
        // Sends the Wi-Fi network name and its password as plain argument strings.
        return frame("system", "setWifi", session, 1002, "ssid", ssid, "password", password);
    }

    public String buildCommand1024(String session, float timezone, boolean dst, String area) throws JSONException {
        // Sends the same timezone and dst values that the schedule builders take as parameters,
        // plus the area string.
        return frame("system", "setTimezone", session, 1024, "timezone", timezone, "dst", dst, "area", area);
    }

    public String buildCommand1025(String session) throws JSONException {
        // Reads back the zone settings and takes no arguments.
        return frame("system", "timezone", session, 1025);
    }

    public String buildCommand1191(String session, int step) throws JSONException {
        // Sends a single integer step.
        return frame("system", "registerStep", session, 1191, "step", step);
    }

    public String buildCommand1193(String session, String host, String ip, String port, String sslPort) throws JSONException {
        // Both ports are passed as Strings, so they are sent as JSON strings, not numbers.
        return frame("system", "setCloudServer", session, 1193, "host", host, "ip", ip, "port", port, "sslPort", sslPort);
    }

    public String buildCommand1195(String session, String user, String password) throws JSONException {
        // Registration carries the account name and password. The password change lives in
        // buildCommand1195Quad under a different command and sequence.
        return frame("system", "register", session, 1195, "user", user, "password", password);
    }

    /** Password change, answered with 1197. */
    public String buildCommand1195Quad(String session, String mac, String user, String oldPassword, String newPassword) throws JSONException {
        // Stamped 1197 rather than 1195, so its reply matches the code this request is waiting
        // for. The MAC and the old and new passwords all travel in one argument object.
        return frame("system", "changePassword", session, 1197, "mac", mac, "user", user, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public String buildCommand1196(String session) throws JSONException {
        // Asks for registration details and takes no arguments.
        return frame("system", "registerInfo", session, 1196);
    }

    public String buildCommand1200(String session, int x3New, String verX3, String verZB, String urlX3, String urlZB, String verifyX3, String verifyZB,
                                   String hwModel) throws JSONException {
        // Gateway and radio firmware each get their own version, URL and verify string, while
        // x3New is an integer flag sent as given.
        return frame("system", "upgrade", session, 1200, "x3New", x3New, "verX3", verX3, "verZB", verZB, "urlX3", urlX3, "urlZB", urlZB,
                "verifyX3", verifyX3, "verifyZB", verifyZB, "hwModel", hwModel);
    }

    // ===== zigbee: network and devices =====

    public String buildCommand1008(String session) throws JSONException {
        // A network query with no arguments.
        return frame("zigbee", "network", session, 1008);
    }

    /** Device list, answered in pages of {total, length, epList}. */
    public String buildCommand1009(String session) throws JSONException {
        // A list spread over several pages arrives as several replies. parseResponse turns each
        // page's epList into columns separately, so callers have to join the pages themselves.
        return frame("zigbee", "deviceList", session, 1009);
    }

    public String buildCommand1010(String session, boolean enable, int seconds) throws JSONException {
        // One request both opens and closes joining: enable decides which, and seconds gives the
        // duration.
        return frame("zigbee", "permitJoin", session, 1010, "enable", enable, "seconds", seconds);
    }

    public String buildCommand1011(String session, String ieee, int ep) throws JSONException {
        // The target is picked by the ieee string and the endpoint number.
        return frame("zigbee", "delete", session, 1011, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1012(String session, String ieee, int ep, String name) throws JSONException {
        // The new name is sent as given; there is no length or character check here.
        return frame("zigbee", "rename", session, 1012, "ieee", ieee, "ep", ep, "name", name);
    }

    public String buildCommand1016(String session, String ieee, int ep, int seconds) throws JSONException {
        // seconds is sent as given.
        return frame("zigbee", "identify", session, 1016, "ieee", ieee, "ep", ep, "seconds", seconds);
    }

    public String buildCommand1162(String session, String ieee, int ep, int value) throws JSONException {
        // Sends a single integer value for the device at ieee and ep.
        return frame("zigbee", "device1162", session, 1162, "ieee", ieee, "ep", ep, "value", value);
    }

    public String buildCommand1163(String session, String ieee, int ep) throws JSONException {
        // Carries only the target device.
        return frame("zigbee", "device1163", session, 1163, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1199(String session, String[] ieee, int[] ep, int[] deviceType, int[] iasZone) throws JSONException {
        // The four arrays are parallel: element i of each describes one device. Their lengths are
        // not checked here, and each becomes a JSON array in the same order.
        return frame("zigbee", "enroll", session, 1199, "ieee", ieee, "ep", ep, "deviceType", deviceType, "iasZone", iasZone);
    }

    // ===== energy: meter, budget, usage, messages, tariffs =====

    public String buildCommand1026(String session) throws JSONException {
        // Live meter reading; takes no arguments.
        return frame("energy", "realtime", session, 1026);
    }

    public String buildCommand1029(String session) throws JSONException {
        // Takes no arguments, like 1026.
        return frame("energy", "realtimePoints", session, 1029);
    }

    /** Price now; t is sent as gateway seconds since 2000. */
    public String buildCommand1030(String session, Time t) throws JSONException {
        // seconds(t) returns a long, so the time is sent as an integer count of gateway seconds.
        return frame("energy", "price", session, 1030, "time", seconds(t));
    }

    public String buildCommand1036(String session, String power, String cost, String co2) throws JSONException {
        // The three budget limits are passed as Strings and sent as JSON strings.
        return frame("energy", "setBudget", session, 1036, "power", power, "cost", cost, "co2", co2);
    }

    public String buildCommand1038(String session) throws JSONException {
        return frame("energy", "budget", session, 1038);
    }

    public String buildCommand1046(String session, Time t) throws JSONException {
        // Day, month and year usage (1046 to 1048) all send the same seconds(t) value; which
        // period is meant is set only by the command name.
        return frame("energy", "usageDay", session, 1046, "time", seconds(t));
    }

    public String buildCommand1047(String session, Time t) throws JSONException {
        return frame("energy", "usageMonth", session, 1047, "time", seconds(t));
    }

    public String buildCommand1048(String session, Time t) throws JSONException {
        return frame("energy", "usageYear", session, 1048, "time", seconds(t));
    }

    public String buildCommand1050(String session) throws JSONException {
        // Lists the available history years and takes no arguments.
        return frame("energy", "historyYear", session, 1050);
    }

    public String buildCommand1051(String session, int index) throws JSONException {
        // index chooses the entry to read and is sent unchanged.
        return frame("energy", "history", session, 1051, "index", index);
    }

    public String buildCommand1052(String session) throws JSONException {
        return frame("energy", "compare", session, 1052);
    }

    public String buildCommand1053(String session, int index) throws JSONException {
        // 1053 and 1054 differ only in command name and sequence; both send just the index.
        return frame("energy", "compare1053", session, 1053, "index", index);
    }

    public String buildCommand1054(String session, int index) throws JSONException {
        return frame("energy", "compare1054", session, 1054, "index", index);
    }

    public String buildCommand1055(String session) throws JSONException {
        // Message count first, then the list (1056) and one message by id (1057).
        return frame("energy", "messageCount", session, 1055);
    }

    public String buildCommand1056(String session) throws JSONException {
        return frame("energy", "messageList", session, 1056);
    }

    public String buildCommand1057(String session, int id) throws JSONException {
        return frame("energy", "message", session, 1057, "id", id);
    }

    public String buildCommand1058(String session) throws JSONException {
        return frame("energy", "priceSystem", session, 1058);
    }

    public String buildCommand1059(String session, int priceFlag) throws JSONException {
        // priceFlag is an integer chosen by the caller, with no range check here.
        return frame("energy", "setPriceSystem", session, 1059, "priceFlag", priceFlag);
    }

    public String buildCommand1060(String session) throws JSONException {
        return frame("energy", "flatRate", session, 1060);
    }

    public String buildCommand1061(String session, double price) throws JSONException {
        // The price is a double and keeps its full precision in the JSON.
        return frame("energy", "setFlatRate", session, 1061, "price", price);
    }

    public String buildCommand1062(String session) throws JSONException {
        return frame("energy", "blockPrice", session, 1062);
    }

    public String buildCommand1063(String session, double[][] blocks) throws JSONException {
        // Each inner array becomes a nested JSON array, so the rows of blocks arrive as rows.
        return frame("energy", "setBlockPrice", session, 1063, "blocks", blocks);
    }

    public String buildCommand1064(String session) throws JSONException {
        return frame("energy", "touList", session, 1064);
    }

    public String buildCommand1065(String session, String name) throws JSONException {
        // A time-of-use day is identified by its name, both for deletion and for reading (1066).
        return frame("energy", "deleteTouDay", session, 1065, "name", name);
    }

    public String buildCommand1066(String session, String name) throws JSONException {
        return frame("energy", "touDay", session, 1066, "name", name);
    }

    public String buildCommand1067(String session, String name, int[] days, int[] months, int[] specialDays, String[] specialDayNames, int[] periodStart,
                                   int[] periodId) throws JSONException {
        // days, months, specialDays, specialDayNames, periodStart and periodId are sent as
        // parallel JSON arrays in the caller's order; their lengths are not checked against each
        // other.
        return frame("energy", "setTouDay", session, 1067, "name", name, "days", days, "months", months, "specialDays", specialDays,
                "specialDayNames", specialDayNames, "periodStart", periodStart, "periodId", periodId);
    }

    public String buildCommand1068(String session) throws JSONException {
        return frame("energy", "touPrices", session, 1068);
    }

    public String buildCommand1069(String session, int[] id, String[] name, double[] price, int[] currency) throws JSONException {
        // id, name, price and currency are parallel: index i of each describes one tariff.
        return frame("energy", "setTouPrices", session, 1069, "id", id, "name", name, "price", price, "currency", currency);
    }

    public String buildCommand1070(String session, int id) throws JSONException {
        // Deletes a single tariff, identified by its id.
        return frame("energy", "deleteTouPrice", session, 1070, "id", id);
    }

    // ===== pct501 thermostat =====

    public String buildCommand1072(String session, String ieee, int ep, double heatTemper, double coolTemper) throws JSONException {
        // Both setpoints travel in one request as doubles; 1080 sends the same arguments under
        // another command name.
        return frame("pct501", "pct501Setpoint", session, 1072, "ieee", ieee, "ep", ep, "heatTemper", heatTemper, "coolTemper", coolTemper);
    }

    public String buildCommand1073(String session, String ieee, int ep, int mode) throws JSONException {
        // Mode, system (1074) and fan mode (1075) are each sent as one integer for the device at
        // ieee and ep.
        return frame("pct501", "pct501Mode", session, 1073, "ieee", ieee, "ep", ep, "mode", mode);
    }

    public String buildCommand1074(String session, String ieee, int ep, int system) throws JSONException {
        return frame("pct501", "pct501System", session, 1074, "ieee", ieee, "ep", ep, "system", system);
    }

    public String buildCommand1075(String session, String ieee, int ep, int fanMode) throws JSONException {
        return frame("pct501", "pct501Fan", session, 1075, "ieee", ieee, "ep", ep, "fanMode", fanMode);
    }

    public String buildCommand1076(String session, String ieee, int ep) throws JSONException {
        return frame("pct501", "pct501Query", session, 1076, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1077(String session, String ieee, int ep, int day) throws JSONException {
        // day picks which day's schedule to read; 1078 writes one.
        return frame("pct501", "pct501Schedule", session, 1077, "ieee", ieee, "ep", ep, "day", day);
    }

    public String buildCommand1078(String session, String ieee, int ep, int day, double[][] values) throws JSONException {
        // values becomes an array of arrays of numbers, one inner array per row.
        return frame("pct501", "pct501SetSchedule", session, 1078, "ieee", ieee, "ep", ep, "day", day, "values", values);
    }

    public String buildCommand1080(String session, String ieee, int ep, double heatTemper, double coolTemper) throws JSONException {
        return frame("pct501", "thermostatSetpoint", session, 1080, "ieee", ieee, "ep", ep, "heatTemper", heatTemper, "coolTemper", coolTemper);
    }

    public String buildCommand1081(String session, String ieee, int ep) throws JSONException {
        // Carries only the target device.
        return frame("pct501", "pct501AwaySchedule", session, 1081, "ieee", ieee, "ep", ep);
    }

    // ===== pct503 thermostat =====

    public String buildCommand1082(String session, String ieee, int ep) throws JSONException {
        // The pct503 queries (1082 to 1085) carry only the device address and differ only in
        // command name and sequence.
        return frame("pct503", "pct503Query", session, 1082, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1083(String session, String ieee, int ep) throws JSONException {
        return frame("pct503", "pct503SystemMode", session, 1083, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1084(String session, String ieee, int ep) throws JSONException {
        return frame("pct503", "pct503TempLimit", session, 1084, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1085(String session, String ieee, int ep) throws JSONException {
        return frame("pct503", "pct503AwayTemp", session, 1085, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1087(String session, String ieee, int ep, int awayHeat, int awayCool) throws JSONException {
        // The away setpoints are ints here, unlike the double setpoints of the pct501 and wa201
        // builders.
        return frame("pct503", "pct503SetAwayTemp", session, 1087, "ieee", ieee, "ep", ep, "awayHeat", awayHeat, "awayCool", awayCool);
    }

    public String buildCommand1088(String session, String ieee, int ep, int occupancy, int hold, int holdDuration) throws JSONException {
        // Occupancy, hold and hold duration are sent together, so changing one means sending all
        // three.
        return frame("pct503", "pct503Occupancy", session, 1088, "ieee", ieee, "ep", ep, "occupancy", occupancy, "hold", hold,
                "holdDuration", holdDuration);
    }

    public String buildCommand1089(String session, String ieee, int ep, int mode) throws JSONException {
        return frame("pct503", "pct503Mode", session, 1089, "ieee", ieee, "ep", ep, "mode", mode);
    }

    public String buildCommand1090(String session, String ieee, int ep, int value, int value2) throws JSONException {
        // value and value2 are sent unchanged.
        return frame("pct503", "pct503Set1090", session, 1090, "ieee", ieee, "ep", ep, "value", value, "value2", value2);
    }

    public String buildCommand1091(String session, String ieee, int ep, int fanMode) throws JSONException {
        return frame("pct503", "pct503Fan", session, 1091, "ieee", ieee, "ep", ep, "fanMode", fanMode);
    }

    public String buildCommand1092(String session, String ieee, int ep, int day) throws JSONException {
        return frame("pct503", "pct503Schedule", session, 1092, "ieee", ieee, "ep", ep, "day", day);
    }

    public String buildCommand1093(String session, String ieee, int ep, int day, int[][] values) throws JSONException {
        // Same row shape as 1078, but the rows are integers (int[][]).
        return frame("pct503", "pct503SetSchedule", session, 1093, "ieee", ieee, "ep", ep, "day", day, "values", values);
    }

    public String buildCommand1094(String session, String ieee, int ep) throws JSONException {
        return frame("pct503", "pct503ColumnName", session, 1094, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1095(String session, String ieee, int ep, String columnname) throws JSONException {
        // The column name string is sent as given, under the lower-case key "columnname".
        return frame("pct503", "pct503SetColumnName", session, 1095, "ieee", ieee, "ep", ep, "columnname", columnname);
    }

    public String buildCommand1096(String session, String ieee, int ep) throws JSONException {
        return frame("pct503", "pct503Do1096", session, 1096, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1097(String session, String ieee, int ep) throws JSONException {
        return frame("pct503", "pct503Do1097", session, 1097, "ieee", ieee, "ep", ep);
    }

    // ===== wa201 air conditioner controller =====

    public String buildCommand1098(String session, String ieee, int ep) throws JSONException {
        // Reads the air conditioner controller's state and sends only the device address.
        return frame("wa201", "wa201Query", session, 1098, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1099(String session, String ieee, int ep, double heatTemper, double coolTemper) throws JSONException {
        // Same setpoint shape as the thermostat builders, as doubles.
        return frame("wa201", "wa201Setpoint", session, 1099, "ieee", ieee, "ep", ep, "heatTemper", heatTemper, "coolTemper", coolTemper);
    }

    public String buildCommand1100(String session, String ieee, int ep, int system) throws JSONException {
        return frame("wa201", "wa201System", session, 1100, "ieee", ieee, "ep", ep, "system", system);
    }

    public String buildCommand1101(String session, String ieee, int ep, int swing) throws JSONException {
        return frame("wa201", "wa201Swing", session, 1101, "ieee", ieee, "ep", ep, "swing", swing);
    }

    public String buildCommand1102(String session, String ieee, int ep, int power) throws JSONException {
        return frame("wa201", "wa201Power", session, 1102, "ieee", ieee, "ep", ep, "power", power);
    }

    public String buildCommand1103(String session, String ieee, int ep, int pairCode) throws JSONException {
        // pairCode is sent as an integer, so any leading zeros the caller typed are lost.
        return frame("wa201", "wa201PairCode", session, 1103, "ieee", ieee, "ep", ep, "pairCode", pairCode);
    }

    public String buildCommand1105(String session, String ieee, int ep, int value) throws JSONException {
        return frame("wa201", "wa201Do1105", session, 1105, "ieee", ieee, "ep", ep, "value", value);
    }

    public String buildCommand1106(String session, String ieee, int ep, int value) throws JSONException {
        return frame("wa201", "wa201Do1106", session, 1106, "ieee", ieee, "ep", ep, "value", value);
    }

    public String buildCommand1107(String session, String ieee, int ep, int value) throws JSONException {
        return frame("wa201", "wa201Do1107", session, 1107, "ieee", ieee, "ep", ep, "value", value);
    }

    public String buildCommand1108(String session, String ieee, int ep, int group) throws JSONException {
        // group chooses which learning slot the device uses; the same group numbering appears in
        // 1113 and 1114.
        return frame("wa201", "wa201Study", session, 1108, "ieee", ieee, "ep", ep, "group", group);
    }

    public String buildCommand1109(String session, String ieee, int ep, int value) throws JSONException {
        return frame("wa201", "wa201Do1109", session, 1109, "ieee", ieee, "ep", ep, "value", value);
    }

    public String buildCommand1113(String session, String ieee, int ep, int group) throws JSONException {
        return frame("wa201", "wa201StudyName", session, 1113, "ieee", ieee, "ep", ep, "group", group);
    }

    public String buildCommand1114(String session, String ieee, int ep, int group, String name) throws JSONException {
        // Names the learned group chosen by group.
        return frame("wa201", "wa201SetStudyName", session, 1114, "ieee", ieee, "ep", ep, "group", group, "name", name);
    }

    public String buildCommand1115(String session, String ieee, int ep) throws JSONException {
        return frame("wa201", "wa201ScheduleCount", session, 1115, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1116(String session, String ieee, int ep, int start, int count) throws JSONException {
        // start and count page through the schedules counted by 1115.
        return frame("wa201", "wa201Schedules", session, 1116, "ieee", ieee, "ep", ep, "start", start, "count", count);
    }

    public String buildCommand1117(String session, String ieee, int ep, int weeks, int time, int value, int value2, float timezone, boolean dst,
                                   String area) throws JSONException {
        // Only weeks and time are moved to UTC, while value and value2 are sent unchanged. area is
        // accepted but not included in the request.
        return frame("wa201", "wa201ScheduleAdd", session, 1117, "ieee", ieee, "ep", ep, "weeks", utcWeeks(weeks, time, timezone, dst),
                "time", utcMinute(time, timezone, dst), "value", value, "value2", value2);
    }

    public String buildCommand1118(String session, String ieee, int ep, int index, int weeks, int time, boolean enable, float timezone, boolean dst,
                                   String area) throws JSONException {
        // The row is chosen by index as well as by its converted weeks and time; no on/off state
        // is sent, unlike the plug delete.
        return frame("wa201", "wa201ScheduleDelete", session, 1118, "ieee", ieee, "ep", ep, "index", index,
                "weeks", utcWeeks(weeks, time, timezone, dst), "time", utcMinute(time, timezone, dst), "enable", enable);
    }

    public String buildCommand1119(String session, String ieee, int ep, int index, int weeks, int time, boolean enable, float timezone, boolean dst,
                                   String area) throws JSONException {
        // Same arguments as 1118 under a different command name.
        return frame("wa201", "wa201ScheduleEnable", session, 1119, "ieee", ieee, "ep", ep, "index", index,
                "weeks", utcWeeks(weeks, time, timezone, dst), "time", utcMinute(time, timezone, dst), "enable", enable);
    }

    public String buildCommand1120(String session, String ieee, int ep, int index, int weeks, int time, boolean enable, int value, int value2,
                                   int value3, int value4, boolean flag, int value5, float timezone, boolean dst, String area) throws JSONException {
        // Only weeks and time are converted, and value through value5 and flag are sent as given.
        // The old and new values are not paired here as they are in scheduleEdit.
        return frame("wa201", "wa201ScheduleEdit", session, 1120, "ieee", ieee, "ep", ep, "index", index,
                "weeks", utcWeeks(weeks, time, timezone, dst), "time", utcMinute(time, timezone, dst), "enable", enable, "value", value,
                "value2", value2, "value3", value3, "value4", value4, "flag", flag, "value5", value5);
    }

    // ===== plug =====

    public String buildCommand1122(String session, String ieee, int ep, boolean on) throws JSONException {
        // on is sent as a JSON boolean.
        return frame("plug", "plugSwitch", session, 1122, "ieee", ieee, "ep", ep, "on", on);
    }

    public String buildCommand1123(String session, String ieee, int ep) throws JSONException {
        return frame("plug", "plugPower", session, 1123, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1124(String session, String ieee, int ep) throws JSONException {
        return frame("plug", "plugScheduleCount", session, 1124, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1125(String session, String ieee, int ep, int start, int count) throws JSONException {
        // Paging over the count returned by 1124; replies go through parseTimedResponse.
        return frame("plug", "plugSchedules", session, 1125, "ieee", ieee, "ep", ep, "start", start, "count", count);
    }

    public String buildCommand1126(String session, String ieee, int ep, int weeks, int time, boolean state, float timezone, boolean dst, String area)
            throws JSONException {
        // The plug schedule add, delete, enable and edit commands (1126 to 1129) go through the
        // shared schedule helpers, so they convert times exactly like the track plug and light
        // ones.
        return scheduleAdd("plug", "plugScheduleAdd", 1126, session, ieee, ep, weeks, time, state, timezone, dst);
    }

    public String buildCommand1127(String session, String ieee, int ep, int weeks, int time, boolean state, boolean enable, float timezone, boolean dst,
                                   String area) throws JSONException {
        return scheduleRow("plug", "plugScheduleDelete", 1127, session, ieee, ep, weeks, time, state, enable, timezone, dst);
    }

    public String buildCommand1128(String session, String ieee, int ep, int weeks, int time, boolean state, boolean enable, float timezone, boolean dst,
                                   String area) throws JSONException {
        return scheduleRow("plug", "plugScheduleEnable", 1128, session, ieee, ep, weeks, time, state, enable, timezone, dst);
    }

    public String buildCommand1129(String session, String ieee, int ep, int weeks, int time, boolean state, boolean enable, int newWeeks, int newTime,
                                   boolean newState, boolean newEnable, float timezone, boolean dst, String area) throws JSONException {
        return scheduleEdit("plug", "plugScheduleEdit", 1129, session, ieee, ep, weeks, time, state, enable, newWeeks, newTime, newState, newEnable,
                timezone, dst);
    }

    public String buildCommand1130(String session, String ieee, int ep) throws JSONException {
        // Carries only the target device.
        return frame("plug", "plugDo1130", session, 1130, "ieee", ieee, "ep", ep);
    }

    // ===== track plug =====

    public String buildCommand1132(String session, String ieee, int ep, boolean on) throws JSONException {
        // The track plug mirrors the plug commands under type "trackPlug", offset by ten in the
        // sequence numbers.
        return frame("trackPlug", "trackSwitch", session, 1132, "ieee", ieee, "ep", ep, "on", on);
    }

    public String buildCommand1134(String session, String ieee, int ep) throws JSONException {
        return frame("trackPlug", "trackScheduleCount", session, 1134, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1135(String session, String ieee, int ep, int start, int count) throws JSONException {
        return frame("trackPlug", "trackSchedules", session, 1135, "ieee", ieee, "ep", ep, "start", start, "count", count);
    }

    public String buildCommand1136(String session, String ieee, int ep, int weeks, int time, boolean state, float timezone, boolean dst, String area)
            throws JSONException {
        // Same conversion as 1126; only the type, command name and sequence differ.
        return scheduleAdd("trackPlug", "trackScheduleAdd", 1136, session, ieee, ep, weeks, time, state, timezone, dst);
    }

    public String buildCommand1137(String session, String ieee, int ep, int weeks, int time, boolean state, boolean enable, float timezone, boolean dst,
                                   String area) throws JSONException {
        return scheduleRow("trackPlug", "trackScheduleDelete", 1137, session, ieee, ep, weeks, time, state, enable, timezone, dst);
    }

    public String buildCommand1138(String session, String ieee, int ep, int weeks, int time, boolean state, boolean enable, float timezone, boolean dst,
                                   String area) throws JSONException {
        return scheduleRow("trackPlug", "trackScheduleEnable", 1138, session, ieee, ep, weeks, time, state, enable, timezone, dst);
    }

    public String buildCommand1139(String session, String ieee, int ep, int weeks, int time, boolean state, boolean enable, int newWeeks, int newTime,
                                   boolean newState, boolean newEnable, float timezone, boolean dst, String area) throws JSONException {
        return scheduleEdit("trackPlug", "trackScheduleEdit", 1139, session, ieee, ep, weeks, time, state, enable, newWeeks, newTime, newState,
                newEnable, timezone, dst);
    }

    public String buildCommand1140(String session, String ieee, int ep) throws JSONException {
        // Carries only the target device.
        return frame("trackPlug", "trackDo1140", session, 1140, "ieee", ieee, "ep", ep);
    }

    // ===== light =====

    public String buildCommand1143(String session, String ieee, int ep, boolean on) throws JSONException {
        // The light mirrors the plug: switch, count, page, then the schedule helpers at 1146 to
        // 1149.
        return frame("light", "lightSwitch", session, 1143, "ieee", ieee, "ep", ep, "on", on);
    }

    public String buildCommand1144(String session, String ieee, int ep) throws JSONException {
        return frame("light", "lightScheduleCount", session, 1144, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1145(String session, String ieee, int ep, int start, int count) throws JSONException {
        return frame("light", "lightSchedules", session, 1145, "ieee", ieee, "ep", ep, "start", start, "count", count);
    }

    public String buildCommand1146(String session, String ieee, int ep, int weeks, int time, boolean state, float timezone, boolean dst, String area)
            throws JSONException {
        return scheduleAdd("light", "lightScheduleAdd", 1146, session, ieee, ep, weeks, time, state, timezone, dst);
    }

    public String buildCommand1147(String session, String ieee, int ep, int weeks, int time, boolean state, boolean enable, float timezone, boolean dst,
                                   String area) throws JSONException {
        return scheduleRow("light", "lightScheduleDelete", 1147, session, ieee, ep, weeks, time, state, enable, timezone, dst);
    }

    public String buildCommand1148(String session, String ieee, int ep, int weeks, int time, boolean state, boolean enable, float timezone, boolean dst,
                                   String area) throws JSONException {
        return scheduleRow("light", "lightScheduleEnable", 1148, session, ieee, ep, weeks, time, state, enable, timezone, dst);
    }

    public String buildCommand1149(String session, String ieee, int ep, int weeks, int time, boolean state, boolean enable, int newWeeks, int newTime,
                                   boolean newState, boolean newEnable, float timezone, boolean dst, String area) throws JSONException {
        return scheduleEdit("light", "lightScheduleEdit", 1149, session, ieee, ep, weeks, time, state, enable, newWeeks, newTime, newState, newEnable,
                timezone, dst);
    }

    public String buildCommand1150(String session, String ieee, int ep, int brightness) throws JSONException {
        // The brightness is sent as given; its range is not checked here.
        return frame("light", "setBrightness", session, 1150, "ieee", ieee, "ep", ep, "brightness", brightness);
    }

    /** Brightness query, answered with 1151. */
    public String buildCommand1150Pair(String session, String ieee, int ep) throws JSONException {
        // The sequence is 1151, so the reply can be matched under that number rather than 1150.
        return frame("light", "brightness", session, 1151, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1152(String session, String ieee, int ep, int colorTemp) throws JSONException {
        // colorTemp is sent as an integer without range checks.
        return frame("light", "setColorTemp", session, 1152, "ieee", ieee, "ep", ep, "colorTemp", colorTemp);
    }

    /** Colour temperature query, answered with 1153. */
    public String buildCommand1152Pair(String session, String ieee, int ep) throws JSONException {
        // Stamped 1153 for the same reason as buildCommand1150Pair.
        return frame("light", "colorTemp", session, 1153, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1154(String session, String ieee, int ep) throws JSONException {
        return frame("light", "color", session, 1154, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1155(String session, String ieee, int ep, int colorX, int colorY) throws JSONException {
        // The colour is sent as two integer coordinates, colorX and colorY, taken as given.
        return frame("light", "setColor", session, 1155, "ieee", ieee, "ep", ep, "colorX", colorX, "colorY", colorY);
    }

    public String buildCommand1156(String session, String ieee, int ep) throws JSONException {
        return frame("light", "colorMode", session, 1156, "ieee", ieee, "ep", ep);
    }

    public String buildCommand1157(String session, String ieee, int ep) throws JSONException {
        // Colour mode (1156) and capability (1157) queries carry only the target device.
        return frame("light", "colorCapability", session, 1157, "ieee", ieee, "ep", ep);
    }

    // ===== linkage (sensor -> light) schedules =====

    public String buildCommand1158(String session) throws JSONException {
        // The number of linkages; pages are then read with 1159.
        return frame("linkage", "linkageCount", session, 1158);
    }

    public String buildCommand1159(String session, int start, int count) throws JSONException {
        // start and count are sent unchanged; no session-wide paging state is kept here.
        return frame("linkage", "linkages", session, 1159, "start", start, "count", count);
    }

    /** Times as the caller gives them (DeviceCommander already moved them to UTC). */
    public String buildCommand1160(String session, String ieee, int ep, String[] triggerIeee, int[] triggerEp, int startTime, int endTime,
                                   boolean enable, String action, int duration) throws JSONException {
        // triggerIeee and triggerEp are parallel arrays, one entry per triggering sensor.
        return frame("linkage", "setLinkage", session, 1160, "ieee", ieee, "ep", ep, "triggerIeee", triggerIeee, "triggerEp", triggerEp,
                "startTime", startTime, "endTime", endTime, "enable", enable, "action", action, "duration", duration);
    }

    public String buildCommand1161(String session, String ieee, int ep, String[] triggerIeee, int[] triggerEp, int startTime, int endTime,
                                   boolean enable, String action) throws JSONException {
        // Same arguments as 1160 except duration. startTime and endTime are also sent without
        // conversion.
        return frame("linkage", "setLinkageList", session, 1161, "ieee", ieee, "ep", ep, "triggerIeee", triggerIeee, "triggerEp", triggerEp,
                "startTime", startTime, "endTime", endTime, "enable", enable, "action", action);
    }

    // ===== security =====

    public String buildCommand1176(String session, String ieee, int ep, int mode, int seconds) throws JSONException {
        // mode and seconds control the siren on the device at ieee and ep.
        return frame("security", "siren", session, 1176, "ieee", ieee, "ep", ep, "mode", mode, "seconds", seconds);
    }

    public String buildCommand1177(String session) throws JSONException {
        // Arm status, arm (1178) and disarm (1179) carry no arguments and act on the whole
        // gateway.
        return frame("security", "armStatus", session, 1177);
    }

    public String buildCommand1178(String session) throws JSONException {
        return frame("security", "arm", session, 1178);
    }

    public String buildCommand1179(String session) throws JSONException {
        return frame("security", "disarm", session, 1179);
    }

    public String buildCommand1181(String session) throws JSONException {
        return frame("security", "securityScheduleCount", session, 1181);
    }

    public String buildCommand1182(String session, int start, int count) throws JSONException {
        // Security schedules belong to the gateway, so there is no ieee or ep and only paging
        // arguments are sent.
        return frame("security", "securitySchedules", session, 1182, "start", start, "count", count);
    }

    public String buildCommand1183(String session, int weeks, int time, boolean arm, float timezone, boolean dst, String area) throws JSONException {
        // Like scheduleAdd but without a device address; arm takes the place of state.
        return frame("security", "securityScheduleAdd", session, 1183, "weeks", utcWeeks(weeks, time, timezone, dst),
                "time", utcMinute(time, timezone, dst), "arm", arm);
    }

    public String buildCommand1184(String session, int weeks, int time, boolean arm, boolean enable, float timezone, boolean dst, String area)
            throws JSONException {
        // The row is identified by its converted weeks, time, arm and enable flags.
        return frame("security", "securityScheduleDelete", session, 1184, "weeks", utcWeeks(weeks, time, timezone, dst),
                "time", utcMinute(time, timezone, dst), "arm", arm, "enable", enable);
    }

    public String buildCommand1185(String session, int weeks, int time, boolean arm, boolean enable, float timezone, boolean dst, String area)
            throws JSONException {
        // Same arguments as 1184 under the enable command.
        return frame("security", "securityScheduleEnable", session, 1185, "weeks", utcWeeks(weeks, time, timezone, dst),
                "time", utcMinute(time, timezone, dst), "arm", arm, "enable", enable);
    }

    public String buildCommand1186(String session, int weeks, int time, boolean arm, boolean enable, int newWeeks, int newTime, boolean newArm,
                                   boolean newEnable, float timezone, boolean dst, String area) throws JSONException {
        // Like scheduleEdit: the old and new rows are each converted with their own minute, with
        // arm in place of state.
        return frame("security", "securityScheduleEdit", session, 1186, "weeks", utcWeeks(weeks, time, timezone, dst),
                "time", utcMinute(time, timezone, dst), "arm", arm, "enable", enable, "newWeeks", utcWeeks(newWeeks, newTime, timezone, dst),
                "newTime", utcMinute(newTime, timezone, dst), "newArm", newArm, "newEnable", newEnable);
    }

    // ===== scenes and groups =====

    public String buildCommand1201(String session, String ieee, int ep, int groupId, String name) throws JSONException {
        // Puts a device into groupId; name is sent alongside.
        return frame("scene", "addToGroup", session, 1201, "ieee", ieee, "ep", ep, "groupId", groupId, "name", name);
    }

    public String buildCommand1206(String session, int groupId, int sceneId) throws JSONException {
        // groupId and sceneId together name one scene.
        return frame("scene", "sceneDevices", session, 1206, "groupId", groupId, "sceneId", sceneId);
    }

    public String buildCommand1207(String session, String ieee, int ep, int groupId, int sceneId) throws JSONException {
        return frame("scene", "removeFromScene", session, 1207, "ieee", ieee, "ep", ep, "groupId", groupId, "sceneId", sceneId);
    }

    public String buildCommand1210(String session, int groupId, int sceneId) throws JSONException {
        // Recall also names the scene by groupId and sceneId.
        return frame("scene", "recall", session, 1210, "groupId", groupId, "sceneId", sceneId);
    }

    public String buildCommand1211(String session) throws JSONException {
        // Lists the scenes and takes no arguments.
        return frame("scene", "scenes", session, 1211);
    }

    /** values: rows of {cid, aid, value}. */
    public String buildCommand1212(String session, String ieee, int ep, int groupId, int sceneId, String name, String[][] values) throws JSONException {
        // Each inner String array becomes one JSON array of strings, so numeric values inside a
        // scene row are sent as text.
        return frame("scene", "addToScene", session, 1212, "ieee", ieee, "ep", ep, "groupId", groupId, "sceneId", sceneId, "name", name,
                "values", values);
    }

    // ===== general linkages =====

    public String buildCommand1213(String session, String[] actuatorIeee, int[] actuatorEp, String[] act, String[] actArg, String[] triggerIeee,
                                   int[] triggerEp, String[] trig, int[] devtype, int delay, String trigOptr, int weeks, int startTime, int duration,
                                   String name, boolean enable, float timezone, boolean dst, String area) throws JSONException {
        // Only weeks and startTime are moved to UTC; delay and duration are sent as given. The
        // actuator arrays (actuatorIeee, actuatorEp, act, actArg) and the trigger arrays
        // (triggerIeee, triggerEp, trig, devtype) are parallel within each group.
        return frame("linkage", "setGeneralLinkage", session, 1213, "actuatorIeee", actuatorIeee, "actuatorEp", actuatorEp, "act", act,
                "actArg", actArg, "triggerIeee", triggerIeee, "triggerEp", triggerEp, "trig", trig, "devtype", devtype, "delay", delay,
                "trigOptr", trigOptr, "weeks", utcWeeks(weeks, startTime, timezone, dst), "startTime", utcMinute(startTime, timezone, dst),
                "duration", duration, "name", name, "enable", enable);
    }

    public String buildCommand1214(String session) throws JSONException {
        // Count of general linkages; pages are read with 1215.
        return frame("linkage", "generalLinkageCount", session, 1214);
    }

    public String buildCommand1215(String session, int start, int count) throws JSONException {
        // Paging with start and count, as in 1159.
        return frame("linkage", "generalLinkages", session, 1215, "start", start, "count", count);
    }

    public String buildCommand1216(String session, String[] actuatorIeee, int[] actuatorEp, String[] act, String[] actArg, String[] triggerIeee,
                                   int[] triggerEp, String[] trig, int[] devtype, int delay, String trigOptr, int weeks, int startTime, int duration,
                                   String name, boolean enable, float timezone, boolean dst, String area, long endTime) throws JSONException {
        // Same as 1213 plus endTime, a long sent without any zone conversion.
        return frame("linkage", "setGeneralLinkageTimed", session, 1216, "actuatorIeee", actuatorIeee, "actuatorEp", actuatorEp, "act", act,
                "actArg", actArg, "triggerIeee", triggerIeee, "triggerEp", triggerEp, "trig", trig, "devtype", devtype, "delay", delay,
                "trigOptr", trigOptr, "weeks", utcWeeks(weeks, startTime, timezone, dst), "startTime", utcMinute(startTime, timezone, dst),
                "duration", duration, "name", name, "enable", enable, "endTime", endTime);
    }

    public String buildCommand1217(String session, long key, boolean enable) throws JSONException {
        // key is a long that identifies the linkage; enable turns it on or off.
        return frame("linkage", "enableGeneralLinkage", session, 1217, "key", key, "enable", enable);
    }

    public String buildCommand1218(String session, long key) throws JSONException {
        // Deletes the linkage with that key.
        return frame("linkage", "deleteGeneralLinkage", session, 1218, "key", key);
    }
}

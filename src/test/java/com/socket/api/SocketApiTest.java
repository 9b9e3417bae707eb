package com.socket.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SocketApiTest {

    private final SocketApi api = new SocketApi();

    private static JSONObject unframe(String request) throws Exception {
        assertEquals(2, request.charAt(0));
        assertEquals(3, request.charAt(request.length() - 1));
        return new JSONObject(request.substring(1, request.length() - 1));
    }

    @Test
    public void buildersFrameTheRequestAndStampTheSequence() throws Exception {
        JSONObject rename = unframe(api.buildCommand1012("S1", "00124B0001", 2, "Lamp"));
        assertEquals(1012, rename.getInt("sequence"));
        assertEquals("rename", rename.getString("command"));
        assertEquals("S1", rename.getString("session"));
        assertEquals("00124B0001", rename.getJSONObject("argument").getString("ieee"));
        assertEquals(2, rename.getJSONObject("argument").getInt("ep"));
        assertEquals("Lamp", rename.getJSONObject("argument").getString("name"));
        // the brightness query stamps the reply code its callers wait for
        assertEquals(1151, unframe(api.buildCommand1150Pair("S1", "00124B0001", 2)).getInt("sequence"));
    }

    @Test
    public void replyFieldsAreLiftedAndTheDeviceListBecomesParallelLists() throws Exception {
        Map<String, Object> map = api.parseResponse("\u0002{\"sequence\":1009,\"result\":true,\"description\":\"ok\",\"response\":{\"total\":2,"
                + "\"length\":2,\"epList\":[{\"ieee\":\"A1\",\"ep\":1,\"name\":\"Door\"},{\"ieee\":\"B2\",\"ep\":3}]}}\u0003");
        assertEquals(true, map.get("result"));
        assertEquals(2, map.get("total"));
        assertEquals(Arrays.asList("A1", "B2"), map.get("ieee"));
        assertEquals(Arrays.asList(1, 3), map.get("ep"));
        assertEquals(Arrays.asList("Door", null), map.get("name"));
        assertFalse(map.containsKey("response"));
        assertFalse(map.containsKey("epList"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scheduleTimesMoveBetweenUtcAndLocalWithTheirDays() throws Exception {
        // Monday 23:30 UTC at UTC+1 with daylight saving is Tuesday 01:30; Sunday 01:00 UTC at UTC-5 is Saturday 20:00
        Map<String, Object> map = api.parseTimedResponse("\u0002{\"sequence\":1125,\"result\":true,\"response\":{\"value\":"
                + "[[2,1410,1,1]]}}\u0003", 1f, true, "Europe/Paris");
        List<List<Object>> rows = (List<List<Object>>) map.get("value");
        assertEquals(Arrays.asList(4, 90, 1, 1), rows.get(0));
        map = api.parseTimedResponse("\u0002{\"response\":{\"value\":[[129,60,0,1]]}}\u0003", -5f, false, "America/New_York");
        // the "once" bit 0x80 stays while Sunday becomes Saturday
        assertEquals(Arrays.asList(0x80 | 0x40, 20 * 60, 0, 1), ((List<List<Object>>) map.get("value")).get(0));
        // and an edit sends the local Tuesday 01:30 back as Monday 23:30 UTC
        JSONObject edit = unframe(api.buildCommand1127("S1", "P1", 1, 4, 90, true, true, 1f, true, "Europe/Paris")).getJSONObject("argument");
        assertEquals(2, edit.getInt("weeks"));
        assertEquals(1410, edit.getInt("time"));
    }
}

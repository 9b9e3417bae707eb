/*
 * Feeds BeanConverter.mapToBean hand-built reply maps and checks the beans it fills. Numbers of
 * any boxed type, numeric strings and 0/1 flags must be coerced to the fields' types. Lists and
 * arrays must become primitive arrays, and an org.json array of objects a typed bean list. JSON
 * null or a missing key must leave the field at its default.
 */
package owon.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.HvacDeviceListReturnBean;
import owon.sdk.entity.LoginBean;

/** Gateway replies (maps as SocketApi.parseResponse gives them) turned into the beans the jobs read. */
@RunWith(RobolectricTestRunner.class)
public class BeanConverterTest {

	/** Device list (1009): parallel lists become the arrays handleDeviceList indexes. */
	@Test
	public void deviceListReplyFillsParallelArrays() {
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("result", true);
		// The sequence arrives as a Long, total as a Double and length as a String, and all three
		// must come out as ints.
		reply.put("sequence", 1009L);
		reply.put("total", 2.0);
		reply.put("length", "2");
		reply.put("ieee", Arrays.asList("00124B0001", "00124B0002"));
		// Integer and Long values mixed in one list must both land in the int array.
		reply.put("ep", Arrays.asList(1, 2L));
		reply.put("name", Arrays.asList("Plug", "Door"));
		// The double 9.0 and the string "1026" become 9 and 1026.
		reply.put("deviceType", Arrays.asList(9.0, "1026"));
		// The number 0 must read as false in a boolean array.
		reply.put("linkStatus", Arrays.asList(true, 0));
		// A plain Object[] is accepted where the other fields get a List.
		reply.put("iasZone", new Object[] {65535, 21});
		// The null element ends up as 0 in the int array.
		reply.put("profileid", Arrays.asList(260, null));

		HvacDeviceListReturnBean bean = BeanConverter.mapToBean(reply, HvacDeviceListReturnBean.class);

		assertTrue(bean.isResult());
		assertEquals(1009, bean.getSequence());
		assertEquals(2, bean.getTotal());
		assertEquals(2, bean.getLength());
		assertArrayEquals(new String[] {"00124B0001", "00124B0002"}, bean.getIeee());
		assertArrayEquals(new int[] {1, 2}, bean.getEp());
		assertArrayEquals(new int[] {9, 1026}, bean.getDeviceType());
		assertTrue(Arrays.equals(new boolean[] {true, false}, bean.getLinkStatus()));
		assertArrayEquals(new int[] {65535, 21}, bean.getIasZone());
		assertArrayEquals(new int[] {260, 0}, bean.getProfileid());
	}

	/** A nested org.json list of device objects becomes List<DeviceInfoBean> by the field's generic type. */
	@Test
	public void nestedListOfMapsBecomesBeans() throws Exception {
		JSONObject reply = new JSONObject("{\"epList\":[{\"ieee\":\"00124B0001\",\"ep\":1.0,\"name\":\"Plug\","
				+ "\"deviceType\":\"9\",\"linkStatus\":1},{\"ieee\":\"00124B0002\",\"ep\":2}]}");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("result", "true");
		// The JSONArray itself is put in the map, not a java.util.List, so the converter must read
		// org.json arrays as well.
		map.put("epList", reply.getJSONArray("epList"));

		EPListBean bean = BeanConverter.mapToBean(map, EPListBean.class);

		assertTrue(bean.isResult());
		assertEquals(2, bean.getEpList().size());
		DeviceInfoBean plug = bean.getEpList().get(0);
		assertEquals("00124B0001", plug.getIeee());
		// ep 1.0 becomes 1, deviceType "9" becomes 9, and linkStatus 1 becomes true.
		assertEquals(1, plug.getEp());
		assertEquals(9, plug.getDeviceType());
		assertTrue(plug.isLinkStatus());
		DeviceInfoBean second = bean.getEpList().get(1);
		assertEquals(2, second.getEp());
		// The second object has no name or linkStatus, so those fields stay null and false.
		assertNull(second.getName());
		assertFalse(second.isLinkStatus());
	}

	/** Login (1017): what the login screens store, with a missing key leaving the field's default. */
	@Test
	public void loginReplyAndMissingKeys() {
		Map<String, Object> reply = new HashMap<String, Object>();
		// The number 1 must read as true for result.
		reply.put("result", 1);
		reply.put("description", "ok");
		reply.put("session", "5f2a");
		reply.put("mac", "00124B0001A2B3C4");
		reply.put("version", "3.1.0");
		reply.put("deviceType", 2L);
		// The string "-5.5" becomes the float -5.5f, and "false" becomes false.
		reply.put("timezone", "-5.5");
		reply.put("dst", "false");
		// JSONObject.NULL must come out as a real null, not as the sentinel object.
		reply.put("area", JSONObject.NULL);

		LoginBean login = BeanConverter.mapToBean(reply, LoginBean.class);

		assertTrue(login.isResult());
		assertEquals("ok", login.getDescription());
		assertEquals("5f2a", login.getSession());
		assertEquals("00124B0001A2B3C4", login.getMac());
		assertEquals("3.1.0", login.getVersion());
		assertEquals(2, login.getDeviceType());
		assertEquals(-5.5f, login.getTimezone(), 0f);
		assertFalse(login.isDst());
		assertNull(login.getArea());
		// devModel is never put in the map, so it stays null.
		assertNull(login.getDevModel());

		// An empty map leaves every field at its Java default: false, 0, 0f and null.
		LoginBean failed = BeanConverter.mapToBean(new HashMap<String, Object>(), LoginBean.class);
		assertFalse(failed.isResult());
		assertEquals(0, failed.getDeviceType());
		assertEquals(0f, failed.getTimezone(), 0f);
		assertNull(failed.getSession());
	}
}

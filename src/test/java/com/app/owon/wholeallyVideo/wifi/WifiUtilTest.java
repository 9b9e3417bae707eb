/*
 * Checks WifiUtil.isValidDeviceId against ids that pass and ids that fail on the module character
 * or on the series and version digits. It then parses the JSON string generateKey returns and
 * checks its account, device_id and type fields. The account is built from the login user stored
 * in the "owon_info" settings, so that user is set before the first key is built.
 */
package com.app.owon.wholeallyVideo.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import owon.sdk.util.SettingsStore;

/** The camera id checks and the key a camera's Wi-Fi setup is given. */
@RunWith(RobolectricTestRunner.class)
public class WifiUtilTest {

	@Test
	public void checksCameraIdsAndBuildsTheSetupKey() throws Exception {
		assertTrue(WifiUtil.isValidDeviceId("A1001231"));
		assertTrue(WifiUtil.isValidDeviceId("D101249w"));
		assertTrue(WifiUtil.isValidDeviceId("XXVVVIPC0001"));
		// module (position 7) outside 1-9, W, X, Y, Z
		assertFalse(WifiUtil.isValidDeviceId("A100123Q"));
		assertFalse(WifiUtil.isValidDeviceId("D1012490"));
		// series "02", version 50
		assertFalse(WifiUtil.isValidDeviceId("A1021231"));
		assertFalse(WifiUtil.isValidDeviceId("A1005031"));

		Context context = RuntimeEnvironment.getApplication();
		new SettingsStore(context, "owon_info").setLoginUser("alice");
		// generateKey returns a JSON string, and the account assertion below shows it is built
		// from the login user stored on the line above.
		JSONObject key = new JSONObject(WifiUtil.generateKey(context, "A6001231"));
		assertEquals("alice@vendor.example", key.getString("account"));
		assertEquals("A6001231", key.getString("device_id"));
		assertEquals("IPC-LT-SZ-01", key.getString("type"));
		// A second id with a different prefix gets a different type string, so the type follows
		// the id rather than being fixed.
		assertEquals("SWH-SL-SZ-4D1", new JSONObject(WifiUtil.generateKey(context, "D101249w")).getString("type"));
		// The id's module character Q fails the same check as in the rejected ids above, so no key
		// is built and the result is null.
		assertNull(WifiUtil.generateKey(context, "D101249Q"));
	}
}

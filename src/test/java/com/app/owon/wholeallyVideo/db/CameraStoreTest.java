/*
 * Checks that logging in to a gateway other than the last one empties the camera store. One camera
 * is added through VideoFixture. LoginFixture then records an earlier gateway MAC and a saved
 * login for LoginFixture.MAC, and the AutoLoginActivity form is submitted. Once the form starts
 * its next activity, the store's device list is expected to be empty.
 */
package com.app.owon.wholeallyVideo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.app.FIBERSERV.R;
import com.app.owon.login.AutoLoginActivity;
import com.app.owon.login.LoginFixture;
import com.app.owon.wholeallyVideo.VideoFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera store belongs to one gateway: logging in to another one empties it. */
@RunWith(RobolectricTestRunner.class)
public class CameraStoreTest {

	@Test
	public void loginToAnotherGatewayEmptiesTheCameraStore() throws Exception {
		VideoFixture.cameras("UTC");
		VideoFixture.addCamera(1, "IPC-LT-SZ-00", "Front", "front", 1);
		// The camera is in the store before the login, so an empty list afterwards comes from the
		// login.
		assertEquals(1, DeviceDatabase.getInstance(VideoFixture.app()).getDeviceList().size());
		LoginFixture f = new LoginFixture("alice", "secret");
		try {
			f.store.setMac("00124B00FFFFFFFF"); // the gateway of the last login
			f.store.addLoginInfo("alice", "secret", LoginFixture.MAC);
			final AutoLoginActivity login = f.show(AutoLoginActivity.class);
			((EditText) login.findViewById(R.id.user_name)).setText("alice");
			((EditText) login.findViewById(R.id.password)).setText("secret");
			login.findViewById(R.id.login_btn).performClick();
			// Waits until the login screen starts its next activity before reading the store.
			LoginFixture.await(() -> shadowOf(login).peekNextStartedActivity() != null);
			assertTrue(DeviceDatabase.getInstance(VideoFixture.app()).getDeviceList().isEmpty());
		} finally {
			// Runs even when an assertion fails, so what LoginFixture set up is released.
			f.close();
		}
	}
}

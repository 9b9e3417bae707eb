/*
 * Exercises ModifyPassActivity with the logged-in gateway stub and a CameraAccountStub server. The
 * camera server's address is stored as the video API server before the activity is built. A
 * successful change must update both the camera account and the stored login password. Each
 * refused input must show its own toast and leave both passwords unchanged.
 */
package com.app.owon.setting.activity;

import static com.app.owon.setting.SettingsStandIns.await;
import static com.app.owon.setting.SettingsStandIns.awaitToast;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.app.FIBERSERV.R;
import com.app.owon.setting.SettingsStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import owon.gateway.CameraAccountStub;

/** The gateway account's password (1197), then the camera account's through its HTTP API. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPassActivityTest {
	final SettingsStandIns standIns = new SettingsStandIns();
	final CameraAccountStub camera = new CameraAccountStub();
	ModifyPassActivity activity;

	@Before
	public void setUp() throws Exception {
		standIns.start();
		camera.addAccount("alice", "secret");
		camera.start(0);
		standIns.store.setVideoApiServer(camera.getUrl());
		// The activity is created only after the video API server setting is stored, so it reaches
		// the camera stub.
		activity = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		camera.stop();
		standIns.stop();
	}

	/**
	 * Fills the old, new and confirm fields, then clicks save. Each call overwrites all three
	 * fields, so one test can make several attempts in a row.
	 */
	void save(String old, String typed, String confirm) {
		((EditText) activity.findViewById(R.id.modify_original_pass)).setText(old);
		((EditText) activity.findViewById(R.id.modify_new_pass)).setText(typed);
		((EditText) activity.findViewById(R.id.modify_confirm_pass)).setText(confirm);
		activity.findViewById(R.id.modify_save_btn).performClick();
	}

	@Test
	public void changesTheGatewayAndTheCameraPassword() throws Exception {
		save("secret", "secret2", "secret2");
		// The test waits for the camera change first, then expects the stored login password to be
		// updated as well.
		await(() -> "secret2".equals(camera.getPassword("alice")));
		assertEquals("secret2", standIns.store.getLoginPass());
	}

	@Test
	public void refusesWrongOldPasswordAndBadNewOnes() throws Exception {
		// Cases in order: a wrong old password, a new password of three characters, a confirm that
		// differs from the new password, and a new password equal to the old one.
		save("wrong", "secret2", "secret2");
		awaitToast(R.string.modify_pass_msg1);
		save("secret", "abc", "abc");
		awaitToast(R.string.auto_login_msg8);
		save("secret", "secret2", "secret3");
		awaitToast(R.string.auto_login_msg10);
		save("secret", "secret", "secret");
		awaitToast(R.string.auto_login_msg14);
		// None of the refused attempts may change either password.
		assertEquals("secret", standIns.store.getLoginPass());
		assertEquals("secret", camera.getPassword("alice"));
	}
}

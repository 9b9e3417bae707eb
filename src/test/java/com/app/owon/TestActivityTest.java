/*
 * Drives the developer screen against the gateway and account the fixture serves. A listener on
 * the shared ResponseDispatcher records the sequence number of every reply. The screen's buttons
 * then start the connection, send a request and stop it, and each step waits on
 * CommandChannel.tcpClient or on the recorded replies before the next.
 */
package com.app.owon;

import static com.app.owon.login.LoginFixture.await;
import static org.junit.Assert.assertFalse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.app.FIBERSERV.R;
import com.app.owon.login.LoginFixture;

import owon.sdk.core.CommandChannel;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.ResponseDispatcher;
import owon.sdk.util.ResponseListener;

/** The developer screen: connect to the gateway found by its MAC, send a session request, stop. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	LoginFixture f;

	@After
	public void tearDown() {
		f.close();
	}

	@Test
	public void connectsSendsASessionRequestAndStops() throws Exception {
		// the gateway and account the screen names
		f = new LoginFixture("0123456789ABCDEF", "demo_user", "PASSWORD_PLACEHOLDER");
		// A copy-on-write list, since replies may be added from another thread while the await
		// checks read it.
		final List<Integer> replies = new CopyOnWriteArrayList<Integer>();
		ResponseDispatcher.getInstance().addListener(new ResponseListener() {
			public void handleResponse(ResponseBean r) {
				replies.add(r.getSequence());
			}

			public void handleStatus(int status) {
			}
		});
		TestActivity test = f.launch(TestActivity.class);
		test.findViewById(R.id.Btn_Start).performClick();
		test.findViewById(R.id.Btn_AP).performClick();
		// The request button is pressed only once the client reports state 2.
		await(() -> CommandChannel.tcpClient.getConnectState() == 2);
		test.findViewById(R.id.Btn_TestCMD1).performClick();
		await(() -> replies.contains(1192));
		test.findViewById(R.id.Btn_Stop).performClick();
		// After Stop the shared client must no longer be running.
		assertFalse(CommandChannel.tcpClient.isRunning());
	}
}

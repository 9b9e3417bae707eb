/*
 * Logs in through LoginFixture, points the HTTP server and probe URL at a local
 * PushTokenServletStub, and shows MainActivity twice with a Firebase token set. The first time the
 * Google services framework package is not installed, and no token may reach the servlet. The
 * second time that package is installed, and the token must be posted under the gateway MAC.
 */
package owon.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.app.owon.MainActivity;
import com.app.owon.login.LoginFixture;
import com.google.firebase.iid.FirebaseInstanceId;

import owon.gateway.PushTokenServletStub;

/** With a push token, the main screen registers it with the server's GooglePushTokenServlet. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
	LoginFixture f;
	PushTokenServletStub servlet = new PushTokenServletStub();

	@Before
	public void setUp() throws Exception {
		f = new LoginFixture("alice", "secret");
		f.login();
		f.store.setDeviceType(1);
		f.store.setFragmentSelect(1);
		f.store.setMac(LoginFixture.MAC);
		servlet.start();
		f.store.setHttpServer("https://127.0.0.1:" + servlet.getPort() + "/");
		f.store.setProbeUrl(servlet.getProbeUrl());
	}

	@After
	public void tearDown() {
		// The token is static Firebase state, so it is cleared for the next test.
		FirebaseInstanceId.getInstance().setToken(null);
		f.close();
		servlet.stop();
	}

	@Test
	public void theTokenIsPostedOnlyWithGoogleServicesAndAToken() throws Exception {
		FirebaseInstanceId.getInstance().setToken("token-1");
		f.show(MainActivity.class);
		// no Google services on the phone: local push, nothing posted
		Thread.sleep(500);
		// With nothing to wait for here, the sleep above is what gives a stray post time to arrive
		// before the servlet is asked.
		LoginFixture.await(() -> true);
		assertNull(servlet.token(LoginFixture.MAC));

		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		// Installing a package named com.google.android.gsf in the shadow package manager is the
		// only change before the second show, and it is what lets the token post go ahead.
		shadowOf(f.app.getPackageManager()).installPackage(gsf);
		f.show(MainActivity.class);
		LoginFixture.await(() -> servlet.token(LoginFixture.MAC) != null);
		assertEquals("token-1", servlet.token(LoginFixture.MAC));
	}
}

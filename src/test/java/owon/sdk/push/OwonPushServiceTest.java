/*
 * Starts a PushServerStub, points the push settings at its address and port, and queues a door
 * alarm before starting OwonPushService with the extras it reads. The service must receive the
 * alarm and post a notification whose text names the place and gives the alarm's date and time.
 * The notification's content intent must open MainActivity carrying that text. awaitNotification
 * polls the notification manager and is also used by MyFirebaseMessagingServiceTest.
 */
package owon.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.app.owon.MainActivity;

import owon.gateway.PushServerStub;
import owon.sdk.util.SettingsStore;

/** Local push: OwonPushService logs in to the push server stand-in on 127.0.0.1 and shows its alarms. */
@RunWith(RobolectricTestRunner.class)
public class OwonPushServiceTest {
	static final String MAC = "00124B0001A2B3C4";
	Application app;
	PushServerStub server;
	ServiceController<OwonPushService> service;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new PushServerStub(MAC);
		server.start(0);
		SettingsStore store = new SettingsStore(app, "owon_info");
		store.setPushServer("127.0.0.1");
		store.setPushPort(server.getPort());
	}

	@After
	public void tearDown() {
		// service is still null if a test fails before building it.
		if (service != null)
			service.destroy();
		server.stop();
	}

	@Test
	public void doorAlarmFromThePushServerShowsANotificationThatOpensMainActivity() throws Exception {
		// 31 days and 10:03:05 after 2000-01-01, in UTC
		server.warn("Front door", 21, 2678400 + 10 * 3600 + 3 * 60 + 5, "UTC");
		// the extras MainActivity's startLocalPush hands over
		Intent intent = new Intent(app, OwonPushService.class);
		intent.putExtra("mac", MAC);
		intent.putExtra("class", MainActivity.class);
		intent.putExtra("icon", 0);
		intent.putExtra("name", "SmartOWON");
		// create then startCommand(0, 1) runs onCreate and onStartCommand, with flags 0 and start
		// id 1.
		service = Robolectric.buildService(OwonPushService.class, intent).create().startCommand(0, 1);

		Notification n = awaitNotification(app);
		String text = "Door or window opened at Front door. \nDate: 2000/2/1,  Time: 10:3:5.";
		assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("com.app.owon.MainActivity", open.getComponent().getClassName());
		assertEquals(text, open.getStringExtra("content"));
	}

	/**
	 * Checks every 50 ms, for up to 200 rounds, and returns the first posted notification. If none
	 * appears, assertNotNull on null fails with "no notification", so the final return is never
	 * reached.
	 */
	static Notification awaitNotification(Context context) throws InterruptedException {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 200; i++) {
			List<Notification> all = shadowOf(nm).getAllNotifications();
			if (!all.isEmpty())
				return all.get(0);
			Thread.sleep(50);
		}
		assertNotNull("no notification", null);
		return null;
	}
}

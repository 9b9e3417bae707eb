/*
 * Delivers a message with a one-line body to MyFirebaseMessagingService and checks the
 * notification it posts. The body must be the notification text, and the content intent must open
 * MainActivity with the same body under "content". The wait reuses
 * OwonPushServiceTest.awaitNotification, with the service itself as the context.
 */
package owon.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.firebase.messaging.RemoteMessage;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

	@Test
	public void messageBodyWithoutNewlineBecomesTheAlarmNotification() throws Exception {
		MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
		service.onMessageReceived(new RemoteMessage("push-server", new HashMap<String, String>(), "Smoke detected by Kitchen."));

		// The notification may be posted after onMessageReceived returns, so the check polls for
		// it instead of reading it at once.
		Notification n = OwonPushServiceTest.awaitNotification(service);
		assertEquals("Smoke detected by Kitchen.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("com.app.owon.MainActivity", open.getComponent().getClassName());
		assertEquals("Smoke detected by Kitchen.", open.getStringExtra("content"));
	}
}

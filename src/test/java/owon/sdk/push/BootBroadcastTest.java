/*
 * Stores a gateway MAC in the settings, delivers a boot-completed intent to BootBroadcast, and
 * checks the service intent Robolectric records. That intent must target OwonPushService and carry
 * the stored MAC and MainActivity as the activity class.
 */
package owon.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import owon.sdk.util.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class BootBroadcastTest {

	@Test
	public void bootStartsThePushServiceWithTheGatewayMacAndTheActivityToOpen() {
		Application app = RuntimeEnvironment.getApplication();
		new SettingsStore(app, "owon_info").setMac("00124B0001A2B3C4");
		new BootBroadcast().onReceive(app, new Intent("android.intent.action.BOOT_COMPLETED"));

		// getNextStartedService hands back the intent the receiver passed to startService, without
		// running the service.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(OwonPushService.class.getName(), started.getComponent().getClassName());
		assertEquals("00124B0001A2B3C4", started.getStringExtra("mac"));
		// without it the service stops itself on the first alarm
		assertEquals("com.app.owon.MainActivity", ((Class<?>) started.getSerializableExtra("class")).getName());
	}
}

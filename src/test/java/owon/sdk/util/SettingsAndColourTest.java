/*
 * Checks, under Robolectric, that SettingsStore keeps one saved login per MAC and user and gives
 * back passwords that contain commas. It also checks ColorConverter's RGB and kelvin conversions
 * to gateway x,y units and back.
 */
package owon.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndColourTest {

	@Test
	public void loginInfoKeepsOneEntryPerMacAndUser() {
		SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication(), "owon_info");
		assertNull(store.findLoginInfo("admin"));
		store.addLoginInfo("admin", "pw1", "AABBCC");
		// This matches the first entry with case ignored in both user and MAC, so nothing is added
		// and the first entry's spelling and password stay.
		store.addLoginInfo("ADMIN", "pw2", "aabbcc");
		store.addLoginInfo("guest", "pw3", "AABBCC");
		assertEquals(2, store.getLoginInfo().size());
		assertArrayEquals(new String[] { "AABBCC", "admin", "pw1" }, store.findLoginInfo("Admin"));
		// A second store opened on the same name reads the same entries.
		assertArrayEquals(new String[] { "AABBCC", "guest", "pw3" }, new SettingsStore(RuntimeEnvironment.getApplication(), "owon_info").findLoginInfo("guest"));
	}

	@Test
	public void savedLoginWithACommaInItsPasswordIsFoundWhole() {
		SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication(), "owon_info");
		store.addLoginInfo("admin", "pa,ss", "AABBCC");
		assertArrayEquals(new String[] { "AABBCC", "admin", "pa,ss" }, store.findLoginInfo("admin"));
	}

	@Test
	public void coloursAndTemperaturesConvertToGatewayUnits() {
		ColorConverter c = new ColorConverter();
		// Results are compared within 3 units, so small rounding differences still pass.
		assertEquals(20494, c.xFromRgb(Color.WHITE), 3);
		assertEquals(21561, c.yFromRgb(Color.WHITE), 3);
		assertEquals(25057, c.kelvinToX(250), 3);
		assertEquals(25150, c.kelvinToY(250), 3);
		// Back from the x,y of 4000 K to about 250 mired; no light at all is -1.
		assertEquals(250, c.colorTemperatureFromXy(255, c.kelvinToX(250), c.kelvinToY(250)), 3);
		assertEquals(-1, c.colorTemperatureFromXy(0, 20494, 21561));
		assertEquals(0, c.kelvinToX(0));
	}
}

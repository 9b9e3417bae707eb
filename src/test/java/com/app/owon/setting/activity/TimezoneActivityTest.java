/*
 * Checks TimezoneActivity against the gateway stub in both directions. Choosing a list entry sends
 * the zone to the gateway and stores it locally. A time-info update pushed by the gateway is also
 * stored locally. Each list item is a HashMap whose id entry is a time-zone id.
 */
package com.app.owon.setting.activity;

import static com.app.owon.setting.SettingsStandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.app.FIBERSERV.R;
import com.app.owon.setting.SettingsStandIns;

import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Picking a time zone sends its offset and daylight saving with 1024 and keeps them. */
@RunWith(RobolectricTestRunner.class)
public class TimezoneActivityTest {
	final SettingsStandIns standIns = new SettingsStandIns();

	@Before
	public void setUp() throws Exception {
		standIns.start();
	}

	@After
	public void tearDown() {
		standIns.stop();
	}

	@Test
	public void pickedHalfHourZoneIsSentAndKept() throws Exception {
		TimezoneActivity activity = Robolectric.buildActivity(TimezoneActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.timezone_list);
		// The entry is found by its id rather than by a fixed position, so the test does not
		// depend on the list's order.
		int kolkata = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("Asia/Calcutta".equals(((HashMap<?, ?>) list.getAdapter().getItem(i)).get("id")))
				kolkata = i;
		// Asia/Calcutta is five and a half hours ahead of UTC and has no daylight saving, so the
		// expected offset is 5.5 and dst is false.
		list.performItemClick(null, kolkata, kolkata);

		await(() -> "Asia/Calcutta".equals(standIns.gateway.state("system").optString("area")));
		assertEquals(5.5, standIns.gateway.state("system").getDouble("timezone"), 0.001);
		assertEquals(false, standIns.gateway.state("system").getBoolean("dst"));
		// The test waits for the activity to finish, then checks the stored area, offset and dst.
		await(() -> activity.isFinishing());
		assertEquals("Asia/Calcutta", standIns.store.getArea());
		assertEquals(5.5f, standIns.store.getTimezone(), 0.001f);
		assertTrue(!standIns.store.isDst());
	}

	@Test
	public void gatewayDaylightTimeAddsAnHourWhereTheAreaIsOnStandardTime() throws Exception {
		ActivityController<TimezoneActivity> screen = Robolectric.buildActivity(TimezoneActivity.class).setup();
		// an area whose rule says standard time today, while the gateway reports daylight time
		String area = TimeZone.getTimeZone("Europe/Berlin").inDaylightTime(new Date()) ? "Australia/Sydney" : "Europe/Berlin";
		// getRawOffset ignores daylight saving; for Berlin it is 3600000 ms, so standard is 1.0.
		float standard = TimeZone.getTimeZone(area).getRawOffset() / 3600000f;
		// The gateway reports dst true with the standard offset plus one. For Berlin that is 2.0,
		// and the store is expected to keep this sum rather than the area's own rule.
		standIns.gateway.pushUpdate("timeInfo", new JSONObject().put("area", area).put("timezone", standard + 1).put("dst", true));

		await(() -> area.equals(standIns.store.getArea()));
		assertEquals(standard + 1, standIns.store.getTimezone(), 0.001f);
		// This test built its own controller, so it stops the activity itself.
		screen.pause().stop().destroy();
	}
}

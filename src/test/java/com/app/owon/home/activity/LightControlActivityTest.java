/*
 * Checks light control, opened from a lamp's arrow on the control page. The screen first reads the
 * light's state and shows the main panel with brightness 120 and both colour controls. The test
 * then switches the lamp on, sets brightness, colour temperature and colour from the bars, and
 * switches it off. Each step waits until the harness's lamp state shows the new value.
 */
package com.app.owon.home.activity;

import static com.app.owon.devicelist.DeviceTests.await;
import static com.app.owon.devicelist.DeviceTests.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.FIBERSERV.R;
import com.app.owon.devicelist.DeviceListFragment2;
import com.app.owon.devicelist.DeviceTests;
import com.app.owon.widget.LightControlSeekBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Light control, opened from a light's arrow on the control page. */
@RunWith(RobolectricTestRunner.class)
public class LightControlActivityTest {
	final DeviceTests t = new DeviceTests();

	@Before
	public void setUp() throws Exception {
		t.start();
	}

	@After
	public void tearDown() throws Exception {
		t.stop();
	}

	/**
	 * Reads the lamp's state object fresh from the harness each time, so the awaits below see
	 * updates as they arrive.
	 */
	JSONObject lamp() throws Exception {
		return t.home.device(DeviceTests.LAMP, 1).getJSONObject("state");
	}

	@Test
	public void readsTheLightThenSwitchesDimsAndColours() throws Exception {
		DeviceListFragment2 page = t.open(3, DeviceListFragment2.class);
		final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
		await(() -> row(list, "hall lamp") != null);
		row(list, "hall lamp").findViewById(R.id.zll_arrow).performClick();
		Intent intent = shadowOf(t.activity).getNextStartedActivity();
		final LightControlActivity screen = Robolectric.buildActivity(LightControlActivity.class, intent).setup().get();

		// the chain at start: brightness, capability, colour temperature, colour, colour mode
		await(() -> screen.findViewById(R.id.control_main).getVisibility() == View.VISIBLE);
		// 120 is the seeded brightness, read back before any control is used.
		assertEquals(120, screen.mbrightnessbar.getValue());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lightcontrol_switch_rgb).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.relative_colortemp).getVisibility());

		screen.findViewById(R.id.light_switch_on).performClick();
		await(() -> "on".equals(lamp().optString("switchgear")));
		// Brightness is sent when tracking stops, so the slide helper has to call that after
		// setting the value.
		slide(screen.mbrightnessbar, 200);
		await(() -> lamp().getInt("brightness") == 200);
		slide(screen.mcolortempbar, 300);
		await(() -> lamp().getInt("colorTemp") == 300);
		screen.findViewById(R.id.lightcontrol_switch_rgb).performClick();
		slide(screen.mrgbbar, 0);
		// red
		await(() -> lamp().getInt("colorX") == 41947 && lamp().getInt("colorY") == 21624);
		screen.findViewById(R.id.light_switch_off).performClick();
		await(() -> "off".equals(lamp().optString("switchgear")));
	}

	/**
	 * Sets the value and then calls the bar's own stop-tracking handler with itself, which is the
	 * point where the screen sends the value.
	 */
	static void slide(LightControlSeekBar bar, int value) {
		bar.setValue(value);
		bar.onStopTrackingTouch(bar);
	}
}

/*
 * Checks binding a motion sensor to a light. The flow opens the bind screen from the light's row
 * in edit mode, then identifies the lamp and binds one sensor. It sets a time window that crosses
 * midnight, changes the duration and finally unbinds. Each step is checked in the harness's
 * linkage list. The bind screen's controller is kept, because it has to pause and resume after the
 * window screen returns.
 */
package com.app.owon.home.activity;

import static com.app.owon.devicelist.DeviceTests.await;
import static com.app.owon.devicelist.DeviceTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.FIBERSERV.R;
import com.app.owon.devicelist.DeviceListFragment2;
import com.app.owon.devicelist.DeviceTests;
import com.app.owon.widget.ConfirmDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Binding a motion sensor to a light, from the light's row in edit mode on the control page. */
@RunWith(RobolectricTestRunner.class)
public class LightBindPIRActivityTest {
	final DeviceTests t = new DeviceTests();

	@Before
	public void setUp() throws Exception {
		t.start();
	}

	@After
	public void tearDown() throws Exception {
		t.stop();
	}

	@Test
	public void bindsWithTimeWindowAndDurationThenUnbinds() throws Exception {
		DeviceListFragment2 page = t.open(3, DeviceListFragment2.class);
		final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
		await(() -> row(list, "hall lamp") != null);
		page.getView().findViewById(R.id.home_schedule_edit).performClick();
		row(list, "hall lamp").findViewById(R.id.ha_light_bind).performClick();
		ActivityController<LightBindPIRActivity> bind = Robolectric.buildActivity(LightBindPIRActivity.class,
				shadowOf(t.activity).getNextStartedActivity()).setup();
		final LightBindPIRActivity screen = bind.get();
		// The sensor list fills after a request to the gateway, so the test waits for the row.
		await(() -> row(screen.pir_list, "porch motion") != null);

		screen.btn_identify.performClick();
		// The identify button starts a 60-second identify on the lamp, read back from the lamp's
		// state.
		await(() -> t.home.device(DeviceTests.LAMP, 1).getJSONObject("state").optInt("seconds") == 60);

		row(screen.pir_list, "porch motion").findViewById(R.id.pir_bind).performClick();
		await(() -> screen.layout_binded.getVisibility() == View.VISIBLE);
		assertEquals("porch motion", screen.pir_name.getText().toString());
		JSONObject rule = t.home.linkages().get(0);
		assertEquals(DeviceTests.PIR2, rule.getJSONArray("trigger").getJSONObject(0).getString("ieee"));
		// Each new binding starts with duration 65535 until a duration is chosen.
		assertEquals(65535, rule.getInt("duration"));

		// the active time: 22:00 to 06:00 crosses midnight
		screen.scheduleset.performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		ActivityController<LinkageScheduleActivity> controller = Robolectric.buildActivity(LinkageScheduleActivity.class, intent).setup();
		final LinkageScheduleActivity window = controller.get();
		// The window is applied only when this box is ticked. Start and end hours are set on the
		// pickers, and the minutes are left as they are.
		window.timebucket.setChecked(true);
		((com.app.owon.numberpicker.NumberPicker) window.findViewById(R.id.linkage_schedule_start_h)).setValue(22);
		((com.app.owon.numberpicker.NumberPicker) window.findViewById(R.id.linkage_schedule_end_h)).setValue(6);
		window.findViewById(R.id.actionbar_right_save).performClick();
		await(() -> window.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(1, t.home.linkages().size());
		// 22:00 is stored as −120, which is 22 × 60 − 1440, minutes before midnight. 06:00 is 360.
		// Saving updates the one rule and adds no second one.
		assertEquals(-120, t.home.linkages().get(0).getInt("startTime"));
		assertEquals(360, t.home.linkages().get(0).getInt("endTime"));

		// Pausing and resuming makes the bind screen reload the rule, which brings its label up to
		// date.
		bind.pause().resume();
		await(() -> screen.scheduleset.getText().toString().equals("22:00~06:00"));
		screen.durationset.performClick();
		screen.validtime_tenmin.performClick();
		// The ten-minute choice is stored as 10, still in the one rule.
		await(() -> t.home.linkages().size() == 1 && t.home.linkages().get(0).getInt("duration") == 10);

		screen.pir_unbind.performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_dialog_confirm).performClick();
		// After unbinding, the sensor list shows again and lists the other motion sensor as well.
		await(() -> t.home.linkages().isEmpty() && screen.pir_list.getVisibility() == View.VISIBLE);
		assertTrue(row(screen.pir_list, "hall motion") != null);
	}
}

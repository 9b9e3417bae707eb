/*
 * Checks a plug's schedule list, opened from its row in edit mode on the energy page, against the
 * gateway harness. Rows are seeded straight into the harness's int[] list, and the test then
 * drives adding, editing, enabling and deleting. The shared list in the harness shows each change.
 * Results of the setting screen are handed back by hand through receiveResult, which must follow
 * that screen's save and teardown. A second test checks that removing the plug from the gateway
 * closes the screen.
 */
package com.app.owon.home.activity;

import static com.app.owon.devicelist.DeviceTests.await;
import static com.app.owon.devicelist.DeviceTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.app.FIBERSERV.R;
import com.app.owon.devicelist.DeviceListFragment;
import com.app.owon.devicelist.DeviceTests;
import com.app.owon.numberpicker.NumberPicker;
import com.app.owon.widget.ConfirmDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The schedules a plug keeps, opened from its row in edit mode on the energy page. */
@RunWith(RobolectricTestRunner.class)
public class HomeScheduleListActivityTest {
	/**
	 * Shared device harness, started and stopped around each test.
	 */
	final DeviceTests t = new DeviceTests();
	/**
	 * Set by open and used by set and the tests, so open must run before either.
	 */
	HomeScheduleListActivity screen;

	@Before
	public void setUp() throws Exception {
		t.start();
	}

	@After
	public void tearDown() throws Exception {
		t.stop();
	}

	/** Opens the schedule list of a plug from its row. */
	void open(String name) throws Exception {
		DeviceListFragment page = t.open(1, DeviceListFragment.class);
		final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
		await(() -> row(list, name) != null);
		// Edit mode must be on before the row shows the schedule button, which is why it is
		// clicked before the row.
		page.getView().findViewById(R.id.home_schedule_edit).performClick();
		row(list, name).findViewById(R.id.ha_smartplug_schedule).performClick();
		// Builds the list from the intent the row just started on the host activity.
		screen = Robolectric.buildActivity(HomeScheduleListActivity.class, shadowOf(t.activity).getNextStartedActivity()).setup().get();
	}

	/** Runs the setting screen the list started and hands its result back. */
	void set(int hour, int minute, int day) throws Exception {
		// Takes the intent the list started for a result, both to build the setting screen and to
		// route the reply back.
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		ActivityController<HomeScheduleSettingActivity> controller = Robolectric.buildActivity(HomeScheduleSettingActivity.class, intent).setup();
		HomeScheduleSettingActivity setting = controller.get();
		((NumberPicker) setting.findViewById(R.id.schedule_hour)).setValue(hour);
		((NumberPicker) setting.findViewById(R.id.schedule_minute)).setValue(minute);
		((CheckBox) setting.findViewById(day)).setChecked(true);
		setting.findViewById(R.id.right_tv).performClick();
		await(() -> setting.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		// The setting screen is closed before the result is delivered, in the same order as a real
		// return to the list.
		controller.pause().stop().destroy();
		// The data is null. The list's reply handling relies on the result code alone.
		shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
	}

	@Test
	public void trackPlugSchedulesListAddEditEnableDelete() throws Exception {
		// The live list in the harness for this plug. Appending to it seeds rows, and the test
		// later reads changes from it.
		List<int[]> rows = t.home.schedules("track", DeviceTests.TRACK, 1);
		// Each row is {day mask, minutes, 1, 1}. 0x7F sets seven day bits, and the minutes run
		// from 60 (01:00) to 71.
		for (int i = 0; i < 12; i++)
			rows.add(new int[] { 0x7F, 60 + i, 1, 1 });
		open("track plug");
		// twelve rows come in two pages, plus the header and the "add" row
		await(() -> screen.editListView.getCount() == 14);

		row(screen.editListView, "+").performClick();
		set(7, 30, R.id.schedule_mon);
		await(() -> rows.size() == 13 && screen.editListView.getCount() == 15);
		// Monday alone is saved as 0x02.
		assertEquals(0x02, rows.get(12)[0]);
		// 7 × 60 + 30 = 450 minutes.
		assertEquals(450, rows.get(12)[1]);

		// edit: the last row (07:30) becomes 08:30
		screen.editListView.performItemClick(null, 13, 13);
		set(8, 30, R.id.schedule_mon);
		// 8 × 60 + 30 = 510 minutes.
		await(() -> rows.get(12)[1] == 510 && row(screen.editListView, "08:30") != null);

		// Holds the current adapter so the wait below can tell when the reload has put a new one
		// in place.
		Object shown = screen.editListView.getAdapter();
		row(screen.editListView, "08:30").findViewById(R.id.home_schedule_switch).performClick();
		// the enable reloads the list in two pages, and only the last one gives it a new adapter
		await(() -> rows.get(12)[3] == 0 && screen.editListView.getAdapter() != shown);

		// Switches the list into edit mode so each row shows its delete control.
		screen.findViewById(R.id.right_tv).performClick();
		row(screen.editListView, "08:30").findViewById(R.id.ha_delete).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_dialog_confirm).performClick();
		await(() -> rows.size() == 12);
	}

	@Test
	public void closesWhenThePlugLeavesTheGateway() throws Exception {
		open("kettle plug");
		t.gateway.removeDevice(DeviceTests.PLUG, 1);
		await(() -> screen.isFinishing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.device_deleted), ShadowToast.getTextOfLatestToast());
	}
}

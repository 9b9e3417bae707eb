/*
 * Drives the arming-schedule list screen through SecurityFixture. setUp opens the activity, keeps
 * its list and waits for an empty adapter, and tearDown closes the fixture. Each test clicks
 * widgets on the screen and in the latest dialog Robolectric recorded, then polls with
 * SecurityFixture.await until the list shows the result. The count and row helpers read the list
 * field, so they only work after setUp has assigned it.
 */
package com.app.owon.security.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.FIBERSERV.R;
import com.app.owon.security.SecurityFixture;

/** Arming schedules against the gateway stand-in: add, disable, delete, and a schedule without a day. */
@RunWith(RobolectricTestRunner.class)
public class SecurityScheduleListActivityTest {
	SecurityFixture fixture;
	SecurityScheduleListActivity activity;
	ListView list;

	@Before
	public void setUp() throws Exception {
		fixture = new SecurityFixture();
		activity = fixture.open(SecurityScheduleListActivity.class, null);
		list = (ListView) activity.findViewById(R.id.security_schedule_list);
		// Blocks until the adapter is set and shows no schedules, so each test starts from an
		// empty list.
		SecurityFixture.await(count(0));
	}

	@After
	public void tearDown() throws Exception {
		fixture.close();
	}

	/**
	 * Builds a poll condition for await. The null check matters because the adapter may not be set
	 * yet, and getCount on null would throw instead of letting await try again.
	 */
	Callable<Boolean> count(final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		};
	}

	/**
	 * Passes no view to recycle, so each call builds the first row from the adapter's current
	 * data. A view kept from before a change would show old state, which is why tests call row()
	 * again after each await.
	 */
	View row() {
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void addDisableAndDelete() throws Exception {
		activity.findViewById(R.id.security_schedule_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.security_schedule_mon)).setChecked(true);
		((CheckBox) dialog.findViewById(R.id.security_schedule_fri)).setChecked(true);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.security_schedule_time);
		time.setHour(7);
		time.setMinute(30);
		// Monday and Friday are ticked and the time is set to 7 and 30, so the row is expected to
		// read 07:30 with a zero-padded hour.
		dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
		SecurityFixture.await(count(1));
		assertEquals("07:30", ((TextView) row().findViewById(R.id.time)).getText().toString());
		assertEquals(activity.getString(R.string.text_arming), ((TextView) row().findViewById(R.id.security_schedule_arming)).getText().toString());
		// A newly added schedule is expected to start enabled, which shows as a selected switch.
		assertTrue(row().findViewById(R.id.security_schedule_switch).isSelected());

		row().findViewById(R.id.security_schedule_switch).performClick();
		// Checks that the row still exists and that its switch is unselected, so a disable cannot
		// be mistaken for a deletion.
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1 && !row().findViewById(R.id.security_schedule_switch).isSelected();
			}
		});

		// The right title button is clicked before the row's delete control. The confirmation
		// dialog's confirm button then completes the deletion.
		activity.findViewById(R.id.right_tv).performClick();
		row().findViewById(R.id.ha_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		SecurityFixture.await(count(0));
	}

	@Test
	public void scheduleWithoutDayIsRefused() throws Exception {
		activity.findViewById(R.id.security_schedule_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No weekday is ticked, so the confirm must be refused: a toast is shown and the dialog
		// stays open.
		dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
		assertEquals(activity.getString(R.string.security_schedule_no_day), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// After settle, the list must still be empty and the activity must still be running.
		SecurityFixture.settle();
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(activity.isFinishing());
	}
}

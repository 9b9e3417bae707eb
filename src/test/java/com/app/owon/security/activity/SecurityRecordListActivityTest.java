/*
 * Tests the alarm record, arm history and log screens against the HTTPS record servlet that the
 * fixture starts. setUp stores 55 front-door alarms one minute apart, three motion-sensor records
 * and two arm actions, so each filter leaves a known count. Each test opens a screen and waits
 * with rows until the list holds that many records. It then works a filter dialog or a pull
 * gesture and waits for the new count. Two tests store log status 0 before opening the screen.
 */
package com.app.owon.security.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.app.FIBERSERV.R;
import com.app.owon.security.SecurityFixture;
import com.app.owon.util.TimeUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Alarm records, arm history and the debug log screen against the HTTPS SecurityRecordServlet stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityRecordListActivityTest {
	/**
	 * Two base times four days apart; the time-range test picks only the later day, which holds
	 * the three motion records.
	 */
	static final long MARCH_1 = TimeUtil.fieldsToEpochSeconds(2024, 2, 1, 12, 0, 0);
	static final long MARCH_5 = TimeUtil.fieldsToEpochSeconds(2024, 2, 5, 12, 0, 0);
	SecurityFixture fixture;

	@Before
	public void setUp() throws Exception {
		fixture = new SecurityFixture();
		fixture.startServlet();
		// The door and motion records differ in their status fields, so the alarm-only filter
		// finds the 55 door records and not the motion ones.
		for (int i = 0; i < 55; i++)
			fixture.servlet.addAlarmRecord(SecurityFixture.DOOR, 1, "Front door", 21, MARCH_1 + i * 60, 1, 1, 1);
		for (int i = 0; i < 3; i++)
			fixture.servlet.addAlarmRecord(SecurityFixture.MOTION, 1, "Hall motion", 13, MARCH_5 + i * 60, 0, 0, 1);
		// Two arm actions whose last values differ; filtering for disarming leaves just one.
		fixture.servlet.addActionRecord(MARCH_1, 1, 1);
		fixture.servlet.addActionRecord(MARCH_5, 1, 0);
	}

	@After
	public void tearDown() throws Exception {
		fixture.close();
	}

	/**
	 * True once the adapter holds count records; a null adapter means the first page has not
	 * arrived.
	 */
	static Callable<Boolean> rows(final ListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// the pull-to-refresh list carries its loading row as a header
				return list.getAdapter() != null && list.getAdapter().getCount() - 1 == count;
			}
		};
	}

	/** Drags the list from its end upward, past the refresh threshold. */
	static void pullUp(View view) {
		// A down at y 400, three moves up to 100 and an up 50 ms after the down: one 300-pixel
		// upward drag with rising event times.
		long t = SystemClock.uptimeMillis();
		float[] ys = { 400, 350, 300, 100 };
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
		for (int i = 1; i < ys.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
	}

	@Test
	public void pagesOfAlarmsByStatusAndTimeRange() throws Exception {
		SecurityRecordListActivity activity = fixture.open(SecurityRecordListActivity.class, null);
		PullToRefreshListView refresh = (PullToRefreshListView) activity.findViewById(R.id.security_record_list);
		// the stored status filter starts at alarms only: 55 door alarms, 50 a page
		SecurityFixture.await(rows(activity.editListView, 50));
		// scrolled to the end of the page, as the screen lays it out, then pulled up
		View screen = activity.getWindow().getDecorView();
		// The selection needs laid-out views to take effect, so the screen is laid out before and
		// after it; the pull then starts at the list's end, where pulling up asks for the next
		// page.
		SecurityFixture.layout(screen);
		activity.editListView.setSelection(activity.editListView.getAdapter().getCount() - 1);
		SecurityFixture.layout(screen);
		pullUp(refresh);
		// The second page adds the five door alarms left over after the first 50.
		SecurityFixture.await(rows(activity.editListView, 55));

		activity.findViewById(R.id.status_select).performClick();
		// Item 0 of the status dialog changes the filter, and the list reloads to a first page of
		// 50.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		SecurityFixture.await(rows(activity.editListView, 50));

		activity.findViewById(R.id.time_select).performClick();
		AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) range.findViewById(R.id.picker_range_start)).updateDate(2024, 2, 5);
		((DatePicker) range.findViewById(R.id.picker_range_end)).updateDate(2024, 2, 5);
		// Both pickers are set to the same day, so only records from that one day fall inside the
		// range.
		range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		SecurityFixture.await(rows(activity.editListView, 3));
	}

	@Test
	public void deviceFilterAndEmptySelectionRefused() throws Exception {
		// Status 0 is stored before the screen opens, which is the filter the device-selection
		// steps below start from.
		fixture.store.setLogStatus(0);
		SecurityRecordListActivity activity = fixture.open(SecurityRecordListActivity.class, null);
		SecurityFixture.await(rows(activity.editListView, 50));

		activity.findViewById(R.id.device_select).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView devices = (ListView) dialog.findViewById(R.id.list_view);
		assertEquals(3, devices.getAdapter().getCount()); // "All", then the two devices with records
		shadowOf(devices).performItemClick(1); // leave only the motion sensor
		dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
		SecurityFixture.await(rows(activity.editListView, 3));

		activity.findViewById(R.id.device_select).performClick();
		dialog = ShadowDialog.getLatestDialog();
		// Clicking item 2 as well leaves no device selected, so confirming is refused with the
		// log_device_list_null toast.
		shadowOf((ListView) dialog.findViewById(R.id.list_view)).performItemClick(2);
		dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
		assertEquals(activity.getString(R.string.log_device_list_null), ShadowToast.getTextOfLatestToast());
		SecurityFixture.settle();
		// After settle the list still holds the motion sensor's three records plus the header row,
		// 4 in all.
		assertEquals(4, activity.editListView.getAdapter().getCount());
	}

	@Test
	public void deviceFilterReopenedAfterBackStillListsTheDevices() throws Exception {
		fixture.store.setLogStatus(0);
		SecurityRecordListActivity activity = fixture.open(SecurityRecordListActivity.class, null);
		SecurityFixture.await(rows(activity.editListView, 50));

		activity.findViewById(R.id.device_select).performClick();
		// After the dialog is dismissed with back, the reopened dialog must still list All and the
		// two devices.
		ShadowDialog.getLatestDialog().onBackPressed();
		activity.findViewById(R.id.device_select).performClick();
		ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
		assertTrue(devices.getAdapter() != null && devices.getAdapter().getCount() == 3);
	}

	@Test
	public void armHistoryByMode() throws Exception {
		SecurityActionListActivity activity = fixture.open(SecurityActionListActivity.class, null);
		// Both arm actions show first; item 2 of the mode dialog keeps one, whose status text is
		// read from a new row view at adapter position 1, the first after the header.
		SecurityFixture.await(rows(activity.editListView, 2));
		activity.findViewById(R.id.mode_select).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2); // disarming
		SecurityFixture.await(rows(activity.editListView, 1));
		assertEquals(activity.getString(R.string.text_disarming),
				((android.widget.TextView) activity.editListView.getAdapter().getView(1, null, activity.editListView)
						.findViewById(R.id.security_status)).getText().toString());
	}

	@Test
	public void logsScreenPostsItsQueries() throws Exception {
		ShadowLog.clear();
		fixture.open(LogsActivity.class, null);
		// Waits for two lines under the LogsActivity tag that contain a true result, one for each
		// query the screen posts.
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				int replies = 0;
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogsActivity"))
					replies += item.msg.contains("\"result\":true") ? 1 : 0;
				return replies == 2;
			}
		});
		// The first line logged under the tag must be the bare 200, logged before either result
		// body.
		assertTrue(ShadowLog.getLogsForTag("LogsActivity").get(0).msg.equals("200"));
	}
}

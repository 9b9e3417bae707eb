/*
 * Checks the video schedule list against the camera fixture. The fixture stores each period as
 * "day start end" in UTC, and the screen shows it in the area's zone, here UTC+8. The test loads a
 * plan, changes it and pulls the list to refresh, then deletes a row in edit mode and reads back
 * both the camera's plan and the shown rows. VideoFixture.idle runs pending work after each step,
 * before anything is read.
 */
package com.app.owon.evmevexVideo.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.wholeallyVideo.VideoFixture;
import com.evmevex.qysdk.implement.QYSessionImplement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The weekly plan of channel 1 on the camera stand-in, kept in UTC, shown in the area's time (+8 h). */
@RunWith(RobolectricTestRunner.class)
public class VideoScheduleListActivityTest {

	/**
	 * Unwraps the header adapter so positions count only plan rows. It renders each row fresh and
	 * joins the time text with the trimmed day text.
	 */
	static List<String> rows(VideoScheduleListActivity activity) {
		ListAdapter adapter = ((HeaderViewListAdapter) activity.editListView.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, activity.editListView);
			rows.add(((TextView) row.findViewById(R.id.time)).getText() + " "
					+ ((TextView) row.findViewById(R.id.week)).getText().toString().trim());
		}
		return rows;
	}

	/** Drags the list down from its top, past the refresh threshold. */
	static void pullDown(View view) {
		// A drag from y 50 to y 400 over 50 ms, 350 px in all, with every event sharing one down
		// time so the view treats them as a single gesture.
		long t = SystemClock.uptimeMillis();
		float[] ys = { 50, 100, 200, 400 };
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
		for (int i = 1; i < ys.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
	}

	@Test
	public void showsThePlanInLocalTimeRefreshesAndDeletesARow() throws Exception {
		QYSessionImplement camera = VideoFixture.cameras("Asia/Shanghai");
		// UTC day 1 from 1:00 to 3:00 becomes 09:00–11:00 at +8. Day 5 from 12:00 to 13:30 becomes
		// 20:00–21:30.
		VideoFixture.setPlan(camera, "1 1:0 3:0", "3 1:0 3:0", "5 12:0 13:30");
		VideoScheduleListActivity activity = Robolectric.buildActivity(VideoScheduleListActivity.class,
				new Intent().putExtra("channelID", 1L)).setup().get();
		// The plan is fetched through the fixture's pending work, so rows can only be read after
		// idle.
		VideoFixture.idle();
		// one row a period, the days of equal periods together
		assertEquals(asList("09:00 - 11:00 Mon Wed", "20:00 - 21:30 Fri"), rows(activity));

		// Sunday 23:00 to midnight UTC is Monday 07:00 to 08:00 here
		VideoFixture.setPlan(camera, "0 23:0 24:0", "1 1:0 3:0", "3 1:0 3:0", "5 12:0 13:30");
		pullDown(activity.findViewById(R.id.pull_to_refresh_listview));
		VideoFixture.idle();
		assertEquals(asList("07:00 - 08:00 Mon", "09:00 - 11:00 Mon Wed", "20:00 - 21:30 Fri"), rows(activity));

		activity.findViewById(R.id.right_tv).performClick();
		VideoFixture.idle();
		ListAdapter adapter = ((HeaderViewListAdapter) activity.editListView.getAdapter()).getWrappedAdapter();
		// Index 1 is the merged "09:00 - 11:00 Mon Wed" row, so deleting it removes the periods of
		// both days 1 and 3.
		adapter.getView(1, null, activity.editListView).findViewById(R.id.ha_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		VideoFixture.idle();
		// the rest goes back to the camera in UTC, with its days
		assertEquals(asList("0 23:0 24:0", "5 12:0 13:30"), VideoFixture.planOf(camera));
		// The Sunday-UTC period still shows as Monday 07:00 after the delete, so the day shift is
		// applied again on reload.
		assertEquals(asList("07:00 - 08:00 Mon", "20:00 - 21:30 Fri"), rows(activity));
	}
}

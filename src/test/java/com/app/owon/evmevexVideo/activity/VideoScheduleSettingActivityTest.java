/*
 * Checks the period editor for channel 1. The test opens it with a flag (0 adds, 1 edits), a plan
 * list and a position, sets the day boxes and four number pickers, and saves. It then reads the
 * UTC plan the camera fixture now holds. The cases cover zone shifts that move a period to another
 * day, how an existing period maps onto hour and quarter pickers, and the three inputs the editor
 * rejects with a toast while leaving the plan empty.
 */
package com.app.owon.evmevexVideo.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.app.FIBERSERV.R;
import com.app.owon.evmevexVideo.model.VideoSchedule;
import com.app.owon.numberpicker.NumberPicker;
import com.app.owon.wholeallyVideo.VideoFixture;
import com.evmevex.qysdk.implement.QYSessionImplement;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding and editing a period of channel 1's plan; the camera stand-in keeps it in UTC. */
@RunWith(RobolectricTestRunner.class)
public class VideoScheduleSettingActivityTest {
	/**
	 * Ordered Sunday first, so index i is the same day number the fixture uses in its "day start
	 * end" strings.
	 */
	static final int[] DAYS = { R.id.schedule_setting_checkbox_sun, R.id.schedule_setting_checkbox_mon,
			R.id.schedule_setting_checkbox_tue, R.id.schedule_setting_checkbox_wed, R.id.schedule_setting_checkbox_thu,
			R.id.schedule_setting_checkbox_fri, R.id.schedule_setting_checkbox_sat };

	/**
	 * Every open uses channel 1 and position 0. Flag 0 adds a period and flag 1 edits the period
	 * at that position in planList.
	 */
	static VideoScheduleSettingActivity open(int flag, ArrayList<VideoSchedule> plan) {
		Intent intent = new Intent().putExtra("flag", flag).putExtra("channelNo", 1L).putExtra("position", 0)
				.putExtra("planList", plan);
		return Robolectric.buildActivity(VideoScheduleSettingActivity.class, intent).setup().get();
	}

	static NumberPicker picker(VideoScheduleSettingActivity activity, int id) {
		return (NumberPicker) activity.findViewById(id);
	}

	/** Ticks only the day given (0 Sunday), sets start and end (minutes as quarter indexes) and saves. */
	static void save(VideoScheduleSettingActivity activity, int day, int startHour, int startQuarter, int endHour,
			int endQuarter) {
		for (int i = 0; i < DAYS.length; i++)
			((CheckBox) activity.findViewById(DAYS[i])).setChecked(i == day);
		picker(activity, R.id.schedule_setting_numselect_start_hour).setValue(startHour);
		picker(activity, R.id.schedule_setting_numselect_start_min).setValue(startQuarter);
		picker(activity, R.id.schedule_setting_numselect_end_hour).setValue(endHour);
		picker(activity, R.id.schedule_setting_numselect_end_min).setValue(endQuarter);
		activity.findViewById(R.id.actionbar_right_save).performClick();
		VideoFixture.idle();
	}

	static VideoSchedule period(int week, int start, int end) {
		VideoSchedule period = new VideoSchedule();
		period.setWeek(week);
		period.setStartTime(start);
		period.setEndTime(end);
		return period;
	}

	@Test
	public void newPeriodsGoToTheCameraInUtcAcrossMidnight() throws Exception {
		QYSessionImplement camera = VideoFixture.cameras("Asia/Shanghai");
		// Monday 08:00 to 08:30 at +8 is Monday 0:00 to 0:30 UTC
		VideoScheduleSettingActivity activity = open(0, new ArrayList<VideoSchedule>());
		// Quarter index 2 is 30 minutes, so this is Monday 08:00 to 08:30.
		save(activity, 1, 8, 0, 8, 2);
		assertEquals(asList("1 0:0 0:30"), VideoFixture.planOf(camera));
		assertTrue(activity.isFinishing());

		// Monday 20:00 to 23:00 at -5 is Tuesday 1:00 to 4:00 UTC
		camera = VideoFixture.cameras("Etc/GMT+5");
		// "Etc/GMT+5" is UTC−5 because the sign in these zone names is inverted. Monday 20:00
		// there is Tuesday 01:00 UTC.
		save(open(0, new ArrayList<VideoSchedule>()), 1, 20, 0, 23, 0);
		assertEquals(asList("2 1:0 4:0"), VideoFixture.planOf(camera));
	}

	@Test
	public void editShowsTheRowInQuarterHoursAndSavesIt() throws Exception {
		QYSessionImplement camera = VideoFixture.cameras("UTC");
		// Times are hour × 100 + minute, so 930 is 9:30 and 1145 is 11:45, in a UTC area with no
		// shift.
		VideoScheduleSettingActivity activity = open(1, new ArrayList<VideoSchedule>(asList(period(2, 930, 1145))));
		// 9:30 shows as hour 9 with quarter 2 (30 ÷ 15). The end time 11:45 shows as hour 11 with
		// quarter 3.
		assertEquals(9, picker(activity, R.id.schedule_setting_numselect_start_hour).getValue());
		assertEquals(2, picker(activity, R.id.schedule_setting_numselect_start_min).getValue());
		assertEquals(11, picker(activity, R.id.schedule_setting_numselect_end_hour).getValue());
		assertEquals(3, picker(activity, R.id.schedule_setting_numselect_end_min).getValue());
		// Week value 2 shows as Monday ticked, and the save below writes it to the camera as day
		// 1.
		assertTrue(((CheckBox) activity.findViewById(R.id.schedule_setting_checkbox_mon)).isChecked());

		activity.findViewById(R.id.actionbar_right_save).performClick();
		VideoFixture.idle();
		assertEquals(asList("1 9:30 11:45"), VideoFixture.planOf(camera));
	}

	@Test
	public void refusesAPeriodWithoutDaysOrLength() throws Exception {
		QYSessionImplement camera = VideoFixture.cameras("UTC");
		VideoScheduleSettingActivity activity = open(0, new ArrayList<VideoSchedule>());
		// With no day ticked, the week check fails first, whatever the times are.
		save(activity, -1, 8, 0, 9, 0);
		assertEquals(activity.getString(R.string.video_schedule_week_select), ShadowToast.getTextOfLatestToast());
		// 9:15 to 9:00 ends before it starts.
		save(activity, 1, 9, 1, 9, 0);
		assertEquals(activity.getString(R.string.video_schedule_greater), ShadowToast.getTextOfLatestToast());
		// 9:15 to 9:15 has zero length.
		save(activity, 1, 9, 1, 9, 1);
		assertEquals(activity.getString(R.string.video_schedule_equal), ShadowToast.getTextOfLatestToast());
		// None of the three rejected saves reaches the camera, and the screen stays open.
		assertEquals(Collections.emptyList(), VideoFixture.planOf(camera));
		assertFalse(activity.isFinishing());
	}
}

/*
 * Checks the date conversion of PickerDialogs.createTimeRangeDialog. Presets go in with 1-based
 * months. Confirming with the positive button reports the range through TimeRangeListener with
 * each month and day one lower and clear false: 3/15 becomes 2/14 and 4/20 becomes 3/19.
 */
package com.app.owon.util;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {

	@Test
	public void timeRangeHandsBackZeroBasedMonthsAndDaysFromOneBasedPresets() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Slots 0-5 receive the reported dates, and slot 6 receives the clear flag as 1 or 0.
		final int[] got = new int[7];
		// The presets come from TimeUtil.toTime: 2024-03-15 to 2024-04-20, months 1-based.
		AlertDialog dialog = (AlertDialog) PickerDialogs.createTimeRangeDialog(activity, new View(activity), 1,
				2024, 3, 15, 2024, 4, 20, new PickerDialogs.TimeRangeListener() {
					@Override
					public void onTimeRangeSelected(View v, int startYear, int startMonth, int startDay,
							int endYear, int endMonth, int endDay, boolean clear) {
						got[0] = startYear;
						got[1] = startMonth;
						got[2] = startDay;
						got[3] = endYear;
						got[4] = endMonth;
						got[5] = endDay;
						got[6] = clear ? 1 : 0;
					}
				});
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper, so the listener has fired before the
		// check.
		ShadowLooper.idleMainLooper();
		// Back as the callers feed them to TimeUtil.fieldsToEpochSeconds(y, month, day + 1, ...).
		assertArrayEquals(new int[] { 2024, 2, 14, 2024, 3, 19, 0 }, got);
	}
}

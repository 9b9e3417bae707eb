/*
 * Exercises the special-day list of a day profile through its add dialog and through the
 * activity's result. addDay opens the dialog, fills in name, month and day, and confirms. The test
 * then checks four things: returning without days is refused, a second day with an existing name
 * is refused, two-click deletion removes a row, and confirming returns the remaining days in a
 * TouDayProfileBean under SetTouApplyDayProfileActivity.DATA.
 */
package com.app.owon.setting.tariff;

import static com.app.owon.setting.SettingsStandIns.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.widget.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import owon.sdk.entity.TouDayProfileBean;

/** Special days of a day profile (TouSpecialDayAdapter): add, refuse a repeat, delete, return. */
@RunWith(RobolectricTestRunner.class)
public class SetTouApplyDayProfileActivityTest {
	Activity activity;

	void addDay(String name, int month, int day) {
		activity.findViewById(R.id.add_day).performClick();
		// The latest dialog is the one the add_day click just opened.
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.special_day_name)).setText(name);
		((NumberPicker) dialog.findViewById(R.id.special_day_month)).setValue(month);
		((NumberPicker) dialog.findViewById(R.id.special_day_day)).setValue(day);
		dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
	}

	@Test
	public void addsAndDeletesSpecialDaysAndReturnsThem() throws Exception {
		activity = Robolectric.buildActivity(SetTouApplyDayProfileActivity.class).setup().get();
		// Confirming with no special days is refused with a toast, and the screen stays open.
		activity.findViewById(R.id.right_tv).performClick();
		awaitToast(R.string.job_is_not_finished);
		assertFalse(activity.isFinishing());

		addDay("new year", 1, 1);
		addDay("christmas", 12, 25);
		// Same name as the 12/25 entry but a different date. It is refused, so the list keeps two
		// rows.
		addDay("christmas", 12, 26);
		awaitToast(R.string.value_is_not_reasonable);
		ListView list = activity.findViewById(R.id.list_view);
		assertEquals(2, list.getAdapter().getCount());
		// A row shows the name, two spaces, then month/day.
		assertEquals("christmas  12/25", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name_value_tv)).getText().toString());

		activity.findViewById(R.id.delete_day).performClick();
		final ListView rows = activity.findViewById(R.id.list_view);
		// Row 0 is "new year". Deleting it leaves christmas as the only day.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.delete_left).performClick();
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.delete_right).performClick();
		assertEquals(1, rows.getAdapter().getCount());

		activity.findViewById(R.id.right_tv).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result carries only the day still listed, read back from the shadow's result intent.
		TouDayProfileBean result = (TouDayProfileBean) shadowOf(activity).getResultIntent().getSerializableExtra(SetTouApplyDayProfileActivity.DATA);
		assertEquals(1, result.getSpecialDayBeans().size());
		assertEquals("christmas", result.getSpecialDayBeans().get(0).getName());
	}
}

/*
 * Tests DayProfileListActivity, which receives two tariff prices through the tou_prices extra and
 * shows their period rows in its profile dialog. Saving a profile goes through
 * SetTouApplyDayProfileActivity. The test builds that activity from the intent the list started,
 * ticks a month and a day, and hands its result back with receiveResult; only after that is the
 * save toast awaited. The list's last row opens the add dialog, so profile counts subtract one.
 */
package com.app.owon.setting.tariff;

import static com.app.owon.setting.SettingsStandIns.await;
import static com.app.owon.setting.SettingsStandIns.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.setting.SettingsStandIns;
import com.app.owon.widget.ConfirmDialog;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import owon.sdk.entity.TouDayProfileBean;
import owon.sdk.entity.TouPriceBean;

/** Day profiles: list (1064), save (1067) after the days are applied, read (1066), delete (1065). */
@RunWith(RobolectricTestRunner.class)
public class DayProfileListActivityTest {
	final SettingsStandIns standIns = new SettingsStandIns();
	DayProfileListActivity activity;
	ListView list;

	@Before
	public void setUp() throws Exception {
		standIns.start();
		// Two prices with ids 1 and 2, labelled off-peak and peak. fill and the read-back check
		// use period rows 0 and 1 of the dialog.
		ArrayList<TouPriceBean> prices = new ArrayList<TouPriceBean>();
		for (int id = 1; id <= 2; id++) {
			TouPriceBean price = new TouPriceBean();
			price.setId(id);
			price.setLable(id == 1 ? "off-peak" : "peak");
			prices.add(price);
		}
		activity = Robolectric.buildActivity(DayProfileListActivity.class,
				new Intent(standIns.app, DayProfileListActivity.class).putExtra("tou_prices", prices)).setup().get();
		list = activity.findViewById(R.id.list_view);
	}

	@After
	public void tearDown() {
		standIns.stop();
	}

	/** Opens the profile dialog from the add row and fills it in. */
	ConfirmDialog fill(String name, String offPeak, String peak) {
		// The add row is the adapter's last item. Its view is built and clicked to open an empty
		// profile dialog.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.profile_name)).setText(name);
		LinearLayout periods = dialog.findViewById(R.id.period_list);
		((EditText) periods.getChildAt(0).findViewById(R.id.period_start)).setText(offPeak);
		((EditText) periods.getChildAt(1).findViewById(R.id.period_start)).setText(peak);
		// A valid form starts the day screen for a result instead of saving at once. An invalid
		// form only shows a toast, as the second test shows.
		dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
		return dialog;
	}

	int profiles() {
		return list.getAdapter().getCount() - 1; // without the add row
	}

	@Test
	public void savesReadsAndDeletesAProfile() throws Exception {
		fill("weekday", "07:00", "19:30");
		// The intent recorded for the day screen carries the profile. Building the activity from
		// that intent lets the test tick January and Monday.
		Intent apply = shadowOf(activity).getNextStartedActivityForResult().intent;
		Activity days = Robolectric.buildActivity(SetTouApplyDayProfileActivity.class, apply).setup().get();
		((CheckBox) days.findViewById(R.id.jan)).setChecked(true);
		((CheckBox) days.findViewById(R.id.mon)).setChecked(true);
		days.findViewById(R.id.right_tv).performClick();
		// Robolectric does not route the result on its own, so the day screen's result intent is
		// passed back by hand before the save toast is awaited.
		shadowOf(activity).receiveResult(apply, Activity.RESULT_OK, shadowOf(days).getResultIntent());
		awaitToast(R.string.save_success);
		await(() -> profiles() == 1);
		assertEquals("weekday", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name_value_tv)).getText().toString());

		// Clicking the saved profile reads it back. The await holds until a dialog with period
		// rows is showing.
		list.performItemClick(null, 0, 0);
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.period_list) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		LinearLayout periods = ShadowDialog.getLatestDialog().findViewById(R.id.period_list);
		assertEquals("07:00", ((EditText) periods.getChildAt(0).findViewById(R.id.period_start)).getText().toString());
		assertEquals("19:30", ((EditText) periods.getChildAt(1).findViewById(R.id.period_start)).getText().toString());
		// Confirming the read profile starts the day screen again. The DATA extra of that start
		// carries the months and days that were read back.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		TouDayProfileBean read = (TouDayProfileBean) shadowOf(activity).getNextStartedActivityForResult().intent
				.getSerializableExtra(SetTouApplyDayProfileActivity.DATA);
		// Index 0 of both arrays holds the ticked January and Monday, and index 1 must stay
		// unticked.
		assertTrue(read.getMonth()[0] && read.getDay()[0] && !read.getMonth()[1] && !read.getDay()[1]);

		// Deleting takes three clicks: the delete button, then the row's left control, then its
		// right one. The row view is rebuilt before each click.
		activity.findViewById(R.id.delete_btn).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete_left).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete_right).performClick();
		awaitToast(R.string.delete_success);
		await(() -> profiles() == 0);
	}

	@Test
	public void refusesANamelessProfileAndBadStartTimes() throws Exception {
		// Cases in order: an empty name, hour 25, both periods starting at the same time, and a
		// named profile with every start empty.
		fill("", "07:00", "");
		awaitToast(R.string.msg_name_cannot_be_null);
		fill("day", "25:00", "");
		awaitToast(R.string.value_is_not_reasonable);
		fill("day", "07:00", "07:00");
		awaitToast(R.string.value_is_not_reasonable);
		ConfirmDialog dialog = fill("day", "", "");
		awaitToast(R.string.job_is_not_finished);
		assertTrue(dialog.isShowing());
		// None of the four refused forms may start the day screen, so no start for a result is
		// recorded.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}
}

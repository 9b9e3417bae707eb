/*
 * Checks BudgetSettingActivity against the gateway stub. Energy values put into the stub's state
 * appear in the form, and an edited value is written back after the save button is clicked.
 * Loading and saving are asynchronous, so each step is polled with await.
 */
package com.app.owon.setting.activity;

import static com.app.owon.setting.SettingsStandIns.await;
import static com.app.owon.setting.SettingsStandIns.awaitToast;

import android.widget.EditText;

import com.app.FIBERSERV.R;
import com.app.owon.setting.SettingsStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The monthly budget: loaded with 1038, saved with 1036. */
@RunWith(RobolectricTestRunner.class)
public class BudgetSettingActivityTest {
	final SettingsStandIns standIns = new SettingsStandIns();

	@Before
	public void setUp() throws Exception {
		standIns.start();
	}

	@After
	public void tearDown() {
		standIns.stop();
	}

	@Test
	public void loadsTheBudgetAndSavesTheEditedOne() throws Exception {
		// The state is filled before the activity is built, because the form is loaded from it
		// when the activity starts.
		standIns.gateway.state("energy").put("power", 300).put("cost", 45.5).put("co2", 150);
		BudgetSettingActivity activity = Robolectric.buildActivity(BudgetSettingActivity.class).setup().get();
		final EditText power = activity.findViewById(R.id.power);
		final EditText cost = activity.findViewById(R.id.cost);
		// The integer 300 is expected to show as 300.0, so the field displays decimal numbers.
		await(() -> "300.0".equals(power.getText().toString()) && "45.5".equals(cost.getText().toString()));

		power.setText("250");
		activity.findViewById(R.id.right_tv).performClick();
		awaitToast(R.string.text_setup_success);
		// The value is read back with optString, so the stub must hold a value that reads 250
		// after the save.
		await(() -> "250".equals(standIns.gateway.state("energy").optString("power")));
	}
}

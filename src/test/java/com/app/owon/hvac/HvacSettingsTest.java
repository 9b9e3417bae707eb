/*
 * Checks the thermostat away-setpoint screen, the day-schedule screen and the air conditioner's
 * schedule list, each opened directly with a device intent against the gateway fixture. Values are
 * typed into fields and saved, and then either a toast or the gateway's stored state is checked.
 * PCT503 values sit on the gateway in hundredths of a degree, so 17.5 is stored as 1750. A refused
 * save leaves its screen open with a toast; an accepted away save changes the gateway and closes
 * the screen.
 */
package com.app.owon.hvac;

import static com.app.owon.hvac.HvacTests.await;
import static com.app.owon.hvac.HvacTests.open;
import static com.app.owon.hvac.HvacTests.text;
import static com.app.owon.hvac.HvacTests.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.app.FIBERSERV.R;
import com.app.owon.hvac.activity.AwaySettingActivity;
import com.app.owon.hvac.activity.ScheduleActivity;
import com.app.owon.hvac.activity.WA201ScheduleListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.Pct503ParameterBean;

/** Away setpoints and day schedules of the thermostats, and the air conditioner's schedules. */
@RunWith(RobolectricTestRunner.class)
public class HvacSettingsTest {
	final HvacTests t = new HvacTests();

	@Before
	public void setUp() throws Exception {
		t.start();
	}

	@After
	public void tearDown() {
		t.stop();
	}

	String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Gives each device an empty Pct503ParameterBean as its parameter object and sets the type
	 * from the caller.
	 */
	static DeviceInfoBean device(String ieee, int type) {
		DeviceInfoBean device = new DeviceInfoBean();
		device.setIeee(ieee);
		device.setEp(1);
		device.setDeviceType(type);
		device.setLinkStatus(true);
		device.setDeviceParameter(new Pct503ParameterBean());
		return device;
	}

	/**
	 * The id must belong to an EditText, or the cast fails.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void awaySettingReadsAndSetsThePct503sAwaySetpointsWithinTheDeadband() throws Exception {
		final Activity a = open(AwaySettingActivity.class,
				with(AwaySettingActivity.class, device(HvacTests.T503, 49921)).putExtra("dispalyMode", 0).putExtra("deadband", 2.0)).get();
		// The fixture holds awayHeat 1600 and awayCool 2800, shown as 16.0 and 28.0 in display
		// mode 0.
		await(() -> "16.0".equals(text(a.getWindow().getDecorView(), R.id.away_heat)));
		assertEquals("28.0", text(a.getWindow().getDecorView(), R.id.away_cool));
		type(a, R.id.away_heat, "27");
		a.findViewById(R.id.away_save).performClick();
		// Heat 27 against cool 28 leaves a gap of 1.0, below the 2.0 deadband, so the save is
		// refused and the deadband is filled into the message.
		assertEquals(string(R.string.text_deadband_error).replace("%1$s", "2.0"), ShadowToast.getTextOfLatestToast());
		type(a, R.id.away_heat, "17.5");
		a.findViewById(R.id.away_save).performClick();
		// 17.5 leaves a gap of 10.5, so it is stored as 1750 and the screen closes.
		await(() -> t.state(HvacTests.T503).getInt("awayHeat") == 1750 && a.isFinishing());
		// The untouched cool setpoint is sent back unchanged as 2800.
		assertEquals(2800, t.state(HvacTests.T503).getInt("awayCool"));
	}

	@Test
	public void awaySettingOfAPct501InFahrenheit() throws Exception {
		final Activity a = open(AwaySettingActivity.class,
				with(AwaySettingActivity.class, device(HvacTests.T501, 769)).putExtra("dispalyMode", 1)).get();
		// In display mode 1 the PCT501's away heat of 16.0 is shown through ValueTable.toCode.
		await(() -> String.valueOf(com.app.owon.util.ValueTable.toCode(16.0)).equals(text(a.getWindow().getDecorView(), R.id.away_heat)));
		type(a, R.id.away_cool, "80");
		a.findViewById(R.id.away_save).performClick();
		// An entered 80 is stored on the gateway as ValueTable.fromCode(80), in the away object's
		// coolTemper.
		await(() -> t.state(HvacTests.T501).getJSONObject("away").getDouble("coolTemper")
				== com.app.owon.util.ValueTable.fromCode(80));
		type(a, R.id.away_cool, "warm");
		a.findViewById(R.id.away_save).performClick();
		// A non-numeric entry is refused with the invalid-value toast.
		assertEquals(string(R.string.text_invalid_value), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scheduleSavesADayAndItsCopiesAndReadsThemBack() throws Exception {
		final Activity a = open(ScheduleActivity.class, with(ScheduleActivity.class, device(HvacTests.T503, 49921)).putExtra("deadband", 2.0)).get();
		type(a, R.id.schedule_time_0, "06:30");
		type(a, R.id.schedule_heat_0, "21");
		type(a, R.id.schedule_cool_0, "22");
		a.findViewById(R.id.schedule_save).performClick();
		// Heat 21 against cool 22 is 1.0 apart, under the 2.0 deadband.
		assertEquals(string(R.string.text_deadband_error).replace("%1$s", "2.0"), ShadowToast.getTextOfLatestToast());
		type(a, R.id.schedule_cool_0, "25.5");
		((CheckBox) a.findViewById(R.id.schedule_copy_3)).setChecked(true);
		// With cool at 25.5 the gap is 4.5, and the checked copy box saves the same entries to day
		// 3 as well.
		a.findViewById(R.id.schedule_save).performClick();
		await(() -> string(R.string.edit_success).equals(ShadowToast.getTextOfLatestToast()));
		// another day holds nothing; the copied day reads back what was saved
		((android.widget.RadioButton) a.findViewById(R.id.schedule_day_1)).setChecked(true);
		await(() -> "".equals(text(a.getWindow().getDecorView(), R.id.schedule_time_0)));
		((android.widget.RadioButton) a.findViewById(R.id.schedule_day_3)).setChecked(true);
		await(() -> "06:30".equals(text(a.getWindow().getDecorView(), R.id.schedule_time_0)));
		// Values read back with one decimal, so the 21 typed earlier shows as 21.0.
		assertEquals("21.0", text(a.getWindow().getDecorView(), R.id.schedule_heat_0));
		assertEquals("25.5", text(a.getWindow().getDecorView(), R.id.schedule_cool_0));
	}

	@Test
	public void wa201SchedulesAreAddedEnabledAndDeleted() throws Exception {
		final Activity a = open(WA201ScheduleListActivity.class, with(WA201ScheduleListActivity.class, device(HvacTests.AC, 49665))).get();
		final ListView list = (ListView) a.findViewById(R.id.schedule_list);
		type(a, R.id.schedule_time, "07:30");
		type(a, R.id.schedule_setpoint, "22");
		a.findViewById(R.id.schedule_add).performClick();
		// Adding with no weekday checked is refused with the invalid-value toast.
		assertEquals(string(R.string.text_invalid_value), ShadowToast.getTextOfLatestToast());
		((CheckBox) a.findViewById(R.id.schedule_week_1)).setChecked(true);
		((CheckBox) a.findViewById(R.id.schedule_week_3)).setChecked(true);
		a.findViewById(R.id.schedule_mode_2).performClick();
		a.findViewById(R.id.schedule_add).performClick();
		// Week boxes 1 and 3 and mode 2 read as Monday, Wednesday and cool, followed by the time
		// and the setpoint.
		final String row = string(R.string.schedule_mon) + " " + string(R.string.schedule_wed) + " 07:30 " + string(R.string.text_cool) + " 22";
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals(row, ((android.widget.TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.schedule_text)).getText().toString());

		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.schedule_enable)).setChecked(false);
		// Each check binds the row anew, so it reads the adapter's data rather than the box that
		// was unchecked.
		await(() -> !((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.schedule_enable)).isChecked());
		list.getAdapter().getView(0, null, list).findViewById(R.id.schedule_delete).performClick();
		// Delete removes the only entry, and the screen stays open with an empty list.
		await(() -> list.getAdapter().getCount() == 0);
		assertFalse(a.isFinishing());
	}
}

/*
 * Exercises the temperature page of MainActivity: how its rows show each device's readings, the
 * air conditioner's on/off switch, edit mode with rename, identify, repair and delete, and which
 * screen a row opens. Each test opens the page through t.openPage, which waits until the last row
 * has its data. Views are then tapped inside rows found by device name, and both the rows and the
 * gateway fixture's state are polled. Edit mode is entered with the page's delete button and left
 * with its cancel button or by deleting the last row.
 */
package com.app.owon.hvac;

import static com.app.owon.hvac.HvacTests.await;
import static com.app.owon.hvac.HvacTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.app.FIBERSERV.R;
import com.app.owon.hvac.activity.AirConditionActivity;
import com.app.owon.hvac.activity.AirConditionStudyActivity;
import com.app.owon.hvac.activity.PairingListActivity;
import com.app.owon.hvac.activity.ScheduleActivity;
import com.app.owon.hvac.activity.Thermostat502Activity;
import com.app.owon.hvac.activity.Thermostat503Activity;
import com.app.owon.hvac.activity.ThermostatActivity;
import com.app.owon.hvac.activity.WA201ScheduleListActivity;
import com.app.owon.util.ValueTable;
import com.app.owon.widget.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import owon.sdk.util.SettingsStore;

/** The temperature page (left menu page 2): thermostats, air conditioners and sensors. */
@RunWith(RobolectricTestRunner.class)
public class TemperaturePageTest {
	final HvacTests t = new HvacTests();

	@Before
	public void setUp() throws Exception {
		t.start();
	}

	@After
	public void tearDown() {
		t.stop();
	}

	/**
	 * The rename, repair and delete taps each show a ConfirmDialog; the cast fails if any other
	 * dialog is the latest.
	 */
	static ConfirmDialog dialog() {
		return (ConfirmDialog) ShadowDialog.getLatestDialog();
	}

	String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void listShowsThermostatsInTheirUnitAndAirConditionersInTheAppUnit() throws Exception {
		// the air conditioners follow the app's unit, here Fahrenheit
		RuntimeEnvironment.getApplication().getSharedPreferences("owon_info", Context.MODE_PRIVATE).edit()
				.putBoolean("tempUnit", false).commit();
		t.openPage();
		// The PCT501 keeps its own Celsius readings even with the app in Fahrenheit: current 22.5,
		// humidity 45 as 45%, heat setpoint 21.0.
		await(() -> "22.5℃".equals(text(t.row("hall thermostat"), R.id.temperature_current_value)));
		assertEquals("45%", text(t.row("hall thermostat"), R.id.temperature_humidity_value));
		assertEquals("21.0℃", text(t.row("hall thermostat"), R.id.temperature_set_value));
		// PCT503: hundredths, heat mode shows the heat setpoint, humidity rounded
		await(() -> "22.5℃".equals(text(t.row("office thermostat"), R.id.temperature_current_value)));
		// The PCT503 reports in hundredths: localTemp 2256 shows as 22.5℃ and humidity 4550 as
		// 46%.
		assertEquals("46%", text(t.row("office thermostat"), R.id.temperature_humidity_value));
		assertEquals("21.0℃", text(t.row("office thermostat"), R.id.temperature_set_value));
		// The air conditioner's 26.0 and 24.0 are shown through ValueTable.toCode with the
		// Fahrenheit sign.
		await(() -> (ValueTable.toCode(26.0) + "℉").equals(text(t.row("living air conditioner"), R.id.temperature_current_value)));
		assertEquals(ValueTable.toCode(24.0) + "℉", text(t.row("living air conditioner"), R.id.temperature_set_value));
		// the humidity sensor of the same device is shown on the temperature row
		assertEquals("21.5℃", text(t.row("kitchen temperature"), R.id.temperature_current_value));
		assertEquals(null, t.row("kitchen humidity"));
	}

	@Test
	public void acSwitchTurnsOffAndRestoresTheSavedMode() throws Exception {
		t.openPage();
		// The switch is selected while the unit runs; the fixture starts it in cool.
		await(() -> t.row("living air conditioner").findViewById(R.id.temperature_aircondition_switch).isSelected());
		t.row("living air conditioner").findViewById(R.id.temperature_aircondition_switch).performClick();
		await(() -> "off".equals(t.state(HvacTests.AC).getString("system")));
		// Switching off from cool saves 2 for this ieee, where switching off from heat saves 1.
		assertEquals(2, new SettingsStore(RuntimeEnvironment.getApplication(), "owon_info").getIntByKey(HvacTests.AC));
		await(() -> !t.row("living air conditioner").findViewById(R.id.temperature_aircondition_switch).isSelected());
		t.row("living air conditioner").findViewById(R.id.temperature_aircondition_switch).performClick();
		await(() -> "cool".equals(t.state(HvacTests.AC).getString("system")));
	}

	@Test
	public void editModeRenamesIdentifiesRepairsAndDeletes() throws Exception {
		t.openPage();
		// The delete button enters edit mode, which shows the per-row rename, identify, repair,
		// schedule and delete buttons used below.
		t.page.getView().findViewById(R.id.temperature_delete).performClick();

		t.row("hall thermostat").findViewById(R.id.temperature_rename).performClick();
		((EditText) dialog().findViewById(R.id.wifi_input_password)).setText("lounge thermostat");
		dialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		// The wait holds until the gateway has the new name and the list shows a row under it.
		await(() -> "lounge thermostat".equals(t.device(HvacTests.T501).getString("name")) && t.row("lounge thermostat") != null);

		t.row("lounge thermostat").findViewById(R.id.temperature_identify).performClick();
		// Identify has the gateway store an identify time of 60 seconds.
		await(() -> t.state(HvacTests.T501).optInt("seconds") == 60);

		// repair forgets the code: the row falls back to the unpaired air conditioner
		t.row("living air conditioner").findViewById(R.id.aircondition_repair).performClick();
		dialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		// After the repair is confirmed, the gateway's status is back to 0.
		await(() -> t.state(HvacTests.AC).getInt("status") == 0);
		await(() -> t.row("living air conditioner").findViewById(R.id.temperature_aircondition_switch) == null);

		t.row("kitchen temperature").findViewById(R.id.ha_delete).performClick();
		dialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		// Deleting removes the device from the gateway and its row from the list.
		await(() -> t.device(HvacTests.SENSOR) == null && t.row("kitchen temperature") == null);
	}

	@Test
	public void aPct502KeepsItsNewNameAndLeavesTheListWhenDeleted() throws Exception {
		t.openPage();
		t.page.getView().findViewById(R.id.temperature_delete).performClick();
		t.row("bedroom thermostat").findViewById(R.id.temperature_rename).performClick();
		((EditText) dialog().findViewById(R.id.wifi_input_password)).setText("nursery thermostat");
		dialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		await(() -> "nursery thermostat".equals(t.device(HvacTests.T502).getString("name")) && t.row("nursery thermostat") != null);

		t.row("nursery thermostat").findViewById(R.id.ha_delete).performClick();
		dialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		// The renamed PCT502 is removed from the gateway and the list just as the other devices
		// are.
		await(() -> t.device(HvacTests.T502) == null && t.row("nursery thermostat") == null);
	}

	@Test
	public void renameRefusesAnEmptyNameAndAnOfflineDeviceDoesNotOpen() throws Exception {
		t.openPage();
		t.page.getView().findViewById(R.id.temperature_delete).performClick();
		t.row("hall thermostat").findViewById(R.id.temperature_rename).performClick();
		// The dialog's input is left empty, so confirming is refused with a toast and the dialog
		// stays up.
		dialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		assertEquals(string(R.string.msg_name_cannot_be_null), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());
		dialog().dismiss();

		// Cancel leaves edit mode, so the next tap acts as an ordinary row tap.
		t.page.getView().findViewById(R.id.temperature_cancel).performClick();
		t.click("garage thermostat");
		assertEquals(string(R.string.equipment_is_not_connected), ShadowToast.getTextOfLatestToast());
		// The offline device starts no screen at all.
		assertEquals(null, shadowOf(t.activity).getNextStartedActivity());
	}

	@Test
	public void rowsOpenTheScreenOfTheirKind() throws Exception {
		t.openPage();
		Object[][] rows = { { "hall thermostat", ThermostatActivity.class }, { "bedroom thermostat", Thermostat502Activity.class },
				{ "office thermostat", Thermostat503Activity.class }, { "living air conditioner", AirConditionActivity.class },
				{ "new air conditioner", PairingListActivity.class }, { "learned air conditioner", AirConditionStudyActivity.class } };
		// The air conditioners' statuses 1, 0 and 2 lead to the control, pairing and learned
		// screens; the thermostats go by their type.
		for (Object[] row : rows) {
			t.click((String) row[0]);
			Intent started = shadowOf(t.activity).getNextStartedActivity();
			assertEquals((String) row[0], ((Class<?>) row[1]).getName(), started.getComponent().getClassName());
			// The device passed on is the row's own, matched by its name.
			assertEquals((String) row[0], ((owon.sdk.entity.DeviceInfoBean) started.getSerializableExtra("divice_info")).getName());
		}
		t.page.getView().findViewById(R.id.temperature_delete).performClick();
		t.row("office thermostat").findViewById(R.id.temperature_schedule).performClick();
		// In edit mode the PCT503's schedule button opens the day-schedule screen.
		assertEquals(ScheduleActivity.class.getName(), shadowOf(t.activity).getNextStartedActivity().getComponent().getClassName());
		View schedule = t.row("living air conditioner").findViewById(R.id.aircondition_schedule);
		schedule.performClick();
		Intent list = shadowOf(t.activity).getNextStartedActivity();
		assertEquals(WA201ScheduleListActivity.class.getName(), list.getComponent().getClassName());
		// The air conditioner's schedule list also receives the device.
		assertFalse(list.getSerializableExtra("divice_info") == null);
	}

	@Test
	public void anOfflineThermostatShowsDashesInsteadOfItsStoredReadings() throws Exception {
		t.openPage();
		// The garage thermostat is offline and has no state, so each of its three values shows
		// "--".
		assertEquals("--", text(t.row("garage thermostat"), R.id.temperature_current_value));
		assertEquals("--", text(t.row("garage thermostat"), R.id.temperature_humidity_value));
		assertEquals("--", text(t.row("garage thermostat"), R.id.temperature_set_value));
	}

	@Test
	public void deletingEveryDeviceLeavesEditMode() throws Exception {
		t.openPage();
		// the humidity endpoint behind the sensor's row stays in the page's list until the gateway's
		// list drops it, so it leaves the gateway first
		t.gateway.removeDevice(HvacTests.SENSOR, 2);
		// Once the humidity endpoint has left, the sensor row shows "--" for humidity, which shows
		// that the page has refreshed its list.
		await(() -> "--".equals(text(t.row("kitchen temperature"), R.id.temperature_humidity_value)));
		t.page.getView().findViewById(R.id.temperature_delete).performClick();
		for (final String name : new String[] { "hall thermostat", "bedroom thermostat", "office thermostat", "living air conditioner",
				"new air conditioner", "learned air conditioner", "kitchen temperature", "garage thermostat" }) {
			t.row(name).findViewById(R.id.ha_delete).performClick();
			dialog().findViewById(R.id.confirm_dialog_confirm).performClick();
			// Each delete is awaited until its row is gone before the next row is looked up.
			await(() -> t.row(name) == null);
		}
		// After the last row is deleted the page leaves edit mode by itself: the menu and delete
		// buttons are back and cancel is hidden.
		assertEquals(View.VISIBLE, t.page.getView().findViewById(R.id.menu_btn).getVisibility());
		assertEquals(View.GONE, t.page.getView().findViewById(R.id.temperature_cancel).getVisibility());
		assertEquals(View.VISIBLE, t.page.getView().findViewById(R.id.temperature_delete).getVisibility());
	}
}

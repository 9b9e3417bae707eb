/*
 * Drives the three thermostat screens in Robolectric against the HvacTests harness. Each test
 * starts the harness, opens the temperature page and then a thermostat screen by its device name.
 * It taps that screen's controls and polls until the state the harness keeps for that thermostat,
 * and the texts on screen, agree. PCT501 state holds setpoints as decimal degrees. PCT502 and
 * PCT503 state holds them as integers in hundredths, so 22.5 is 2250. Tests that seed a
 * thermostat's state do it before openPage.
 */
package com.app.owon.hvac;

import static com.app.owon.hvac.HvacTests.await;
import static com.app.owon.hvac.HvacTests.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.FIBERSERV.R;
import com.app.owon.hvac.activity.AwaySettingActivity;
import com.app.owon.hvac.activity.ScheduleActivity;
import com.app.owon.hvac.activity.Thermostat502Activity;
import com.app.owon.hvac.activity.Thermostat503Activity;
import com.app.owon.hvac.activity.ThermostatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The thermostat screens opened from the temperature page: PCT501, PCT502 and PCT503. */
@RunWith(RobolectricTestRunner.class)
public class ThermostatTest {
	/**
	 * A new harness for each test instance; setUp and tearDown bracket every test with its start
	 * and stop.
	 */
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
	 * Resolves a string resource, so label checks follow the app's own texts rather than
	 * hard-coded words.
	 */
	String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void pct501ShowsItsStateAndSetsModeSystemFanAndSetpoint() throws Exception {
		t.openPage();
		final ThermostatActivity a = t.screen("hall thermostat", ThermostatActivity.class);
		// The reading comes in asynchronously, so it is polled for; after it shows, the humidity
		// and system labels can be read directly.
		await(() -> "22.5".equals(text(a.getWindow().getDecorView(), R.id.thermostat_temperature_value)));
		assertEquals("45%", text(a.getWindow().getDecorView(), R.id.thermostat_humidity_value));
		assertEquals(string(R.string.text_heat), text(a.getWindow().getDecorView(), R.id.thermostat_system_intent));

		// Each tap is checked on the thermostat's state rather than on the screen, because a
		// setting counts only once it has reached the device.
		a.findViewById(R.id.thermostat_pop_mode_hold).performClick();
		await(() -> "holdForever".equals(t.state(HvacTests.T501).getString("mode")));
		a.findViewById(R.id.thermostat_pop_fan_circle).performClick();
		await(() -> "circle".equals(t.state(HvacTests.T501).getString("fanMode")));
		a.findViewById(R.id.thermostat_pop_system_cool).performClick();
		await(() -> "cool".equals(t.state(HvacTests.T501).getString("system")));
		// Switching to cool shows the cool setpoint, 25.0, which the next two down steps start
		// from.
		await(() -> string(R.string.text_cool).equals(text(a.getWindow().getDecorView(), R.id.thermostat_system_intent))
				&& "25.0".equals(text(a.getWindow().getDecorView(), R.id.thermostat_temperature_value_set)));
		// two half-degree steps go out as one setpoint after the pause, heat kept 2 below cool
		a.findViewById(R.id.thermostat_animation_down).performClick();
		a.findViewById(R.id.thermostat_animation_down).performClick();
		// 25.0 minus two steps of 0.5 gives 24.0, sent once.
		await(() -> t.state(HvacTests.T501).getDouble("coolTemper") == 24.0);
		assertEquals(21.0, t.state(HvacTests.T501).getDouble("heatTemper"), 0);

		a.findViewById(R.id.thermostat_awaysetting_btn).performClick();
		// Taps only start activities in Robolectric, so the started intents are read back from the
		// shadow.
		Intent away = shadowOf(a).getNextStartedActivity();
		assertEquals(AwaySettingActivity.class.getName(), away.getComponent().getClassName());
		// The away screen gets mode 0 under the extra key "dispalyMode"; -1 marks an absent extra.
		assertEquals(0, away.getIntExtra("dispalyMode", -1));
		a.findViewById(R.id.thermostat_schedule_btn).performClick();
		assertEquals(ScheduleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pct503SetsSystemAndSetpointAndShowsHoldAndAway() throws Exception {
		t.openPage();
		final Activity a = t.screen("office thermostat", Thermostat503Activity.class);
		await(() -> "22.5".equals(text(a.getWindow().getDecorView(), R.id.thermostat_temperature_value).trim()));
		await(() -> "21.0".equals(text(a.getWindow().getDecorView(), R.id.thermostat_temperature_value_set).trim()));

		// The setpoint shown is 21.0, so one up step stores 21.5 as 2150.
		a.findViewById(R.id.thermostat_animation_up).performClick();
		await(() -> t.state(HvacTests.T503).getInt("heatTemper") == 2150);
		a.findViewById(R.id.thermostat_pop_system_cool).performClick();
		// Mode 3 is the value this thermostat stores for cool.
		await(() -> t.state(HvacTests.T503).getInt("mode") == 3);
		await(() -> string(R.string.text_cool).equals(text(a.getWindow().getDecorView(), R.id.thermostat_system_intent)));

		a.findViewById(R.id.thermostat_pop_mode_hold).performClick();
		// Hold sets the flag and a duration of 65535, the largest unsigned 16-bit value.
		await(() -> t.state(HvacTests.T503).getInt("hold") == 1 && t.state(HvacTests.T503).getInt("holdDuration") == 65535);
		a.findViewById(R.id.thermostat_pop_mode_away).performClick();
		// Away is stored as occupancy 0.
		await(() -> t.state(HvacTests.T503).getInt("occupancy") == 0);
		// away shows the away setpoints the thermostat keeps
		await(() -> string(R.string.text_away).equals(text(a.getWindow().getDecorView(), R.id.thermostat_mode_intent))
				&& "28.0".equals(text(a.getWindow().getDecorView(), R.id.thermostat_temperature_value_set).trim())
				&& "16.0".equals(text(a.getWindow().getDecorView(), R.id.thermostat_temperature_value_set_left).trim()));
	}

	@Test
	public void pct502KeepsTheDeadbandInAutoAndShowsBoost() throws Exception {
		// Hold 1 with a 60 duration is the state the screen shows as boost, checked next.
		t.state(HvacTests.T502).put("mode", 1).put("heatTemper", 2200).put("coolTemper", 2350).put("hold", 1).put("holdDuration", 60);
		t.openPage();
		final Activity a = t.screen("bedroom thermostat", Thermostat502Activity.class);
		await(() -> string(R.string.pct502_boost).equals(text(a.getWindow().getDecorView(), R.id.thermostat_mode_intent)));
		// heat 22.5 leaves cool 23.5 under the 2.0 deadband from the limits, so cool goes to 24.5
		a.findViewById(R.id.thermostat_animation_up_left).performClick();
		await(() -> t.state(HvacTests.T502).getInt("heatTemper") == 2250);
		// Read directly: the cool change goes out together with the heat change awaited above.
		assertEquals(2450, t.state(HvacTests.T502).getInt("coolTemper"));
		a.findViewById(R.id.thermostat_pop_fan_on).performClick();
		// Fan "on" is stored as 4 on this model, while PCT501 stores fan modes as names.
		await(() -> t.state(HvacTests.T502).getInt("fanMode") == 4);
	}

	@Test
	public void heatStopsAtTheLimitTheThermostatReports() throws Exception {
		// The setpoint starts 0.5 under the reported maximum of 30.00.
		t.state(HvacTests.T503).put("heatTemper", 2950).put("maxHeat", 3000);
		t.openPage();
		final Activity a = t.screen("office thermostat", Thermostat503Activity.class);
		await(() -> "29.5".equals(text(a.getWindow().getDecorView(), R.id.thermostat_temperature_value_set).trim()));
		// Two steps would reach 30.5; only the first may be applied.
		a.findViewById(R.id.thermostat_animation_up).performClick();
		a.findViewById(R.id.thermostat_animation_up).performClick();
		await(() -> t.state(HvacTests.T503).getInt("heatTemper") == 3000);
		// Waits past any delayed second setting before checking that heat did not go beyond 3000.
		HvacTests.idle(800);
		assertEquals(3000, t.state(HvacTests.T503).getInt("heatTemper"));
	}

	@Test
	public void aSettingTheGatewayRefusesShowsTheFailure() throws Exception {
		t.openPage();
		final ThermostatActivity a = t.screen("hall thermostat", ThermostatActivity.class);
		// the thermostat has left the gateway meanwhile
		((java.util.List<?>) HvacTests.field(owon.gateway.GatewayStub.class, t.gateway, "devices")).remove(t.device(HvacTests.T501));
		a.findViewById(R.id.thermostat_pop_fan_on).performClick();
		await(() -> string(R.string.setup_fail).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pct501ClosesWhenTheThermostatLeavesTheGateway() throws Exception {
		t.openPage();
		final ThermostatActivity a = t.screen("hall thermostat", ThermostatActivity.class);
		await(() -> "22.5".equals(text(a.getWindow().getDecorView(), R.id.thermostat_temperature_value)));
		// Unlike the test above, this removal goes through the gateway, and the screen reacts by
		// closing with a toast.
		t.gateway.removeDevice(HvacTests.T501, 1);
		await(() -> a.isFinishing());
		assertEquals(string(R.string.device_deleted), ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Drives the air conditioner screens under Robolectric against the gateway fixture that HvacTests
 * builds before each test and stops after it. Screens open in one of two ways: from their row on
 * the temperature page through t.openPage and t.screen, or directly with an Intent that carries a
 * locally built device under "divice_info". Each step taps a view and then polls with await until
 * the gateway's stored state for that ieee, or the screen, shows the change, because replies come
 * in on the connection's thread. The fixture's air conditioners differ only by status (1, 0, 2),
 * and that status decides which screen a test reaches.
 */
package com.app.owon.hvac;

import static com.app.owon.hvac.HvacTests.await;
import static com.app.owon.hvac.HvacTests.field;
import static com.app.owon.hvac.HvacTests.open;
import static com.app.owon.hvac.HvacTests.text;
import static com.app.owon.hvac.HvacTests.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.app.FIBERSERV.R;
import com.app.owon.hvac.activity.AirConditionActivity;
import com.app.owon.hvac.activity.AirConditionStudyActivity;
import com.app.owon.hvac.activity.PairingListActivity;
import com.app.owon.hvac.activity.ScanPairCodeActivity;
import com.app.owon.hvac.activity.SearchPairCodeActivity;
import com.app.owon.hvac.activity.StudyRemoteControllerActivity;
import com.app.owon.hvac.activity.VerifyingActivity;
import com.app.owon.widget.ConfirmDialog;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.StudyRemoteControllerBean;
import owon.sdk.util.SettingsStore;

/** The air conditioner controller (WA201): its screen, pairing its code and the learned remote. */
@RunWith(RobolectricTestRunner.class)
public class AirConditionTest {
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own fixture, gateway
	 * and MainActivity.
	 */
	final HvacTests t = new HvacTests();

	@Before
	public void setUp() throws Exception {
		// Starts the gateway with the HVAC devices and logs in; every screen below needs the
		// command channel this opens.
		t.start();
	}

	@After
	public void tearDown() {
		// Closes the command channel and stops the gateway so the next test connects from scratch.
		t.stop();
	}

	String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Builds the device on endpoint 1, with the same type code and online link status that the
	 * fixture gives its air conditioners; the gateway answers only for an ieee it holds, as the
	 * unknown-device test shows.
	 */
	static DeviceInfoBean device(String ieee) {
		DeviceInfoBean device = new DeviceInfoBean();
		device.setIeee(ieee);
		device.setEp(1);
		device.setDeviceType(49665);
		device.setLinkStatus(true);
		return device;
	}

	/** Picks an entry of the drop-down list a screen keeps in the given field. */
	static void pick(Activity a, String list, int position) throws Exception {
		// Lets the drop-down opened by the previous tap be laid out and filled before one of its
		// items is clicked.
		HvacTests.idle(50);
		// Reads the screen's private ListView by field name through reflection; if the field is
		// renamed, this throws NoSuchFieldException.
		ListView view = (ListView) field(a.getClass(), a, list);
		// Clicks with no row view, passing the position as the item id as well.
		view.performItemClick(null, position, position);
	}

	@Test
	public void airConditionerSetsSetpointModeSwingFanAndPower() throws Exception {
		t.openPage();
		final AirConditionActivity a = t.screen("living air conditioner", AirConditionActivity.class);
		// The fixture's unit starts in cool with coolTemper 24.0, so 24 shows once the first reply
		// has landed.
		await(() -> "24".equals(text(a.getWindow().getDecorView(), R.id.aircondition_temperature_value_set)));
		a.findViewById(R.id.aircondition_animation_up).performClick();
		// One step up from 24 sends 25.0, a whole Celsius degree; compare the Fahrenheit test,
		// where one step from 75 sends 24.5.
		await(() -> t.state(HvacTests.AC).getDouble("coolTemper") == 25.0);
		a.findViewById(R.id.aircondition_system_heat).performClick();
		// Each tap is awaited on the gateway before the next one, so commands reach it one at a
		// time.
		await(() -> "heat".equals(t.state(HvacTests.AC).getString("system")));
		a.findViewById(R.id.aircondition_swing_up).performClick();
		await(() -> "up".equals(t.state(HvacTests.AC).getString("swing")));
		a.findViewById(R.id.aircondition_power_high).performClick();
		await(() -> "strong".equals(t.state(HvacTests.AC).getString("power")));
		// The highlighted power view appears only after the gateway's reply, so it is polled
		// rather than checked right after the tap.
		await(() -> a.findViewById(R.id.aircondition_power_highed).getVisibility() == android.view.View.VISIBLE);

		// off remembers heat; on brings it back
		a.findViewById(R.id.temperature_aircondition_switch).performClick();
		await(() -> "off".equals(t.state(HvacTests.AC).getString("system")));
		// Switching off from heat saves 1 for this ieee; the page test sees 2 after switching off
		// from cool, and the next tap turns the unit back on from that code.
		assertEquals(1, new SettingsStore(RuntimeEnvironment.getApplication(), "owon_info").getIntByKey(HvacTests.AC));
		await(() -> !a.findViewById(R.id.temperature_aircondition_switch).isSelected());
		a.findViewById(R.id.temperature_aircondition_switch).performClick();
		await(() -> "heat".equals(t.state(HvacTests.AC).getString("system")));
	}

	@Test
	public void pairingListOffersSearchScanAndStudy() throws Exception {
		// AC_NEW has status 0 in the fixture, the unpaired case.
		Activity a = open(PairingListActivity.class, with(PairingListActivity.class, device(HvacTests.AC_NEW))).get();
		int[] ids = { R.id.pairing_search, R.id.pairing_scan, R.id.pairing_study };
		Class<?>[] screens = { SearchPairCodeActivity.class, ScanPairCodeActivity.class, StudyRemoteControllerActivity.class };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// screen its own tap started.
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// The device goes on under the same key, so the next screen addresses the same ieee.
			assertEquals(HvacTests.AC_NEW, ((DeviceInfoBean) next.getSerializableExtra("divice_info")).getIeee());
		}
	}

	@Test
	public void searchSendsTheModelsCodeAndVerifyingPairsIt() throws Exception {
		Activity a = open(SearchPairCodeActivity.class, with(SearchPairCodeActivity.class, device(HvacTests.AC_NEW))).get();
		// no model list before a brand is chosen
		a.findViewById(R.id.model_of_remote_controller).performClick();
		// Tapping the model field before a brand is chosen only gives this toast.
		assertEquals(string(R.string.dialog_choose_acBrand), ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.ac_brand).performClick();
		pick(a, "mLVFirst", 1);
		assertEquals("Gree", text(a.getWindow().getDecorView(), R.id.ac_brand_content));
		// Verify stays disabled until a model is chosen as well.
		assertFalse(a.findViewById(R.id.verify).isEnabled());
		a.findViewById(R.id.model_of_remote_controller).performClick();
		pick(a, "mLVSecond", 0);
		// Model 0 of the brand at position 1 gives code 11, shown as the found-code text with the
		// number appended.
		assertEquals(string(R.string.code_found) + 11, text(a.getWindow().getDecorView(), R.id.notice));
		a.findViewById(R.id.verify).performClick();
		// Verify first writes pairCode 11 to the gateway and only then starts VerifyingActivity;
		// both must hold before the intent is taken.
		await(() -> t.state(HvacTests.AC_NEW).getInt("pairCode") == 11 && shadowOf(a).peekNextStartedActivity() != null);
		Intent verify = shadowOf(a).getNextStartedActivity();
		assertEquals(VerifyingActivity.class.getName(), verify.getComponent().getClassName());
		// Search marks its verification with type 2; scan uses type 3.
		assertEquals(2, verify.getIntExtra("verify_type", 0));

		// Sets status back to 0, so the later wait for status 1 can be met only by the confirm
		// tap.
		t.state(HvacTests.AC_NEW).put("status", 0);
		final Activity v = open(VerifyingActivity.class, verify).get();
		await(() -> (string(R.string.code_found) + 11).equals(text(v.getWindow().getDecorView(), R.id.verify_code)));
		v.findViewById(R.id.verify_test).performClick();
		// The test button sends a command that sets the gateway's system to auto.
		await(() -> "auto".equals(t.state(HvacTests.AC_NEW).getString("system")));
		v.findViewById(R.id.verify_yes).performClick();
		// Confirming marks the device paired (status 1) and closes the screen.
		await(() -> t.state(HvacTests.AC_NEW).getInt("status") == 1 && v.isFinishing());
	}

	@Test
	public void scanStepsThroughTheBrandsCodesAndStops() throws Exception {
		final ScanPairCodeActivity a = open(ScanPairCodeActivity.class, with(ScanPairCodeActivity.class, device(HvacTests.AC_NEW))).get();
		// Search stays disabled until a brand has been picked.
		assertFalse(a.findViewById(R.id.search).isEnabled());
		a.findViewById(R.id.ac_brand).performClick();
		pick(a, "mLVFirst", 0);
		HvacTests.idle(50);
		assertTrue(a.findViewById(R.id.search).isEnabled());
		a.findViewById(R.id.search).performClick();
		// Once the stop button shows, the first code, 1, has already gone to the gateway.
		await(() -> a.findViewById(R.id.stop).getVisibility() == android.view.View.VISIBLE);
		assertEquals(1, t.state(HvacTests.AC_NEW).getInt("pairCode"));
		a.findViewById(R.id.stop).performClick();
		await(() -> a.findViewById(R.id.verify).isEnabled());
		a.findViewById(R.id.next).performClick();
		a.findViewById(R.id.next).performClick();
		// The two next taps are not awaited one by one: starting from code 1 they end at 3, and
		// previous brings it back to 2.
		await(() -> t.state(HvacTests.AC_NEW).getInt("pairCode") == 3);
		a.findViewById(R.id.previous).performClick();
		await(() -> t.state(HvacTests.AC_NEW).getInt("pairCode") == 2);
		a.findViewById(R.id.verify).performClick();
		Intent verify = shadowOf(a).getNextStartedActivity();
		assertEquals(3, verify.getIntExtra("verify_type", 0));
		// leaving ends the scan; the screen closes once the gateway has it
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		await(() -> a.isFinishing());
	}

	@Test
	public void learnedRemoteShowsTheGroupsAndLearnsOne() throws Exception {
		t.openPage();
		final AirConditionStudyActivity a = t.screen("learned air conditioner", AirConditionStudyActivity.class);
		// The fixture marks groups 1 and 3 as learned, named Power and Sleep, so the third label
		// showing means all groups have arrived.
		await(() -> "Sleep".equals(text(a.getWindow().getDecorView(), R.id.model_3)));
		assertEquals("Power", text(a.getWindow().getDecorView(), R.id.model_1));
		// Group 2 is unlearned, so it shows the n/a text and is disabled.
		assertEquals(string(R.string.na), text(a.getWindow().getDecorView(), R.id.model_2));
		assertFalse(a.findViewById(R.id.model_2).isEnabled());
		a.findViewById(R.id.model_1).performClick();
		// Gives time for the send of a learned group to be answered; a failed send would raise the
		// verify_fail toast.
		HvacTests.idle(300);
		assertFalse(string(R.string.verify_fail).equals(ShadowToast.getTextOfLatestToast()));

		a.findViewById(R.id.right_iv).performClick();
		Intent learn = shadowOf(a).getNextStartedActivity();
		assertEquals(StudyRemoteControllerActivity.class.getName(), learn.getComponent().getClassName());
		final StudyRemoteControllerActivity s = open(StudyRemoteControllerActivity.class, learn).get();
		android.view.ViewGroup rows = (android.view.ViewGroup) s.findViewById(R.id.study_list);
		// Child 1 is group 2; learning it without a name is refused with a toast.
		rows.getChildAt(1).findViewById(R.id.study_learn).performClick();
		assertEquals(string(R.string.msg_name_cannot_be_null), ShadowToast.getTextOfLatestToast());
		((EditText) rows.getChildAt(1).findViewById(R.id.study_name)).setText("Cool");
		rows.getChildAt(1).findViewById(R.id.study_learn).performClick();
		// Once a name is given, learning sets group2isStudy on the gateway.
		await(() -> t.state(HvacTests.AC_LEARNED).optBoolean("group2isStudy"));
		s.finish();
		// On finishing, the screen returns RESUST_CODE with the groups list under STUDY_INFO.
		assertEquals(AirConditionStudyActivity.RESUST_CODE, shadowOf(s).getResultCode());
		@SuppressWarnings("unchecked")
		ArrayList<StudyRemoteControllerBean> groups = (ArrayList<StudyRemoteControllerBean>) shadowOf(s).getResultIntent()
				.getSerializableExtra(AirConditionStudyActivity.STUDY_INFO);
		// Index 1 is group 2, now learned under the name just typed.
		assertTrue(groups.get(1).isStudy());
		assertEquals("Cool", groups.get(1).getName());
	}

	@Test
	public void scanOfADeviceTheGatewayDoesNotKnowShowsTheLoadFailure() throws Exception {
		// This ieee is not among the gateway's devices, so requests for it fail.
		final ScanPairCodeActivity a = open(ScanPairCodeActivity.class, with(ScanPairCodeActivity.class, device("00124B00000DEAD1"))).get();
		a.findViewById(R.id.ac_brand).performClick();
		pick(a, "mLVFirst", 0);
		HvacTests.idle(50);
		a.findViewById(R.id.search).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(string(R.string.load_fail), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm_dialog_title));
		// The stop button stays hidden, so no scan was started.
		assertEquals(android.view.View.GONE, a.findViewById(R.id.stop).getVisibility());
	}

	@Test
	public void inFahrenheitAStepUpSendsTheSetpointInCelsius() throws Exception {
		// tempUnit false switches the app to Fahrenheit; commit writes it before the page reads
		// it.
		RuntimeEnvironment.getApplication().getSharedPreferences("owon_info", Context.MODE_PRIVATE).edit()
				.putBoolean("tempUnit", false).commit();
		t.openPage();
		final AirConditionActivity a = t.screen("living air conditioner", AirConditionActivity.class);
		await(() -> "75".equals(text(a.getWindow().getDecorView(), R.id.aircondition_temperature_value_set)));
		a.findViewById(R.id.aircondition_animation_up).performClick();
		// The wait is for any change rather than for a value, so a wrong setpoint fails on the
		// exact check below instead of timing out.
		await(() -> t.state(HvacTests.AC).getDouble("coolTemper") != 24.0);
		// 24.0 shows as 75; one step up to 76℉, about 24.44℃, reaches the gateway as 24.5.
		assertEquals(24.5, t.state(HvacTests.AC).getDouble("coolTemper"), 0);
	}
}

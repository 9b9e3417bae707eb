/*
 * Exercises the control page, left-menu page 3, against the lights, curtains, lock and sensors
 * that DeviceTests puts on its gateway. Tests click buttons inside rows found by their displayed
 * name, then poll until the HomeStub's device state or the rebuilt list shows the effect. setUp
 * opens the page and waits until both the first light and the illuminance sensor rows are bound,
 * so tests can look up rows straight away. Rename, identify and delete buttons are used only after
 * the page's edit button has been clicked.
 */
package com.app.owon.devicelist;

import static com.app.owon.devicelist.DeviceTests.await;
import static com.app.owon.devicelist.DeviceTests.row;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.widget.ConfirmDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The control page (left menu page 3): lights, curtains, the lock and sensors. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListFragment2Test {
	final DeviceTests t = new DeviceTests();
	DeviceListFragment2 page;
	ListView list;

	@Before
	public void setUp() throws Exception {
		t.start();
		page = t.open(3, DeviceListFragment2.class);
		// The pull-to-refresh wrapper holds the real ListView. Rows are looked up on that inner
		// list.
		list = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
		await(() -> row(list, "hall lamp") != null && row(list, "lux") != null);
	}

	@After
	public void tearDown() throws Exception {
		t.stop();
	}

	/**
	 * Reads the state object of endpoint 1 of a device on the HomeStub. getJSONObject throws if
	 * the device record has no "state" entry.
	 */
	JSONObject state(String ieee) throws Exception {
		return t.home.device(ieee, 1).getJSONObject("state");
	}

	@Test
	public void switchesLightsMovesCurtainsOpensTheLockAndShowsIlluminance() throws Exception {
		// Every click is followed by an await on the HomeStub state, because the command and its
		// reply travel over the connection thread before the state changes.
		row(list, "hall lamp").findViewById(R.id.home_lightswitch_on).performClick();
		await(() -> "on".equals(state(DeviceTests.LAMP).optString("switchgear")));
		row(list, "hall lamp").findViewById(R.id.home_lightswitch_off).performClick();
		await(() -> "off".equals(state(DeviceTests.LAMP).optString("switchgear")));

		row(list, "curtain").findViewById(R.id.home_curtain_close).performClick();
		await(() -> state(DeviceTests.CURTAIN).optInt("value", -1) == 1);
		row(list, "curtain").findViewById(R.id.home_curtain_open).performClick();
		await(() -> state(DeviceTests.CURTAIN).optInt("value", -1) == 0);
		row(list, "curtain").findViewById(R.id.home_curtain_stop).performClick();

		row(list, "door lock").findViewById(R.id.home_lightswitch_on).performClick();
		await(() -> "on".equals(state(DeviceTests.LOCK).optString("switchgear")));

		// 20001 is 10^2 lux; a reading of 0 shows no figure
		await(() -> ((TextView) row(list, "lux").findViewById(R.id.temperature_current_value)).getText().toString().equals("100.00 Lux"));
		// "lux 2" was seeded with an illumination of 0, so its value field shows the "--"
		// placeholder instead of a figure.
		assertEquals("--", ((TextView) row(list, "lux 2").findViewById(R.id.temperature_current_value)).getText().toString());
	}

	@Test
	public void editModeRenamesIdentifiesAndDeletes() throws Exception {
		// Edit mode exposes the rename, identify and delete controls used below.
		page.getView().findViewById(R.id.home_schedule_edit).performClick();
		row(list, "porch light").findViewById(R.id.home_schedule_rename).performClick();
		ConfirmDialog d = (ConfirmDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.wifi_input_password)).setText("garden light");
		d.findViewById(R.id.confirm_dialog_confirm).performClick();
		await(() -> row(list, "garden light") != null);
		assertEquals("garden light", t.home.device(DeviceTests.DIMMER, 1).getString("name"));

		row(list, "garden light").findViewById(R.id.ha_light_identify).performClick();
		// Identify is expected to record a duration of 60 seconds in the device's state.
		await(() -> state(DeviceTests.DIMMER).optInt("seconds") == 60);

		row(list, "desk lamp").findViewById(R.id.ha_delete).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_dialog_confirm).performClick();
		// The delete counts as done only when the gateway record is gone and the row has also left
		// the list.
		await(() -> t.home.device(DeviceTests.LAMP2, 1) == null && row(list, "desk lamp") == null);
	}

	@Test
	public void renamedLightsCurtainsLocksAndSensorsKeepTheirNewName() throws Exception {
		page.getView().findViewById(R.id.home_schedule_edit).performClick();
		// Each entry holds the current name, the rename button id for that kind of row, the new
		// name, and the device's IEEE address. Curtain and sensor rows use their own rename ids.
		Object[][] renames = { { "hall lamp", R.id.home_schedule_rename, "kitchen lamp", DeviceTests.LAMP },
				{ "curtain", R.id.ha_curtain_rename, "blind", DeviceTests.CURTAIN },
				{ "door lock", R.id.home_schedule_rename, "gate lock", DeviceTests.LOCK },
				{ "lux", R.id.temperature_rename, "light meter", DeviceTests.LUX } };
		for (final Object[] r : renames) {
			row(list, (String) r[0]).findViewById((Integer) r[1]).performClick();
			ConfirmDialog d = (ConfirmDialog) ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.wifi_input_password)).setText((String) r[2]);
			d.findViewById(R.id.confirm_dialog_confirm).performClick();
			// the list is rebuilt from the database after the reply
			await(() -> r[2].equals(t.home.device((String) r[3], 1).getString("name")) && row(list, (String) r[2]) != null);
			// After a rename, the old name must be gone from every bound row, not merely the new
			// name present.
			assertEquals(null, row(list, (String) r[0]));
		}
	}
}

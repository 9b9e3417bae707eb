/*
 * Exercises the energy page, left-menu page 1, with the plugs, track plugs, CT clamps and
 * three-phase devices seeded by DeviceTests. Switching is checked against the app's
 * DeviceDatabase. Rename, identify, reset and delete are checked against the HomeStub's device
 * records, each through await so that replies on the connection thread have arrived. The helpers
 * open edit mode and drive the ConfirmDialog that rename, reset and delete show. The last dialog
 * Robolectric recorded is always the one acted on.
 */
package com.app.owon.devicelist;

import static com.app.owon.devicelist.DeviceTests.await;
import static com.app.owon.devicelist.DeviceTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.widget.ConfirmDialog;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import owon.sdk.database.DeviceDatabase;

/** The energy page (left menu page 1): the plug list against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentTest {
	final DeviceTests t = new DeviceTests();
	DeviceListFragment page;
	ListView list;

	@Before
	public void setUp() throws Exception {
		t.start();
		page = t.open(1, DeviceListFragment.class);
		list = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
		// Waits for the last seeded row of two device kinds, so the list is known to be filled
		// before any test starts.
		await(() -> row(list, "three phase 2") != null && row(list, "track plug 2") != null);
	}

	@After
	public void tearDown() throws Exception {
		t.stop();
	}

	/**
	 * A singleton reached through the application. DeviceTests.start clears its static instance,
	 * so each test gets one built for its own application.
	 */
	DeviceDatabase db() {
		return DeviceDatabase.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * The most recent dialog Robolectric recorded. It is meaningful only right after the click
	 * that opened a dialog.
	 */
	static ConfirmDialog dialog() {
		return (ConfirmDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicks the page's edit button. The rename, identify, reset, icon and delete buttons below
	 * are used only after this click.
	 */
	void edit() {
		page.getView().findViewById(R.id.home_schedule_edit).performClick();
	}

	/** Renames through the row's rename dialog; returns the dialog. */
	ConfirmDialog rename(String device, String name) {
		// Types the name and confirms in one go. A rejected name leaves the dialog showing, which
		// is why the dialog is returned.
		row(list, device).findViewById(R.id.home_schedule_rename).performClick();
		ConfirmDialog d = dialog();
		((EditText) d.findViewById(R.id.wifi_input_password)).setText(name);
		d.findViewById(R.id.confirm_dialog_confirm).performClick();
		return d;
	}

	@Test
	public void plugsShowPowerAndSwitchOnAndOff() throws Exception {
		// The seeded power of 0.5 must appear as "0.500 kW", with three decimals and the unit.
		await(() -> ((TextView) row(list, "kettle plug").findViewById(R.id.ha_plug_power)).getText().toString().equals("0.500 kW"));
		row(list, "kettle plug").findViewById(R.id.home_plugswitch_on).performClick();
		await(() -> "on".equals(db().querySmartPlugSwitchgear(DeviceTests.PLUG, 1)));
		row(list, "kettle plug").findViewById(R.id.home_plugswitch_off).performClick();
		await(() -> "off".equals(db().querySmartPlugSwitchgear(DeviceTests.PLUG, 1)));
		// the track plug switches through its own command (not the three-phase path)
		row(list, "track plug").findViewById(R.id.home_plugswitch_on).performClick();
		await(() -> "on".equals(db().queryTrackPlugSwitchgear(DeviceTests.TRACK, 1)));
	}

	@Test
	public void editModeRenamesIdentifiesResetsPicksIconAndDeletes() throws Exception {
		edit();
		rename("fan plug", "heater");
		await(() -> "heater".equals(t.home.device(DeviceTests.PLUG2, 1).getString("name")) && row(list, "heater") != null);

		row(list, "heater").findViewById(R.id.ha_plug_identify).performClick();
		await(() -> t.home.device(DeviceTests.PLUG2, 1).getJSONObject("state").optInt("seconds") == 60);

		row(list, "heater").findViewById(R.id.ha_smartplug_reset).performClick();
		dialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		// Confirming the reset clears the accumulated energy: the seeded sumPower of 3.25 must
		// become 0.
		await(() -> t.home.device(DeviceTests.PLUG2, 1).getJSONObject("state").getDouble("sumPower") == 0);

		row(list, "heater").findViewById(R.id.ha_smartplug_set_icon).performClick();
		GridView icons = ((PullToRefreshGridView) dialog().findViewById(R.id.icon_scrollView))
				.getRefreshableView();
		// Clicks grid position 2 without a view. The first icon name stored for the device in the
		// database is then checked.
		icons.performItemClick(null, 2, 2);
		assertEquals("z_icon_aircondition_open", db().getIconNames(DeviceTests.PLUG2, 1).get(0));

		edit();
		row(list, "heater").findViewById(R.id.ha_delete).performClick();
		dialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		await(() -> t.home.device(DeviceTests.PLUG2, 1) == null && row(list, "heater") == null);
	}

	@Test
	public void ctAndThreePhasePlugsKeepTheirNewNameAndLeaveTheListWhenDeleted() throws Exception {
		edit();
		rename("ct clamp 2", "dryer clamp");
		await(() -> "dryer clamp".equals(t.home.device(DeviceTests.CT2, 1).getString("name")) && row(list, "dryer clamp") != null);
		rename("three phase 2", "workshop");
		await(() -> "workshop".equals(t.home.device(DeviceTests.THREE2, 1).getString("name")) && row(list, "workshop") != null);
		row(list, "workshop").findViewById(R.id.ha_delete).performClick();
		dialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		await(() -> t.home.device(DeviceTests.THREE2, 1) == null && row(list, "workshop") == null);
	}

	@Test
	public void renameRefusesAnEmptyNameAndCutsALongOne() throws Exception {
		edit();
		// A name made only of spaces is refused with a toast and leaves the dialog open, so the
		// test dismisses it by hand before the next rename.
		ConfirmDialog d = rename("kettle plug", "   ");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_name_cannot_be_null), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		d.dismiss();
		rename("kettle plug", "a name far longer than the gateway keeps");
		// The stored name is the first 24 characters of what was typed; the rest is cut off.
		await(() -> t.home.device(DeviceTests.PLUG, 1).getString("name").equals("a name far longer than t"));
	}

	@Test
	public void pullToRefreshReloadsTheList() throws Exception {
		// The name is changed on the HomeStub directly, bypassing the app, so only a reload can
		// bring it into the list.
		t.home.device(DeviceTests.CT2, 1).put("name", "named elsewhere");
		DeviceTests.pull((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView));
		await(() -> row(list, "named elsewhere") != null);
	}
}

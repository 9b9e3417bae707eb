/*
 * Drives the general-linkage list screen through SecurityFixture. Here the fixture also saves
 * devices before the activity opens, so the add dialog has sensors and actuators to list. The add
 * helper fills the dialog and confirms it. The first test follows the new rule through disabling
 * and deletion, polling the list field with SecurityFixture.await. The second checks that a rule
 * without a trigger is refused.
 */
package com.app.owon.setting.generallinkage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.FIBERSERV.R;
import com.app.owon.security.SecurityFixture;

/** General linkages against the gateway stand-in: add, disable, delete, and a rule without a sensor. */
@RunWith(RobolectricTestRunner.class)
public class GeneralLinkageListActivityTest {
	SecurityFixture fixture;
	GeneralLinkageListActivity activity;
	ListView list;

	@Before
	public void setUp() throws Exception {
		fixture = new SecurityFixture();
		// Devices are saved before the activity opens, because add() picks the first entry of both
		// the trigger list and the actuator list.
		fixture.saveDevices();
		activity = fixture.open(GeneralLinkageListActivity.class, null);
		list = (ListView) activity.findViewById(R.id.general_linkage_list);
		SecurityFixture.await(count(0));
	}

	@After
	public void tearDown() throws Exception {
		fixture.close();
	}

	/**
	 * The null check lets await keep polling while the adapter is not set yet, instead of
	 * throwing.
	 */
	Callable<Boolean> count(final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		};
	}

	/**
	 * Passes no view to recycle, so each call builds the first row from current data. Tests call
	 * it again after each await rather than keeping an old view.
	 */
	View row() {
		return list.getAdapter().getView(0, null, list);
	}

	/** Fills the add dialog: the name, the first sensor as trigger (when asked) and the lamp to switch on. */
	Dialog add(boolean withTrigger) {
		activity.findViewById(R.id.general_linkage_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.linkage_name)).setText("Night light");
		ListView triggers = (ListView) dialog.findViewById(R.id.linkage_trigger_list);
		// The trigger is chosen through the checkbox in a row view built on demand, while the
		// actuator is chosen with setItemChecked on its list.
		if (withTrigger)
			((CheckBox) triggers.getAdapter().getView(0, null, triggers).findViewById(R.id.schdevice_chechbox)).setChecked(true);
		((ListView) dialog.findViewById(R.id.linkage_actuator_list)).setItemChecked(0, true);
		dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
		// The dialog is returned so a caller can check that it is still showing after a refused
		// confirm.
		return dialog;
	}

	@Test
	public void addDisableAndDelete() throws Exception {
		add(true);
		SecurityFixture.await(count(1));
		assertEquals("Night light", ((TextView) row().findViewById(R.id.schedule_name)).getText().toString());
		// A new rule is expected to start enabled, shown as a selected switch.
		assertTrue(row().findViewById(R.id.home_schedule_switch).isSelected());

		row().findViewById(R.id.home_schedule_switch).performClick();
		// Checks that the row still exists and that its switch is unselected, so a disable cannot
		// be mistaken for a deletion.
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1 && !row().findViewById(R.id.home_schedule_switch).isSelected();
			}
		});

		// The right title button is clicked before the row's delete control. The confirmation
		// dialog then completes the deletion.
		activity.findViewById(R.id.right_tv).performClick();
		row().findViewById(R.id.ha_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		SecurityFixture.await(count(0));
	}

	@Test
	public void ruleWithoutSensorIsRefused() throws Exception {
		Dialog dialog = add(false);
		// With no sensor checked, the confirm must show the no-trigger toast and leave the dialog
		// open.
		assertEquals(activity.getString(R.string.linkage_no_trigger), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
	}
}

/*
 * Tests the security page that the left menu's security button shows, built on SecurityFixture.
 * setUp stores device type 1, opens MainActivity, switches to the page, and waits until the list
 * holds a header row plus three sensor rows. The tests read sensor states from the first status
 * queries and from a pushed sensor event. They also arm and disarm with the arming button, choose
 * and then delete a siren, and rename and delete sensors in edit mode. Each step waits through
 * SecurityFixture.await for the reply to appear. Row positions start at 1, because position 0 is
 * the header.
 */
package com.app.owon.devicelist;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.security.SecurityFixture;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.entity.DeviceInfoBean;

/** The security page, opened from the left menu, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityFragmentTest {
	SecurityFixture fixture;
	SecurityFragment page;
	ListView list;

	@Before
	public void setUp() throws Exception {
		fixture = new SecurityFixture();
		// The device type is stored before MainActivity is opened.
		fixture.store.setDeviceType(1);
		MainActivity main = fixture.open(MainActivity.class, null);
		LeftMenuFragment menu = (LeftMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_left);
		menu.getView().findViewById(R.id.security_btn).performClick();
		// Lets the fragment switch and the requests it triggers settle before the page is read.
		SecurityFixture.settle();
		page = (SecurityFragment) menu.securityFragment;
		list = ((PullToRefreshListView) page.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
		// two doors and a motion sensor, after the header row
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 4;
			}
		});
		// Fetches row 1 once so the page lays out the list and binds its rows before any test
		// reads them.
		SecurityFixture.row(list, 1); // shown as the page lays it out
	}

	@After
	public void tearDown() throws Exception {
		fixture.close();
	}

	/**
	 * Reads a TextView's text from the row at the given position, as SecurityFixture.row returns
	 * it.
	 */
	String text(int position, int id) {
		return ((TextView) SecurityFixture.row(list, position).findViewById(id)).getText().toString();
	}

	@Test
	public void sensorStatesFromTheQueriesAndThePushes() throws Exception {
		// the status queries after the device list bring the first door's alarm, tamper and low battery
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				return text(1, R.id.security_state).equals(page.getString(R.string.security_open));
			}
		});
		View row = SecurityFixture.row(list, 1);
		// The first door's tamper mark and low-battery mark must both be visible, matching the
		// status its queries returned.
		assertEquals(View.VISIBLE, row.findViewById(R.id.security_disassembled).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.security_low_battery).getVisibility());
		assertEquals(page.getString(R.string.security_close), text(2, R.id.security_state));

		// Pushes a sensor event for the first door with the arguments 21 and 0. The row must then
		// show closed and hide its low-battery mark.
		fixture.security.sensorEvent(SecurityFixture.DOOR, 1, 21, 0);
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				return text(1, R.id.security_state).equals(page.getString(R.string.security_close));
			}
		});
		assertEquals(View.GONE, SecurityFixture.row(list, 1).findViewById(R.id.security_low_battery).getVisibility());
	}

	@Test
	public void armDisarmAndTheChosenSiren() throws Exception {
		final TextView status = (TextView) page.getView().findViewById(R.id.security_status_value);
		page.getView().findViewById(R.id.security_setup_arming).performClick();
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				return status.getText().toString().equals(page.getString(R.string.text_armed));
			}
		});
		// After arming, the settings store holds the literal "Armed".
		assertEquals("Armed", fixture.store.getArmingFlag());
		page.getView().findViewById(R.id.security_setup_arming).performClick();
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				return status.getText().toString().equals(page.getString(R.string.text_disarmed));
			}
		});

		final TextView siren = (TextView) page.getView().findViewById(R.id.siren_button);
		siren.performClick();
		// Confirming the siren dialog makes the button show the alarming text.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				return siren.getText().toString().equals(page.getString(R.string.alarming));
			}
		});

		// in edit mode the siren button deletes the chosen siren, and only that one
		page.getView().findViewById(R.id.security_schedule_edit).performClick();
		siren.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				List<DeviceInfoBean> sirens = DeviceDatabase.getInstance(page.getActivity()).listAllSirenDevices();
				// Exactly one siren must remain, and it must be SIREN2, so only the chosen siren
				// was deleted.
				return sirens.size() == 1 && sirens.get(0).getIeee().equals(SecurityFixture.SIREN2);
			}
		});
	}

	@Test
	public void renameWithItsChecksAndDeleteASensor() throws Exception {
		page.getView().findViewById(R.id.security_schedule_edit).performClick();
		SecurityFixture.row(list, 1).findViewById(R.id.security_rename).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.wifi_input_password);
		// Confirming with an empty field is refused with a toast and leaves the dialog in place
		// for the next attempt.
		dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
		assertEquals(page.getString(R.string.msg_name_cannot_be_null), ShadowToast.getTextOfLatestToast());
		name.setText("Door #1");
		dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
		// "Door #1" is refused as well, this time with the device_regex_string message.
		assertEquals(page.getString(R.string.device_regex_string), ShadowToast.getTextOfLatestToast());
		name.setText("Garage door");
		dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				// The renamed sensor may appear at position 1 or 2, so both rows are checked.
				return text(1, R.id.security_device_name).equals("Garage door") || text(2, R.id.security_device_name).equals("Garage door");
			}
		});

		SecurityFixture.row(list, 1).findViewById(R.id.ha_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				// Three rows means the header plus the two remaining sensors.
				return list.getAdapter().getCount() == 3;
			}
		});
	}

	@Test
	public void deletingEverySensorLeavesEditMode() throws Exception {
		page.getView().findViewById(R.id.security_schedule_edit).performClick();
		// Deletes the sensor at row 1 three times. After each delete it waits for the count to
		// fall to left + 1: 3, then 2, then 1, which is the header alone.
		for (int left = 2; left >= 0; left--) {
			final int rows = left + 1;
			SecurityFixture.row(list, 1).findViewById(R.id.ha_delete).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
			SecurityFixture.await(new Callable<Boolean>() {
				public Boolean call() {
					return list.getAdapter().getCount() == rows;
				}
			});
		}
		// With no sensors left, edit mode ends: the edit button is visible again and the cancel
		// button is gone.
		assertEquals(View.VISIBLE, page.getView().findViewById(R.id.security_schedule_edit).getVisibility());
		assertEquals(View.GONE, page.getView().findViewById(R.id.security_schedule_cancel).getVisibility());
	}
}

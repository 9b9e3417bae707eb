/*
 * Follows a scene from a login through the scenes page, its editor, and a recall. The LoginFixture
 * gateway gets a lamp, and a SecurityStub adds the scene "Evening" with the lamp and the fixture's
 * plug as members. The test checks the lamp's icon on the control page before and after. It edits
 * the scene in SceneSettingListActivity: it removes the plug, adds the arm/disarm entry, has an
 * empty name refused, then saves a new name. Finally it recalls the scene from the list and checks
 * the lamp and arm states the stubs hold.
 */
package com.app.owon.devicelist;

import static com.app.owon.login.LoginFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.login.LoginFixture;
import com.app.owon.scenes.activity.SceneSettingListActivity;
import com.app.owon.security.SecurityFixture;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import owon.gateway.SecurityStub;

/** The scenes page the main screen opens on after a login: edit a scene, then recall it. */
@RunWith(RobolectricTestRunner.class)
public class SceneListFragmentTest {
	static final String LAMP = "00124B0000000101";
	/**
	 * Created inside the test rather than in a setUp method; tearDown closes it.
	 */
	LoginFixture f;

	@After
	public void tearDown() {
		f.close();
	}

	/** The editor's member rows (after the list's loading row), once there are this many. */
	static ListView members(SceneSettingListActivity editor, int count) throws Exception {
		ListView list = ((PullToRefreshListView) editor.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() - 1 == count);
		return list;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the sliding menu so the button can be clicked, then runs pending fragment transactions
	 * so the page swap has finished when this returns.
	 */
	static void show(MainActivity main, int button) {
		main.mSlidingMenu.showMenu();
		main.findViewById(button).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Gives the resource id that the "Lamp" row's icon background was created from, or 0 while no
	 * such row is bound. Tests compare it with the open and closed light drawables.
	 */
	static int lampIcon(ListView control) {
		View row = DeviceTests.row(control, "Lamp");
		return row == null ? 0 : shadowOf(row.findViewById(R.id.ha_light_icon).getBackground()).getCreatedFromResId();
	}

	@Test
	public void editEveningAfterALoginThenRecallItSwitchesTheLamp() throws Exception {
		f = new LoginFixture("alice", "secret");
		JSONObject lamp = new JSONObject().put("switchgear", "off");
		f.gateway.addDevice(LAMP, 1, "Lamp", 257, true, 0, lamp);
		SecurityStub security = new SecurityStub(f.gateway);
		security.addScene(1, 2, "Evening");
		// The lamp and the plug are given action triples that differ only in their last value.
		security.addSceneMember(1, 2, LAMP, 1, new int[][] { { 6, 0, 1 } });
		security.addSceneMember(1, 2, LoginFixture.PLUG, 1, new int[][] { { 6, 0, 0 } });
		MainActivity main = f.show(MainActivity.class, f.login());
		LeftMenuFragment menu = (LeftMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_left);
		ListView scenes = (ListView) menu.myHomeFragment.getView().findViewById(R.id.scene_list);
		await(() -> scenes.getAdapter() != null && scenes.getAdapter().getCount() == 1);
		// the control page shows the lamp off; its status round ends long before the recall, whose push it then shows
		show(main, R.id.control_btn);
		ListView control = ((PullToRefreshListView) menu.controlFragment.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
		// Before any recall, the control page must show the lamp with its closed icon.
		await(() -> lampIcon(control) == R.drawable.z_ha_list_light_close);
		show(main, R.id.myhome_btn);

		SecurityFixture.row(scenes, 0).findViewById(R.id.scene_edit).performClick();
		SceneSettingListActivity editor = f.show(SceneSettingListActivity.class, LoginFixture.started(main, SceneSettingListActivity.class));
		ListView list = members(editor, 2);
		assertEquals("Lamp", text(SecurityFixture.row(list, 1), R.id.device_name));
		// Delete mode is switched on, the second member (the plug) is removed, and delete mode is
		// switched off again. The member count drops to one.
		editor.findViewById(R.id.scene_delete_btn).performClick();
		SecurityFixture.row(list, 2).findViewById(R.id.device_delete).performClick();
		members(editor, 1);
		editor.findViewById(R.id.scene_delete_btn).performClick();
		editor.findViewById(R.id.scene_add_btn).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView devices = (ListView) picker.findViewById(R.id.list_view);
		// The picker's first row is the arm/disarm entry. Picking it and confirming brings the
		// member count back to two.
		assertEquals(main.getString(R.string.scenes_arm_disarm), text(SecurityFixture.row(devices, 1), R.id.device_name));
		shadowOf(devices).performItemClick(1);
		picker.findViewById(R.id.confirm_dialog_confirm).performClick();
		members(editor, 2);
		((RadioButton) SecurityFixture.row(list, 2).findViewById(R.id.device_arm)).setChecked(true);
		EditText name = (EditText) editor.findViewById(R.id.scene_rename_et);
		// An empty name makes the save show a toast, and the editor stays open.
		name.setText("");
		editor.findViewById(R.id.right_tv).performClick();
		assertEquals(main.getString(R.string.scenes_edittext_name), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		name.setText("Movie night");
		editor.findViewById(R.id.right_tv).performClick();
		await(() -> editor.isFinishing());
		assertEquals(main.getString(R.string.scenes_save_success), ShadowToast.getTextOfLatestToast());

		// Clicking the scene row recalls it. The lamp JSON object that was passed to addDevice is
		// then read directly for its new "on" state.
		shadowOf(scenes).performItemClick(0);
		await(() -> main.getString(R.string.scenes_recall_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("on", lamp.getString("switchgear"));
		assertEquals("on", security.getArmState());
		show(main, R.id.control_btn);
		await(() -> lampIcon(control) == R.drawable.z_ha_list_light_open);
		// the scenes page reads its list again when shown again
		show(main, R.id.myhome_btn);
		await(() -> "Movie night".equals(text(SecurityFixture.row(scenes, 0), R.id.scene_name)));
	}
}

/*
 * Tests SceneSettingListActivity, the editor of scene 2 in group 1, against a gateway whose
 * security part stores each scene member as rows of {cid, aid, value}. setUp puts a lamp (on) and
 * a kettle (off) into that scene. The helpers add members of one device type at a time to the
 * gateway, to the scene and to the saved list that DeviceSyncManager stores, so the screen can
 * name every member. Tests wait with members for the row count and read rows after a forced
 * layout. They check that edits, deletes, redraws and scrolling keep each row's state, and that
 * saving ends the screen.
 */
package com.app.owon.scenes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.app.FIBERSERV.R;
import com.app.owon.security.SecurityFixture;
import com.app.owon.widget.LightControlSeekBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.DeviceInfoBean;

/** Editing a scene the gateway stand-in holds: a lamp stored with on/off only and a kettle. */
@RunWith(RobolectricTestRunner.class)
public class SceneSettingListActivityTest {
	SecurityFixture fixture;

	@Before
	public void setUp() throws Exception {
		fixture = new SecurityFixture();
		fixture.saveDevices();
		fixture.security.addScene(1, 2, "Evening");
		// The lamp joins with only the on/off row {6, 0, 1} and no level row, which the first test
		// relies on.
		fixture.security.addSceneMember(1, 2, SecurityFixture.LIGHT, 1, new int[][] { { 6, 0, 1 } });
		fixture.security.addSceneMember(1, 2, SecurityFixture.PLUG, 1, new int[][] { { 6, 0, 0 } });
	}

	@After
	public void tearDown() throws Exception {
		fixture.close();
	}

	SceneSettingListActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneSettingListActivity.class);
		// These extras name the scene created in setUp, whose members the screen lists.
		intent.putExtra("groupID", 1);
		intent.putExtra("sceneID", 2);
		intent.putExtra("sceneName", "Evening");
		return fixture.open(SceneSettingListActivity.class, intent);
	}

	static ListView list(SceneSettingListActivity activity) {
		// The pull-to-refresh wrapper holds the real ListView that carries the adapter and the
		// rows.
		return ((PullToRefreshListView) activity.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
	}

	static Callable<Boolean> members(final ListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The adapter holds one row more than there are members, so count members means
				// count + 1 adapter rows; a null adapter means nothing has loaded yet.
				return list.getAdapter() != null && list.getAdapter().getCount() - 1 == count;
			}
		};
	}

	/**
	 * Devices of this type after the lamp and the kettle, one for each row of values ({cid, aid,
	 * value} rows), held by the gateway, in the app's device list and in the scene.
	 */
	void addMembers(int type, int[][]... values) throws Exception {
		for (int[][] rows : values) {
			// Addresses and names are numbered by the saved list's size; with the lamp and kettle
			// already in it, the first added member is 00124B0000A00002, named Member 2.
			String ieee = String.format("00124B0000A0%04X", saved.size()), name = "Member " + saved.size();
			fixture.gateway.addDevice(ieee, 1, name, type, true, 0, null);
			saved.add(device(ieee, name, type));
			fixture.security.addSceneMember(1, 2, ieee, 1, rows);
		}
		// The whole list is passed to saveDevices after the loop, so the last save holds the lamp,
		// the kettle and every member added so far.
		DeviceSyncManager.getInstance().saveDevices(fixture.app, saved);
	}

	/**
	 * Starts with the lamp and the kettle; both helpers append to it and save it whole each time,
	 * so it must outlive any single call.
	 */
	final List<DeviceInfoBean> saved = new ArrayList<DeviceInfoBean>();
	{
		saved.add(device(SecurityFixture.LIGHT, "Lamp", 257));
		saved.add(device(SecurityFixture.PLUG, "Kettle", 9));
	}

	static DeviceInfoBean device(String ieee, String name, int type) {
		DeviceInfoBean d = new DeviceInfoBean();
		d.setIeee(ieee);
		d.setEp(1);
		d.setName(name);
		d.setDeviceType(type);
		d.setLinkStatus(true);
		return d;
	}

	static final int THERMOSTAT = 769, AIR_CONDITIONER = 49665, CURTAIN = 512;

	static int[][] thermostat(int mode) {
		// Three rows on cluster 0x0201: the mode in 0x001C, 2100 in 0x0012 and 2500 in 0x0011; the
		// heat test expects 2100 to show as 21.0 and to step up to 21.5.
		return new int[][] { { 0x0201, 0x001C, mode }, { 0x0201, 0x0012, 2100 }, { 0x0201, 0x0011, 2500 } };
	}

	static int[][] curtain(int open) {
		// A single on/off row; a value of 1 is what the long-scene test checks as open.
		return new int[][] { { 6, 0, open } };
	}

	static boolean checked(ListView list, int position, int id) {
		// row lays the list out first, so any position inside its tall layout area has a view to
		// read.
		return ((RadioButton) SecurityFixture.row(list, position).findViewById(id)).isChecked();
	}

	static String name(ListView list, int position) {
		return ((TextView) SecurityFixture.row(list, position).findViewById(R.id.device_name)).getText().toString();
	}

	/**
	 * Adds these devices of one kind to the gateway and to the scene with these values, the last
	 * one with lastValues; the app's device list holds them after the lamp and the kettle.
	 */
	void members(String name, int type, JSONObject state, int count, int[][] values, int[][] lastValues) throws Exception {
		for (int i = 1; i <= count; i++) {
			// Two decimal digits of i: member 1 is 00124B0000000301 and member 16 is
			// 00124B0000000316.
			String ieee = String.format("00124B00000003%02d", i);
			// Each device gets its own copy of state, made through toString, so the devices do not
			// share one JSONObject.
			fixture.gateway.addDevice(ieee, 1, name + " " + i, type, true, 0, state == null ? null : new JSONObject(state.toString()));
			saved.add(device(ieee, name + " " + i, type));
			// Only the last member gets lastValues, which puts the odd member at the end of the
			// list, where it can be reached only by scrolling.
			fixture.security.addSceneMember(1, 2, ieee, 1, i == count ? lastValues : values);
		}
		DeviceSyncManager.getInstance().saveDevices(fixture.app, saved);
	}

	/** Lays the list out phone-sized and scrolls it, as a finger does, to its last row, which it returns. */
	static View scrollToLast(ListView list) throws Exception {
		// Laid out at 480x800, much shorter than the 4000 that row uses, so the rows past the
		// first screen are bound only when scrolled to.
		SecurityFixture.layout(list);
		int last = list.getAdapter().getCount() - 1;
		// At most 100 steps of 100 pixels, each followed by a layout so the visible range is up to
		// date before the next check.
		for (int i = 0; i < 100 && list.getLastVisiblePosition() < last; i++) {
			list.scrollListBy(100);
			SecurityFixture.layout(list);
		}
		// Only visible rows are children, so the child index is the adapter position minus the
		// first visible position.
		return list.getChildAt(last - list.getFirstVisiblePosition());
	}

	@Test
	public void aLampStoredWithOnOffOnlyTakesALevelThatIsSaved() throws Exception {
		SceneSettingListActivity activity = open();
		ListView list = list(activity);
		SecurityFixture.await(members(list, 2));
		// the lamp came with on/off only: its level bar starts at a level and takes a new one
		LightControlSeekBar level = (LightControlSeekBar) SecurityFixture.row(list, 1).findViewById(R.id.light_sb_brightness);
		level.setValue(120);
		// setValue followed by onStopTrackingTouch imitates a drag that ends at 120.
		level.onStopTrackingTouch(level);
		// right_tv saves, and the screen finishing is the sign that saving has ended.
		activity.findViewById(R.id.right_tv).performClick();
		final SceneSettingListActivity saving = activity;
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				return saving.isFinishing();
			}
		});

		// A second screen loads the scene again from the gateway, so the level read back is the
		// one that was saved.
		ListView saved = list(open());
		SecurityFixture.await(members(saved, 2));
		assertEquals("Lamp", name(saved, 1));
		assertEquals(120, ((LightControlSeekBar) SecurityFixture.row(saved, 1).findViewById(R.id.light_sb_brightness)).getValue());
	}

	@Test
	public void savingEndsWhenTheGatewayRefusesToRemoveAMember() throws Exception {
		// Every removeFromScene is refused with a description; the test checks that saving still
		// ends the screen in that case.
		fixture.gateway.answer("removeFromScene", (argument, reply) -> reply.put("result", false).put("description", "refused"));
		final SceneSettingListActivity activity = open();
		ListView list = list(activity);
		SecurityFixture.await(members(list, 2));
		// scene_delete_btn switches edit mode, which shows each row's delete control.
		activity.findViewById(R.id.scene_delete_btn).performClick();
		SecurityFixture.row(list, 2).findViewById(R.id.device_delete).performClick(); // the kettle
		SecurityFixture.await(members(list, 1));
		activity.findViewById(R.id.right_tv).performClick();
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	@Test
	public void theStepButtonsOfAThermostatAndAnAirConditionerInOffModeLeaveThemOff() throws Exception {
		// Mode 0 for both, so both start off; they land at positions 3 and 4, after the lamp (1)
		// and the kettle (2).
		addMembers(THERMOSTAT, thermostat(0));
		addMembers(AIR_CONDITIONER, thermostat(0));
		SceneSettingListActivity activity = open();
		ListView list = list(activity);
		SecurityFixture.await(members(list, 4));
		// In off mode, up followed by down must leave off checked and the set-to text empty.
		for (int position = 3; position <= 4; position++) {
			SecurityFixture.row(list, position).findViewById(R.id.scene_pct503_up).performClick();
			SecurityFixture.row(list, position).findViewById(R.id.scene_pct503_down).performClick();
			assertTrue(checked(list, position, R.id.scene_pct503_off));
			assertEquals("", ((TextView) SecurityFixture.row(list, position).findViewById(R.id.scene_pct503_setto_value)).getText().toString());
		}
		// in heat the thermostat shows its stored setpoint and steps it
		((RadioButton) SecurityFixture.row(list, 3).findViewById(R.id.scene_pct503_heat)).setChecked(true);
		SecurityFixture.row(list, 3).findViewById(R.id.scene_pct503_up).performClick();
		// The stored 2100 hundredths reads as 21.0, so one step up gives 21.5.
		assertEquals("21.5", ((TextView) SecurityFixture.row(list, 3).findViewById(R.id.scene_pct503_setto_value)).getText().toString());
	}

	/** A thermostat in heat and an open curtain first, then more of each (in cool, closed) than a screen shows. */
	SceneSettingListActivity openLongScene() throws Exception {
		// Members 3 and 4 are the heating thermostat and the open curtain; eight more pairs, in
		// cool and closed, bring the count to 2 + 2 + 16 = 20.
		addMembers(THERMOSTAT, thermostat(4));
		addMembers(CURTAIN, curtain(1));
		for (int i = 0; i < 8; i++) {
			addMembers(THERMOSTAT, thermostat(3));
			addMembers(CURTAIN, curtain(0));
		}
		SceneSettingListActivity activity = open();
		SecurityFixture.await(members(list(activity), 20));
		return activity;
	}

	@Test
	public void scrollingALongSceneDownAndBackKeepsEachMembersState() throws Exception {
		ListView list = list(openLongScene());
		// a phone-sized list: each row scrolled off is reused for a member further on
		SecurityFixture.layout(list);
		// Thirty steps of 100 pixels down and the same back up, so rows are reused and bound
		// again; the checks then read the first two added members at positions 3 and 4.
		for (int i = 0; i < 30; i++)
			list.scrollListBy(100);
		for (int i = 0; i < 30; i++)
			list.scrollListBy(-100);
		assertEquals(0, list.getFirstVisiblePosition());
		assertTrue(checked(list, 3, R.id.scene_pct503_heat));
		assertTrue(checked(list, 4, R.id.scene_curtains_open));
	}

	@Test
	public void inEditModeTheDeleteOfARowFirstShownBelowTheScreenRemovesIt() throws Exception {
		SceneSettingListActivity activity = openLongScene();
		ListView list = list(activity);
		activity.findViewById(R.id.scene_delete_btn).performClick();
		// Position 20 is the last member; row's 4000-pixel layout gives it a view even though a
		// phone-sized screen would not show it.
		SecurityFixture.row(list, 20).findViewById(R.id.device_delete).performClick();
		SecurityFixture.await(members(list, 19));
	}

	@Test
	public void aThermostatStoredWithoutItsModeShowsOffWhenScrolledTo() throws Exception {
		// Sixteen thermostats in cool, except the last, which has no 0x1c mode row and keeps only
		// the two setpoints.
		members("Thermostat", 769, null, 16, new int[][] { { 0x0201, 0x1c, 3 }, { 0x0201, 0x12, 2000 }, { 0x0201, 0x11, 2600 } },
				new int[][] { { 0x0201, 0x12, 2000 }, { 0x0201, 0x11, 2600 } });
		ListView list = list(open());
		// The 16 thermostats plus the lamp and the kettle.
		SecurityFixture.await(members(list, 18));
		// The last row is reached only by scrolling and so is bound in a reused view; with no mode
		// row it must show off rather than the cool of an earlier row.
		View row = scrollToLast(list);
		assertEquals("Thermostat 16", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
		assertTrue(((RadioButton) row.findViewById(R.id.scene_pct503_off)).isChecked());
	}

	@Test
	public void aLampStoredWithALevelOnlyShowsOffWhenScrolledTo() throws Exception {
		// Twenty lamps, on at level 200; the last has only the level row, which makes 22 members
		// with the lamp and the kettle.
		members("Lamp", 257, null, 20, new int[][] { { 6, 0, 1 }, { 8, 0, 200 } }, new int[][] { { 8, 0, 200 } });
		ListView list = list(open());
		SecurityFixture.await(members(list, 22));
		View row = scrollToLast(list);
		assertEquals("Lamp 20", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
		assertEquals(200, ((LightControlSeekBar) row.findViewById(R.id.light_sb_brightness)).getValue());
		// The switch background is identified by the drawable resource it was made from, which
		// must be the off icon because no on/off row was stored.
		assertEquals(R.drawable.myhome_scenes_main_off_icon,
				shadowOf(row.findViewById(R.id.device_switchgear).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aColourLightScrolledToTakesAColourTemperature() throws Exception {
		// lights that report neither colour temperature nor xy among their capabilities, stored with no colour
		members("Colour", 258, new JSONObject().put("colorCapability", 1), 16, new int[][] { { 6, 0, 1 }, { 8, 0, 200 } },
				new int[][] { { 6, 0, 1 }, { 8, 0, 200 } });
		// Sixteen colour lights, each with its own copy of colorCapability 1, plus the lamp and
		// the kettle make 18 members.
		SceneSettingListActivity activity = open();
		ListView list = list(activity);
		SecurityFixture.await(members(list, 18));
		View row = scrollToLast(list);
		assertEquals("Colour 16", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
		LightControlSeekBar colourTemp = (LightControlSeekBar) row.findViewById(R.id.light_sb_colortemp);
		colourTemp.setValue(150);
		colourTemp.onStopTrackingTouch(colourTemp);
		// A colour-temperature drag on the last row must mark the scene as changed, which
		// getmIsChangedFlag reports.
		assertTrue(activity.getmIsChangedFlag());
	}

	@Test
	public void aHeatOnlyThermostatStepsUpAfterTheListRedraws() throws Exception {
		// With count 1 only lastValues is used: one radiator with mode 4 and 0x12 at 2000, at
		// position 3, showing 20.0.
		members("Radiator", 49922, null, 1, null, new int[][] { { 0x0201, 0x1c, 4 }, { 0x0201, 0x12, 2000 } });
		SceneSettingListActivity activity = open();
		ListView list = list(activity);
		SecurityFixture.await(members(list, 3));
		assertEquals("20.0", ((TextView) SecurityFixture.row(list, 3).findViewById(R.id.scene_pct503_setto_value)).getText().toString());
		// into edit mode and out again: the rows are drawn again
		activity.findViewById(R.id.scene_delete_btn).performClick();
		// The second click leaves edit mode again; afterwards the up step must still move the
		// stored 20.0 to 20.5.
		activity.findViewById(R.id.scene_delete_btn).performClick();
		// The row is fetched again after the redraw, because the view read earlier may no longer
		// be the one shown.
		View row = SecurityFixture.row(list, 3);
		row.findViewById(R.id.scene_pct503_up).performClick();
		assertEquals("20.5", ((TextView) row.findViewById(R.id.scene_pct503_setto_value)).getText().toString());
	}
}

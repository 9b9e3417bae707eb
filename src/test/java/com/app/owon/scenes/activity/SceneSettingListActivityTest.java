package com.app.owon.scenes.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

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

/** Editing a scene the gateway stand-in holds: a lamp stored with on/off only and a kettle. */
@RunWith(RobolectricTestRunner.class)
public class SceneSettingListActivityTest {
	SecurityFixture fixture;

	@Before
	public void setUp() throws Exception {
		fixture = new SecurityFixture();
		fixture.saveDevices();
		fixture.security.addScene(1, 2, "Evening");
		fixture.security.addSceneMember(1, 2, SecurityFixture.LIGHT, 1, new int[][] { { 6, 0, 1 } });
		fixture.security.addSceneMember(1, 2, SecurityFixture.PLUG, 1, new int[][] { { 6, 0, 0 } });
	}

	@After
	public void tearDown() throws Exception {
		fixture.close();
	}

	SceneSettingListActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneSettingListActivity.class);
		intent.putExtra("groupID", 1);
		intent.putExtra("sceneID", 2);
		intent.putExtra("sceneName", "Evening");
		return fixture.open(SceneSettingListActivity.class, intent);
	}

	static ListView list(SceneSettingListActivity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
	}

	static Callable<Boolean> members(final ListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() - 1 == count;
			}
		};
	}

	static String name(ListView list, int position) {
		return ((TextView) SecurityFixture.row(list, position).findViewById(R.id.device_name)).getText().toString();
	}

	@Test
	public void aLampStoredWithOnOffOnlyTakesALevelThatIsSaved() throws Exception {
		SceneSettingListActivity activity = open();
		ListView list = list(activity);
		SecurityFixture.await(members(list, 2));
		// the lamp came with on/off only: its level bar starts at a level and takes a new one
		LightControlSeekBar level = (LightControlSeekBar) SecurityFixture.row(list, 1).findViewById(R.id.light_sb_brightness);
		level.setValue(120);
		level.onStopTrackingTouch(level);
		activity.findViewById(R.id.right_tv).performClick();
		final SceneSettingListActivity saving = activity;
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				return saving.isFinishing();
			}
		});

		ListView saved = list(open());
		SecurityFixture.await(members(saved, 2));
		assertEquals("Lamp", name(saved, 1));
		assertEquals(120, ((LightControlSeekBar) SecurityFixture.row(saved, 1).findViewById(R.id.light_sb_brightness)).getValue());
	}

	@Test
	public void savingEndsWhenTheGatewayRefusesToRemoveAMember() throws Exception {
		fixture.gateway.answer("removeFromScene", (argument, reply) -> reply.put("result", false).put("description", "refused"));
		final SceneSettingListActivity activity = open();
		ListView list = list(activity);
		SecurityFixture.await(members(list, 2));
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
}

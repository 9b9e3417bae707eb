package com.app.owon.devicelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.app.FIBERSERV.R;
import com.app.owon.MainActivity;
import com.app.owon.scenes.activity.SceneSettingListActivity;
import com.app.owon.security.SecurityFixture;

/** The scenes of the my-home page, opened from the left menu, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SceneListFragmentTest {
	SecurityFixture fixture;

	@Before
	public void setUp() throws Exception {
		fixture = new SecurityFixture();
		fixture.store.setDeviceType(1);
		fixture.security.addScene(1, 1, "Home");
		fixture.security.addScene(2, 2, "Away");
		fixture.security.addSceneMember(2, 2, "FFFFFFFFFFFFFFFF", 0xFF, new int[][] { { 0x0501, 0, 1 } });
		fixture.security.addScene(3, 3, "Sleep");
	}

	@After
	public void tearDown() throws Exception {
		fixture.close();
	}

	@Test
	public void listRecallAndOpenAScene() throws Exception {
		MainActivity main = fixture.open(MainActivity.class, null);
		LeftMenuFragment menu = (LeftMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_left);
		menu.getView().findViewById(R.id.myhome_btn).performClick();
		SecurityFixture.settle();
		final ListView list = (ListView) menu.myHomeFragment.getView().findViewById(R.id.scene_list);
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		assertEquals("Away", ((TextView) SecurityFixture.row(list, 1).findViewById(R.id.scene_name)).getText().toString());

		shadowOf(list).performItemClick(1);
		SecurityFixture.await(new Callable<Boolean>() {
			public Boolean call() {
				return main.getString(R.string.scenes_recall_success).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("on", fixture.security.getArmState());

		SecurityFixture.row(list, 1).findViewById(R.id.scene_edit).performClick();
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(SceneSettingListActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(2, edit.getIntExtra("sceneID", 0));
		assertEquals("Away", edit.getStringExtra("sceneName"));
	}
}

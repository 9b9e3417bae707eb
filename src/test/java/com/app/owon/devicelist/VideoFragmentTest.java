/*
 * Checks that the video page lists only the enabled cameras from the shared camera fixture, and
 * that picking from each camera's menu starts the matching screen with the camera's number as a
 * long "channelID". A single Robolectric test builds a bare FragmentActivity, adds the page to it,
 * and then drives the list, the item dialog and the photo button in turn. Each start is read back
 * with getNextStartedActivity.
 */
package com.app.owon.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.evmevexVideo.activity.VideoPlaybackPhotoActivity;
import com.app.owon.evmevexVideo.activity.VideoScheduleListActivity;
import com.app.owon.wholeallyVideo.VideoFixture;
import com.app.owon.wholeallyVideo.activity.VideoPlaybackVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The video page over the camera store: which cameras it lists and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

	/**
	 * Asks the adapter for a fresh row (no recycled view) and reads its device_name text, so the
	 * label comes from the same binding the list would show.
	 */
	static String name(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.device_name)).getText().toString();
	}

	@Test
	public void listsTheEnabledCamerasAndOpensTheirScreens() throws Exception {
		// Resets the fixture's camera store with UTC as the area before any camera is added.
		VideoFixture.cameras("UTC");
		// Clearing the session first means the assertNotNull below can only pass if adding the
		// page created it.
		AppConfig.qySession = null;
		VideoFixture.addCamera(1, "IPC-LT-SZ-00", "Front", "front", 1);
		VideoFixture.addCamera(2, "SWH-SL-SZ-4D1", "garden", "Garden", 1);
		// This camera's last argument is 0 rather than 1, and it is the one left off the list,
		// which is why the count below is 2 and not 3.
		VideoFixture.addCamera(3, "IPC-LT-SZ-00", "Attic", "attic", 0);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoFragment()).commitNow();
		// the page makes the session the camera screens use
		assertNotNull(AppConfig.qySession);

		ListView cameras = (ListView) activity.findViewById(R.id.video_camera_list);
		// The two rows keep the order the cameras were added: camera 1 at position 0 and camera 2
		// at position 1.
		assertEquals(2, cameras.getAdapter().getCount());
		assertEquals("Front", name(cameras, 0));
		assertEquals("Garden", name(cameras, 1));

		shadowOf(cameras).performItemClick(1);
		// The second entry of the row's dialog leads to the schedule list, and the first entry
		// leads to video playback.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent schedule = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoScheduleListActivity.class.getName(), schedule.getComponent().getClassName());
		// Clicking row 1 carries camera 2, so channelID is 2L, boxed as a Long in the serializable
		// extra.
		assertEquals(2L, schedule.getSerializableExtra("channelID"));

		shadowOf(cameras).performItemClick(0);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent playback = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlaybackVideoActivity.class.getName(), playback.getComponent().getClassName());
		assertEquals(1L, playback.getSerializableExtra("channelID"));

		// The photo button needs no camera, and its intent is checked only for the target class.
		activity.findViewById(R.id.video_photo_btn).performClick();
		assertEquals(VideoPlaybackPhotoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Drives the SD-card playback screen against the session VideoFixture installs, with two cameras
 * in the store and recordings added per channel as epoch-second ranges in ZONE. setUp fixes the
 * Android clock so that today is a known day, and at builds seconds relative to it. The helpers
 * open the activity, read time rows from the wrapped PlaybackTimeAdapter, pick a camera or a day
 * through their dialogs, and advance the main looper. The tests follow list loading, the
 * playing-time label, pausing, seeking, and play pressed with nothing chosen.
 */
package com.app.owon.wholeallyVideo.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Time;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.adapter.PlaybackTimeAdapter;
import com.app.owon.util.TimeUtil;
import com.app.owon.wholeallyVideo.VideoFixture;
import com.evmevex.qysdk.implement.QYSessionImplement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SD-card playback against the camera stand-in: channel 1 "Front" (LT), channel 2 "Garden" (SWH). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackVideoActivityTest {
	static final String ZONE = "Asia/Shanghai";
	QYSessionImplement camera;
	/**
	 * Filled in setUp after the clock is fixed. at() counts days from it.
	 */
	final Time today = new Time();

	@Before
	public void setUp() throws Exception {
		// +8 h: the screen asks for a day in two parts
		camera = VideoFixture.cameras(ZONE);
		VideoFixture.addCamera(1, "IPC-LT-SZ-00", "Front", "front", 1);
		VideoFixture.addCamera(2, "SWH-SL-SZ-4D1", "garden", "Garden", 1);
		// the screen starts on the day the Android clock gives (Robolectric's starts in 1970)
		SystemClock.setCurrentTimeMillis(1750000000000L);
		today.setToNow();
	}

	/** Epoch second of h:m:s in the area, days after the screen's today. */
	long at(int days, int h, int m, int s) {
		// days may be negative: at(-3, 12, 0, 0) is noon three days before today in the area.
		return TimeUtil.toEpochSeconds(VideoFixture.app(), today.year, today.month, today.monthDay + days, h, m, s);
	}

	static String clock(long second) {
		// Formats an epoch second as date plus 24-hour time in ZONE, the form the playing label is
		// compared against.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone(ZONE));
		return format.format(new Date(second * 1000));
	}

	static VideoPlaybackVideoActivity open(long channel) {
		VideoPlaybackVideoActivity activity = Robolectric.buildActivity(VideoPlaybackVideoActivity.class,
				new Intent().putExtra("channelID", channel)).setup().get();
		// Runs what is queued on the main thread, where the camera answers, so the list is loaded
		// when open returns.
		VideoFixture.idle();
		return activity;
	}

	static ListView list(VideoPlaybackVideoActivity activity) {
		// The real ListView sits inside the pull-to-refresh view. Its adapter is a
		// HeaderViewListAdapter, so list positions include header rows.
		return ((PullToRefreshListView) activity.findViewById(R.id.playback_video_scrollView)).getRefreshableView();
	}

	static List<String> rows(VideoPlaybackVideoActivity activity) {
		ListView list = list(activity);
		// Unwraps the adapter so that only recording rows are counted and index 0 is the first
		// recording.
		PlaybackTimeAdapter adapter = (PlaybackTimeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(text(adapter.getView(i, null, list).findViewById(R.id.playback_time)));
		return rows;
	}

	static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	static void pickCamera(VideoPlaybackVideoActivity activity, int position) {
		activity.findViewById(R.id.device_select).performClick();
		ListView names = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
		// Dialog positions follow the store: 0 is Front on channel 1 and 1 is Garden on channel 2.
		shadowOf(names).performItemClick(position);
		VideoFixture.idle();
	}

	static void pickDay(VideoPlaybackVideoActivity activity, long second) {
		activity.findViewById(R.id.time_select).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone(ZONE));
		day.setTimeInMillis(second * 1000);
		// Calendar's zero-based month goes straight into updateDate, which takes the same
		// convention.
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		VideoFixture.idle();
	}

	static void seconds(int count) {
		// Moves the looper clock forward by count seconds and runs everything that falls due,
		// which is what ticks the playing label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(count));
	}

	@Test
	public void picksCameraDateAndBucketThenPlaysPausesAndSeeks() {
		// Two recordings today on channel 1, at 03:00 and 10:00, and one on Garden three days
		// earlier, each with an explicit end.
		camera.addRecording(1, at(0, 3, 0, 0), at(0, 3, 10, 0));
		camera.addRecording(1, at(0, 10, 0, 0), at(0, 10, 1, 40));
		camera.addRecording(2, at(-3, 12, 0, 0), at(-3, 12, 1, 40));
		VideoPlaybackVideoActivity activity = open(1);
		// The LT camera shows its name. The SWH camera below shows "Garden", its alt name.
		assertEquals("Front", text(activity.findViewById(R.id.device_select)));
		// one recording from each part of the day
		assertEquals(asList("03:00:00 - 03:10:00", "10:00:00 - 10:01:40"), rows(activity));

		pickCamera(activity, 1);
		assertEquals("Garden", text(activity.findViewById(R.id.device_select)));
		assertTrue(rows(activity).isEmpty());

		pickDay(activity, at(-3, 12, 0, 0));
		assertEquals(asList("12:00:00 - 12:01:40"), rows(activity));

		ListView list = list(activity);
		// List position 1 is the first recording row, because position 0 is taken by the header.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		VideoFixture.idle();
		TextView playing = (TextView) activity.findViewById(R.id.evmevex_realtime);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.playback_seekbar);
		assertEquals(clock(at(-3, 12, 0, 0)), playing.getText().toString());
		seconds(5);
		assertEquals(clock(at(-3, 12, 0, 5)), playing.getText().toString());
		// Progress counts seconds into the recording, so five seconds give 5.
		assertEquals(5, bar.getProgress());

		// While a recording plays, this button pauses it: five more seconds leave the label at
		// 12:00:05.
		activity.findViewById(R.id.playback_play_btn).performClick();
		seconds(5);
		assertEquals(clock(at(-3, 12, 0, 5)), playing.getText().toString());

		// half of the 100 s recording
		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(bar);
		// Progress 50 of the 100 s recording seeks to 12:00:50, and two more seconds give
		// 12:00:52.
		bar.setProgress(50);
		seek.onStopTrackingTouch(bar);
		VideoFixture.idle();
		assertEquals(clock(at(-3, 12, 0, 50)), playing.getText().toString());
		seconds(2);
		assertEquals(clock(at(-3, 12, 0, 52)), playing.getText().toString());
	}

	@Test
	public void playBeforeABucketAndADayWithoutRecordings() {
		camera.addRecording(1, at(0, 10, 0, 0), at(0, 10, 1, 40));
		VideoPlaybackVideoActivity activity = open(1);
		assertEquals(1, rows(activity).size());
		// nothing is chosen yet, so play does nothing
		activity.findViewById(R.id.playback_play_btn).performClick();
		seconds(2);
		// The label stays empty because no row has been played yet.
		assertEquals("", text(activity.findViewById(R.id.evmevex_realtime)));

		// Garden has no recordings today, so the list is empty and a no_data toast appears.
		pickCamera(activity, 1);
		assertTrue(rows(activity).isEmpty());
		assertEquals(activity.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playAfterPlayingTheSecondBucketThenPickingADayWithOneRecordingDoesNotCrash() {
		camera.addRecording(1, at(0, 3, 0, 0), at(0, 3, 10, 0));
		camera.addRecording(1, at(0, 10, 0, 0), at(0, 10, 1, 40));
		camera.addRecording(1, at(-3, 12, 0, 0), at(-3, 12, 1, 40));
		VideoPlaybackVideoActivity activity = open(1);
		ListView list = list(activity);
		// Position 2 is the second row, the 10:00 recording.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
		VideoFixture.idle();
		assertEquals(clock(at(0, 10, 0, 0)), text(activity.findViewById(R.id.evmevex_realtime)));

		pickDay(activity, at(-3, 12, 0, 0));
		assertEquals(asList("12:00:00 - 12:01:40"), rows(activity));

		// no bucket of this day is chosen yet, so play does nothing
		activity.findViewById(R.id.playback_play_btn).performClick();
		VideoFixture.idle();
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		VideoFixture.idle();
		// After the new day is picked, position 1 plays that day's only recording, from its start.
		assertEquals(clock(at(-3, 12, 0, 0)), text(activity.findViewById(R.id.evmevex_realtime)));
	}
}

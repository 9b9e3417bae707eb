package com.app.owon.wholeallyVideo;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.app.owon.devicelist.AppConfig;
import com.app.owon.wholeallyVideo.db.DeviceDatabase;
import com.app.owon.wholeallyVideo.db.VideoDeviceDBManager;
import com.evmevex.qysdk.QYSDK;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYSetChannelRecordPan;
import com.evmevex.qysdk.implement.QYSessionImplement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import owon.sdk.util.SettingsStore;

/** The camera stand-in as the app's camera session, and a camera store holding the cameras given. */
public class VideoFixture {

	/** A fresh store and session (both are kept in statics), the area set to zone. */
	public static QYSessionImplement cameras(String zone) throws Exception {
		for (Class<?> c : new Class<?>[] { DeviceDatabase.class, VideoDeviceDBManager.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		new SettingsStore(app(), "owon_info").setArea(zone);
		AppConfig.qySession = QYSDK.CreateSession(app());
		return (QYSessionImplement) AppConfig.qySession;
	}

	/** A camera of the store on channel, named name ("LT" models) or altName (others). */
	public static void addCamera(long channel, String model, String name, String altName, int enabled) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("alt_name", altName);
		values.put("model", model);
		values.put("type", model);
		values.put("base_channel", channel);
		values.put("channel_offset", 0);
		values.put("enabled_lt", enabled);
		values.put("enabled_swh", enabled);
		VideoDeviceDBManager.getInstance(app()).openDatabase().insert("video_device", null, values);
	}

	/** Sets channel 1's weekly plan, each period "day start end" (day 0 Sunday, times "H:M", UTC). */
	public static void setPlan(QYSession camera, String... periods) {
		QYSetChannelRecordPan plan = new QYSetChannelRecordPan();
		for (String period : periods) {
			String[] parts = period.split(" ");
			QYSetChannelRecordPan.Day day = plan.getDays()[Integer.parseInt(parts[0])];
			day.getTimes()[day.getPlanTimeCount()].setStart(parts[1]);
			day.getTimes()[day.getPlanTimeCount()].setEnd(parts[2]);
			day.setPlanTimeCount(day.getPlanTimeCount() + 1);
		}
		camera.SetChannelRecordPlan(1, plan, new QYSession.OnSetChannelRecordPlan() {
			public void on(int retCode) {
			}
		});
		idle();
	}

	/** Channel 1's weekly plan as setPlan takes it. */
	public static List<String> planOf(QYSession camera) {
		final List<String> periods = new ArrayList<String>();
		camera.QueryChannelRecordPlan(1, new QYSession.OnQueryChannelRecordPlan() {
			public void on(int retCode, QYSetChannelRecordPan plan) {
				for (int d = 0; d < 7; d++)
					for (int i = 0; i < plan.getDays()[d].getPlanTimeCount(); i++)
						periods.add(d + " " + plan.getDays()[d].getTimes()[i].start + " " + plan.getDays()[d].getTimes()[i].end);
			}
		});
		idle();
		return periods;
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs what is due on the main thread, where the camera answers. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

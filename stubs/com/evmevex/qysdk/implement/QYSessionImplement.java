/*
 * Stand-in for QYSessionImplement of the camera vendor's QY SDK (com.evmevex.qysdk.implement), a
 * device that no registry here serves; written from the callers. In place of the cameras behind
 * the vendor's native library it simulates them, one a channel: each keeps its weekly recording
 * plan, its area time and the recordings on its card (addRecording), answers the queries from them
 * and hands out replay handles (QYViewImplement). Every answer is posted to the main thread.
 */
package com.evmevex.qysdk.implement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmevex.qysdk.QYDaysIndex;
import com.evmevex.qysdk.QYDevRunStatusInfo;
import com.evmevex.qysdk.QYMind;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYSessionEx;
import com.evmevex.qysdk.QYSetChannelRecordPan;
import com.evmevex.qysdk.QYTimeIndex;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class QYSessionImplement implements QYSession, QYMind, QYSessionEx {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<Long, Camera> cameras = new HashMap<>();

	public QYSessionImplement(Context context) {
	}

	/** A recording on the card of the camera on channelId, start to end in epoch seconds. */
	public void addRecording(long channelId, long start, long end) {
		List<QYTimeIndex.TimeBucket> recordings = camera(channelId).recordings;
		recordings.add(new QYTimeIndex.TimeBucket(start, end));
		recordings.sort(Comparator.comparingLong(QYTimeIndex.TimeBucket::getStart));
	}

	private Camera camera(long channelId) {
		Camera camera = cameras.get(channelId);
		if (camera == null) {
			camera = new Camera();
			cameras.put(channelId, camera);
		}
		return camera;
	}

	@Override
	public void QueryChannelRecordPlan(long channelId, OnQueryChannelRecordPlan callback) {
		QYSetChannelRecordPan plan = new QYSetChannelRecordPan(camera(channelId).plan);
		mainHandler.post(() -> callback.on(0, plan));
	}

	@Override
	public void SetChannelRecordPlan(long channelId, QYSetChannelRecordPan plan, OnSetChannelRecordPlan callback) {
		boolean valid = isValid(plan);
		if (valid) {
			camera(channelId).plan = new QYSetChannelRecordPan(plan);
		}
		mainHandler.post(() -> callback.on(valid ? 0 : -1));
	}

	/** Each day's count within its periods, each period "H:M" to a later "H:M" within 0:0 to 24:0. */
	private static boolean isValid(QYSetChannelRecordPan plan) {
		for (QYSetChannelRecordPan.Day day : plan.getDays()) {
			if (day.getPlanTimeCount() < 0 || day.getPlanTimeCount() > QYSetChannelRecordPan.PERIODS_PER_DAY) {
				return false;
			}
			for (int i = 0; i < day.getPlanTimeCount(); i++) {
				int start = minuteOfDay(day.getTimes()[i].start);
				if (start < 0 || minuteOfDay(day.getTimes()[i].end) <= start) {
					return false;
				}
			}
		}
		return true;
	}

	/** "H:M" as minutes from midnight, or -1 for anything else or past 24:0. */
	private static int minuteOfDay(String time) {
		if (time == null || !time.matches("\\d{1,2}:\\d{1,2}")) {
			return -1;
		}
		String[] parts = time.split(":");
		int minute = Integer.parseInt(parts[1]);
		int total = Integer.parseInt(parts[0]) * 60 + minute;
		return minute < 60 && total <= 24 * 60 ? total : -1;
	}

	@Override
	public void GetStoreFileListDayIndex(long channelId, int year, int month, int type, OnGetStoreFileListDayIndex callback) {
		Camera camera = camera(channelId);
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(camera.cityZone));
		calendar.clear();
		calendar.set(year, month - 1, 1);
		QYDaysIndex.Day[] days = new QYDaysIndex.Day[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
		for (int i = 0; i < days.length; i++) {
			long dayStart = calendar.getTimeInMillis() / 1000;
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			days[i] = new QYDaysIndex.Day();
			if (!camera.recordings(dayStart, calendar.getTimeInMillis() / 1000 - 1).isEmpty()) {
				days[i].setYear(year);
				days[i].setMonth(month);
				days[i].setDay(i + 1);
			}
		}
		QYDaysIndex index = new QYDaysIndex();
		index.setDays(days);
		mainHandler.post(() -> callback.on(0, index));
	}

	@Override
	public void CreateRePlayHandle(long channelId, int stream, OnCreateView callback) {
		QYViewImplement view = new QYViewImplement(camera(channelId), mainHandler);
		mainHandler.post(() -> callback.on(0, view));
	}

	@Override
	public void QueryDevRunStatusInfo(long channelId, OnQueryDevRunStatusInfo callback) {
		Camera camera = camera(channelId);
		QYDevRunStatusInfo info = new QYDevRunStatusInfo();
		info.setChannelid(channelId);
		info.setTimeZone(camera.timeZone);
		info.setDevCityZone(camera.cityZone);
		info.setDstArera(camera.dst);
		mainHandler.post(() -> callback.on(0, info));
	}

	@Override
	public void SetAreraTiemInfo(long channelId, int timeZone, String cityZone, int dst, OnSetAreraTiemInfo callback) {
		if (cityZone != null) {
			Camera camera = camera(channelId);
			camera.timeZone = timeZone;
			camera.cityZone = cityZone;
			camera.dst = dst;
		}
		mainHandler.post(() -> callback.on(cityZone != null ? 0 : -1));
	}

	/** One simulated camera. */
	static class Camera {
		QYSetChannelRecordPan plan = new QYSetChannelRecordPan();
		/** Earliest first, both ends included. */
		final List<QYTimeIndex.TimeBucket> recordings = new ArrayList<>();
		int timeZone;
		String cityZone = "UTC";
		int dst;

		/** The recordings that overlap from..to, cut to that range, earliest first. */
		List<QYTimeIndex.TimeBucket> recordings(long from, long to) {
			List<QYTimeIndex.TimeBucket> found = new ArrayList<>();
			for (QYTimeIndex.TimeBucket recording : recordings) {
				if (recording.getStart() <= to && recording.getEnd() >= from) {
					found.add(new QYTimeIndex.TimeBucket(Math.max(recording.getStart(), from),
							Math.min(recording.getEnd(), to)));
				}
			}
			return found;
		}

		/** The recording that holds second, or null. */
		QYTimeIndex.TimeBucket recordingAt(long second) {
			for (QYTimeIndex.TimeBucket recording : recordings) {
				if (recording.getStart() <= second && second <= recording.getEnd()) {
					return recording;
				}
			}
			return null;
		}
	}
}

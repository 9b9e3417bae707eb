/*
 * Reads the camera table of the VideoDeviceDBManager singleton into DeviceRecord lists, ordered by
 * base_channel + channel_offset. getDeviceList returns every row, and getDevice turns a zero-based
 * key into the channel key + 1 and returns the first match. Both go through query, which copies
 * the columns of each row into one record and closes the cursor afterwards. The instance is
 * created once and keeps the manager obtained with the first context given.
 */
package com.app.owon.wholeallyVideo.db;

import android.content.Context;
import android.database.Cursor;

import com.app.owon.wholeallyVideo.model.DeviceRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The cameras of the camera store (the table VideoDeviceDBManager keeps), in channel order. A
 * camera's key is its channel - 1.
 */
public class DeviceDatabase {
	private static DeviceDatabase instance;
	private VideoDeviceDBManager manager;

	private DeviceDatabase(Context context) {
		manager = VideoDeviceDBManager.getInstance(context);
	}

	public static synchronized DeviceDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceDatabase(context);
		}
		return instance;
	}

	/**
	 * The camera on channel key + 1, or null.
	 */
	public DeviceRecord getDevice(long key) {
		// The channel is the sum of two columns, so the match is on that expression. The argument
		// is bound as text, hence the CAST; key 0 matches channel 1.
		List<DeviceRecord> devices = query("base_channel + channel_offset = CAST(? AS INTEGER)", new String[] {
				String.valueOf(key + 1)
		});
		// When several rows share a channel, only the first one returned is kept.
		return devices.isEmpty() ? null : devices.get(0);
	}

	public List<DeviceRecord> getDeviceList() {
		return query(null, null);
	}

	private List<DeviceRecord> query(String selection, String[] args) {
		List<DeviceRecord> devices = new ArrayList<DeviceRecord>();
		Cursor cursor = manager.openDatabase().query(VideoDeviceDBManager.DEVICE_TABLE, null, selection, args,
				null, null, "base_channel + channel_offset");
		while (cursor.moveToNext()) {
			devices.add(new DeviceRecord(cursor.getString(cursor.getColumnIndex("name")),
					cursor.getString(cursor.getColumnIndex("alt_name")),
					cursor.getString(cursor.getColumnIndex("model")),
					cursor.getString(cursor.getColumnIndex("type")),
					cursor.getString(cursor.getColumnIndex("lt_model")),
					cursor.getString(cursor.getColumnIndex("swh_model")),
					cursor.getLong(cursor.getColumnIndex("base_channel")),
					cursor.getLong(cursor.getColumnIndex("channel_offset")),
					cursor.getInt(cursor.getColumnIndex("enabled_lt")),
					cursor.getInt(cursor.getColumnIndex("enabled_swh")),
					cursor.getInt(cursor.getColumnIndex("time_flag")),
					cursor.getLong(cursor.getColumnIndex("base_time")),
					cursor.getLong(cursor.getColumnIndex("time_offset"))));
		}
		cursor.close();
		return devices;
	}
}

package com.app.owon.wholeallyVideo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database file of the camera store: one table of cameras, read by DeviceDatabase. The login
 * empties it when the gateway changes.
 */
public class VideoDeviceDBManager extends SQLiteOpenHelper {
	static final String DEVICE_TABLE = "video_device";
	private static VideoDeviceDBManager instance;

	private VideoDeviceDBManager(Context context) {
		super(context.getApplicationContext(), "video_device.db", null, 1);
	}

	/**
	 * The context is used only on the first call; later calls return the same instance.
	 */
	public static synchronized VideoDeviceDBManager getInstance(Context context) {
		if (instance == null) {
			instance = new VideoDeviceDBManager(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + DEVICE_TABLE + " (name TEXT, alt_name TEXT, model TEXT, type TEXT,"
				+ " lt_model TEXT, swh_model TEXT, base_channel INTEGER, channel_offset INTEGER,"
				+ " enabled_lt INTEGER, enabled_swh INTEGER, time_flag INTEGER, base_time INTEGER,"
				+ " time_offset INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The open database; the helper keeps one handle, so every call returns the same one.
	 */
	public SQLiteDatabase openDatabase() {
		return getWritableDatabase();
	}

	public void clearDevices() {
		openDatabase().delete(DEVICE_TABLE, null, null);
	}
}

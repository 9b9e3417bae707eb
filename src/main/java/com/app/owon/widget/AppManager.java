package com.app.owon.widget;

import java.util.Stack;

import android.app.Activity;

/**
 * The stack of open activities, and the flag telling whether the device list has been loaded from
 * the gateway since the last (re)start. The flag is read from timer threads.
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activities = new Stack<Activity>();
	private volatile boolean deviceListLoaded;

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes the activity added last. */
	public void finishCurrentActivity() {
		if (!activities.isEmpty()) {
			activities.pop().finish();
		}
	}

	public void finishAllActivities() {
		while (!activities.isEmpty()) {
			activities.pop().finish();
		}
	}

	/** Finishes every activity but the one given. */
	public void finishOtherActivities(Activity activity) {
		for (Activity other : activities.toArray(new Activity[0])) {
			if (other != activity) {
				activities.remove(other);
				other.finish();
			}
		}
	}

	public boolean isDeviceListLoaded() {
		return deviceListLoaded;
	}

	public void setDeviceListLoaded(boolean loaded) {
		deviceListLoaded = loaded;
	}
}

/*
 * Holds the live activities that GeekActivity adds and removes, newest last, behind one shared
 * instance. get returns the newest, get(Class) the first of an exact class; the finish methods
 * loop over a copy so that removals during finishing cannot disturb the loop.
 */
package com.eldetec.android.geek.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, the newest last. getActivity() returns the manager itself.
 */
public class ActivityManager {
	private static final ActivityManager manager = new ActivityManager();
	private final List<Activity> activities = new ArrayList<>();

	public static ActivityManager getActivity() {
		return manager;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	public Activity get() {
		// Returns null when no activity is registered.
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public Activity get(Class<?> cls) {
		for (Activity activity : activities) {
			// Exact class comparison, so an instance of a subclass does not match.
			if (activity.getClass() == cls) {
				return activity;
			}
		}
		return null;
	}

	public void finish() {
		Activity activity = get();
		if (activity != null) {
			activity.finish();
		}
	}

	public void finish(Class<?> cls) {
		for (Activity activity : new ArrayList<>(activities)) {
			if (activity.getClass() == cls) {
				activity.finish();
			}
		}
	}

	public void finishAll() {
		// A class is never equal to null, so every registered activity is finished.
		finishExceptOne(null);
	}

	public void finishExceptOne(Class<?> cls) {
		for (Activity activity : new ArrayList<>(activities)) {
			if (activity.getClass() != cls) {
				activity.finish();
			}
		}
	}

}

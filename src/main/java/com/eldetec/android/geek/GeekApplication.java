package com.eldetec.android.geek;

import android.app.Application;
import android.content.Context;

/**
 * Publishes the application context in onCreate, before any screen's field initialisers read a cache.
 */
public class GeekApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static String getPackage() {
		return context.getPackageName();
	}

}

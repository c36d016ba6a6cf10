/*
 * Stand-in for the 360 update SDK's AppContext (com.qihoo.util): the application context the SDK
 * was started with.
 */
package com.qihoo.util;

import android.content.Context;

public class AppContext {
	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context c) {
		context = c;
	}
}

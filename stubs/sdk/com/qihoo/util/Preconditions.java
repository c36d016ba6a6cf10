/*
 * Stand-in for the 360 update SDK's Preconditions (com.qihoo.util): argument and state checks, and
 * a log that writes only in debug mode.
 */
package com.qihoo.util;

import android.util.Log;

public class Preconditions {
	private static boolean debug;

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static void checkArgument(boolean expression, String message) {
		if (!expression)
			throw new IllegalArgumentException(message);
	}

	public static void checkState(boolean expression) {
		if (!expression)
			throw new IllegalStateException();
	}

	public static void log(String tag, String msg) {
		if (debug)
			Log.d(tag, msg);
	}
}

/*
 * Reads the screen width in pixels and converts dp to pixels, both from the application context's
 * display metrics.
 */
package com.eldetec.android.geek.utils;

import android.util.DisplayMetrics;

import com.eldetec.android.geek.GeekApplication;

public class Window {

	private static DisplayMetrics metrics() {
		return GeekApplication.getContext().getResources().getDisplayMetrics();
	}

	public static int getWith() {
		return metrics().widthPixels;
	}

	public static int toPx(float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5.
		return (int) (dp * metrics().density + 0.5f);
	}

}

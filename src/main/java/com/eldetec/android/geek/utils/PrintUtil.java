/*
 * Shows toasts by posting them to the main looper, so any thread may call toastMakeText; the
 * one-argument form uses the application context. log writes debug lines under the tag "geek".
 */
package com.eldetec.android.geek.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.eldetec.android.geek.GeekApplication;

public class PrintUtil {
	private static final String TAG = "geek";

	public static void toastMakeText(String msg) {
		toastMakeText(GeekApplication.getContext(), msg);
	}

	public static void toastMakeText(final Context context, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

}

/*
 * Looks up process names and running state. isProcessRunning scans the output of the shell "ps"
 * command. getProcessName matches a pid against ActivityManager's running processes.
 * getCurrentProcessName caches the current process's name in a static field.
 */
package com.qihoo.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.List;

public class ProcessUtil {
	private static final FilenameFilter apkFilter = new ApkFileFilter();

	public static boolean isProcessRunning(String processName) {
		boolean isRun = false;
		BufferedReader reader = null;
		try {
			Process p = Runtime.getRuntime().exec("ps");
			reader = new BufferedReader(new InputStreamReader(
					p.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				// A substring match, so "com.a" also matches "com.a:remote"; any exception leaves
				// the result false.
				if (line.contains(processName)) {
					isRun = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
			}
		}
		return isRun;
	}

	public static String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null)
			return null;
		List<ActivityManager.RunningAppProcessInfo> lists = am
				.getRunningAppProcesses();
		if (lists == null)
			return null;
		// Returns null when no running entry carries the pid.
		for (ActivityManager.RunningAppProcessInfo info : lists) {
			if ((info != null) && (info.pid == pid))
				return info.processName;
		}
		return null;
	}

	private static String cachedProcessName = null;

	public static String getCurrentProcessName() {
		// A null or empty lookup is not kept, so the next call tries again.
		if (TextUtils.isEmpty(cachedProcessName)) {
			int pid = android.os.Process.myPid();
			cachedProcessName = getProcessName(
					AppContext.getContext(), pid);
		}
		return cachedProcessName;
	}

	public static long getMyPid() {
		return android.os.Process.myPid();
	}

}

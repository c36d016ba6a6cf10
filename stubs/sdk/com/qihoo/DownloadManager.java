/*
 * Stand-in for the 360 update SDK's DownloadManager (com.qihoo.DownloadManager): updates are
 * downloaded from the 360 app store, which is not had here, so no task is started.
 */
package com.qihoo;

import android.content.Context;

import com.qihoo.download.model.DownloadTask;

public class DownloadManager {
	private static final DownloadManager instance = new DownloadManager();

	public static DownloadManager getInstance() {
		return instance;
	}

	public void startTask(Context context, DownloadTask task) {
	}
}

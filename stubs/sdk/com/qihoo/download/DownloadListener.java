/*
 * Stand-in for the 360 update SDK's DownloadListener (com.qihoo.download).
 */
package com.qihoo.download;

import com.qihoo.download.model.DownloadTask;

public interface DownloadListener {
	void onDownloadStart(DownloadTask task);

	void onDownloadChange(DownloadTask task, boolean autoAdjusted);
}

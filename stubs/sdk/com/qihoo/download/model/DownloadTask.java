/*
 * Stand-in for the 360 update SDK's DownloadTask (com.qihoo.download.model): one APK download.
 */
package com.qihoo.download.model;

public class DownloadTask {
	public int state;
	public String url;
	public String fileName;
	public String savePath;
	public boolean finished;
	public int type;
}

/*
 * Stand-in for the 360 update SDK's ApkFileFilter (com.qihoo.util): accepts APK files.
 */
package com.qihoo.util;

import java.io.File;
import java.io.FilenameFilter;

class ApkFileFilter implements FilenameFilter
{
	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".apk");
	}
}

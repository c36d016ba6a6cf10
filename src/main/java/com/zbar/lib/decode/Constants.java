/*
 * Fixed integer codes, each distinct, named for scanning steps so callers can tell messages apart.
 */
package com.zbar.lib.decode;

/**
 * 常量类
 */
public class Constants {
	public static final int AUTO_FOCUS = 110;
	public static final int DECODE = 111;
	public static final int DECODE_FAILED = 112;
	public static final int DECODE_SUCCEEDED = 113;
	public static final int RESTART_PREVIEW = 114;
	public static final int QUIT = 115;
}

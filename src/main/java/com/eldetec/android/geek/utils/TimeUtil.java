/*
 * Formats millisecond timestamps with SimpleDateFormat in the CHINA locale and the device's time
 * zone; for example, 0 in a UTC zone gives "1970-01-01" for the day pattern and "1970-01-01 00:00"
 * for the order pattern.
 */
package com.eldetec.android.geek.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times given in milliseconds.
 */
public class TimeUtil {
	public static final String DEFAULT_DAY_FORMAT = "yyyy-MM-dd";

	public static String getDateToString(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	public static String getDateToStringOrder(long time) {
		return getDateToString(time, "yyyy-MM-dd HH:mm");
	}

	public static String getDateToStringday(long time) {
		return getDateToString(time, DEFAULT_DAY_FORMAT);
	}

}

/*
 * Stores and reads booleans in the shared preferences file from GeekCache; every put is written
 * with commit.
 */
package com.eldetec.android.geek.cache;

public class BooleanCache extends GeekCache {

	public static void put(String key, boolean value) {
		cache().edit().putBoolean(key, value).commit();
	}

	public static boolean is(String key, boolean defValue) {
		return cache().getBoolean(key, defValue);
	}

}

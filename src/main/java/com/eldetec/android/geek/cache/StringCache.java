/*
 * Static string access over the key-value store returned by the inherited cache(), with missing
 * keys read as an empty string.
 */
package com.eldetec.android.geek.cache;

import android.text.TextUtils;

public class StringCache extends GeekCache {

	public static void put(String key, String value) {
		cache().edit().putString(key, value).commit();
	}

	public static String get(String key, String defValue) {
		return cache().getString(key, defValue);
	}

	public static String get(String key) {
		return get(key, "");
	}

	/**
	 * True when the stored value is missing or empty, not when one is present.
	 */
	public static boolean isValue(String key) {
		return TextUtils.isEmpty(StringCache.get(key));
	}

	/**
	 * Deletes only a key holding a non-empty string and returns true; otherwise the store is left
	 * as is and false is returned.
	 */
	public static boolean remove(String key) {
		if (!isValue(key)) {
			cache().edit().remove(key).commit();
			return true;
		}
		return false;
	}

}

package com.eldetec.android.geek.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldetec.android.geek.GeekApplication;

/**
 * All caches share one SharedPreferences file of the application.
 */
public class GeekCache {

	protected static SharedPreferences cache() {
		return GeekApplication.getContext().getSharedPreferences("geek_cache", Context.MODE_PRIVATE);
	}

}

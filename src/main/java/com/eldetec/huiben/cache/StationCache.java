/*
 * Persists the chosen Station as JSON under one key. WelcomeActivity treats a non-null getStation
 * result as meaning a station is already set.
 */
package com.eldetec.huiben.cache;

import android.text.TextUtils;

import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.huiben.entity.Station;

public class StationCache extends StringCache {

    private static final String KEY ="STATION_CONTENT";

    public static void putStation(Station station){
        put(KEY, JSONUtil.toString(station));
    }

    public static Station getStation(){
        String station = get(KEY);
        // An empty or absent string gives null, and callers use null to mean no station is cached.
        if(! TextUtils.isEmpty(station)){
            return JSONUtil.getObj(station, Station.class);
        }else {
            return null;
        }
    }

    public static boolean clean(){
        return remove(KEY);
    }
}

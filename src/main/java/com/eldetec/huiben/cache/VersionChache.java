/*
 * Caches the Version object that WelcomeActivity fetches at startup, serialized to JSON under one
 * fixed key.
 */
package com.eldetec.huiben.cache;

import android.text.TextUtils;

import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.huiben.entity.Version;

public class VersionChache extends StringCache {

    private static final String KEY ="USER_VERSION";

    public static void putVersion(Version version){
        put(KEY, JSONUtil.toString(version));
    }

    public static Version getVersion(){
        String version = get(KEY);
        // Empty or missing text gives null, so callers must handle a missing version.
        if(! TextUtils.isEmpty(version)){
            return JSONUtil.getObj(version, Version.class);
        }else {
            return null;
        }
    }
    public static boolean clean(){
        return remove(KEY);
    }
}

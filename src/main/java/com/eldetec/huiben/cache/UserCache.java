/*
 * Holds the current User as JSON text under one StringCache key. clean() is used when the cached
 * login must be dropped.
 */
package com.eldetec.huiben.cache;

import android.text.TextUtils;

import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.huiben.entity.User;

public class UserCache extends StringCache {

    private static final String KEY ="USER_CONTENT";

    public static void putUser(User user){
        put(KEY, JSONUtil.toString(user));
    }

    public static User getUser(){
        String user = get(KEY);
        // Returns null when no user was stored, so no JSON parse happens.
        if(! TextUtils.isEmpty(user)){
            return JSONUtil.getObj(user, User.class);
        }else {
            return null;
        }
    }

    public static boolean clean(){
        return remove(KEY);
    }
}

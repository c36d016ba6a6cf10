/*
 * Stores the Screen object as JSON text under the fixed "USER_SCREEN" key in StringCache. Each
 * write replaces the previous value.
 */
package com.eldetec.huiben.cache;

import android.text.TextUtils;

import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.huiben.entity.Screen;

public class ScreenChache extends StringCache {

    private static final String KEY ="USER_SCREEN";

    public static void putScreen(Screen screen){
        put(KEY, JSONUtil.toString(screen));
    }

    public static Screen getScreen(){
        String screen = get(KEY);
        // If nothing is stored, or the stored string is empty, this returns null and skips
        // parsing.
        if(! TextUtils.isEmpty(screen)){
            return JSONUtil.getObj(screen, Screen.class);
        }else {
            return null;
        }
    }
    public static boolean clean(){
        return remove(KEY);
    }
}

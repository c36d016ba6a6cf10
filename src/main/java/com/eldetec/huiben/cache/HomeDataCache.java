/*
 * Keeps one HomeData object as a JSON string under a single fixed key in StringCache. putHome,
 * getHomeData and clean all use that same key.
 */
package com.eldetec.huiben.cache;

import android.text.TextUtils;

import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.huiben.entity.HomeData;

public class HomeDataCache extends StringCache {

    private static final String KEY ="HOME_DATA";

    public static void putHome(HomeData homeData){
        put(KEY, JSONUtil.toString(homeData));
    }

    public static HomeData getHomeData(){
        String homeData = get(KEY);
        // Null or empty stored text returns null without calling JSONUtil.
        if(! TextUtils.isEmpty(homeData)){
            return JSONUtil.getObj(homeData, HomeData.class);
        }else {
            return null;
        }
    }

    public static boolean clean(){
        return remove(KEY);
    }
}

/*
 * Static requests for app-wide calls: the station list, a random station, feedback and the push
 * switch. Each is sent as a GET with what 0 through GeekHttp.
 */
package com.eldetec.huiben.bo;

import com.eldetec.android.geek.http.GeekHttp;
import com.eldetec.android.geek.http.HttpParams;
import com.eldetec.huiben.cache.UserCache;
import com.yolanda.nohttp.OnResponseListener;

public class MainBo {

    /**
     * Uses the GeekHttp get overload without HttpParams, as randomChooseStation also does.
     */
    public static void getStationJson(OnResponseListener onResponseListener) {
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/meng.json", onResponseListener);
    }

    /**
     * 意见反馈
     *
     * @param mobileNo
     * @param content
     * @param onResponseListener
     */
    public static void feedback(String mobileNo, String content, OnResponseListener onResponseListener) {
        // Feedback carries only mobileNo and content, with no credentials, so it does not depend
        // on a cached user.
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobileNo", mobileNo);
        httpParams.put("content", content);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/feedback/add.htm", httpParams, onResponseListener);
    }

    /**
     * 随机蒙
     *
     * @param onResponseListener
     */
    public static void randomChooseStation(OnResponseListener onResponseListener) {
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/meng/look_around.htm", onResponseListener);
    }

    /**
     * 推送开关
     *
     * @param flag
     * @param onResponseListener
     */
    public static void changePush(String flag, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        // The credential fields are added only when a user is cached; flag is sent under y4 in
        // both cases.
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
            httpParams.put("ying", UserCache.getUser()
                    .getYing());
            httpParams.put("shuzi", UserCache.getUser()
                    .getShuzi());
        }
        httpParams.put("y4", flag);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/settings/edit_push_switch.htm", httpParams, onResponseListener);
    }

}

/*
 * Wraps the storybook server's account, order, address and verification requests as static
 * methods. Each method builds a fresh HttpParams, fills it, and passes it to the shared GeekHttp
 * client; the response goes to the caller's OnResponseListener. Most signed-in calls copy
 * accessToken, ying and shuzi from the user held in UserCache, and add them only when a user is
 * cached. Calls made before sign-in take ying and shuzi from the caller or from StationCache
 * instead. No state is kept here, so any call that needs a user only sends credentials after
 * something else has filled UserCache.
 */
package com.eldetec.huiben.bo;

import android.text.TextUtils;

import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.http.GeekHttp;
import com.eldetec.android.geek.http.HttpParams;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.yolanda.nohttp.OnResponseListener;

/**
 * Holds no fields and is never instantiated in the shown code. Adding an endpoint means repeating
 * the same build-then-send pattern as a new static method.
 */
public class UserBo {

    /**
     * Sent with POST, as is registerThree; every other method here uses GET. ying and shuzi come
     * from the caller because no cached user is read.
     */
    public static void checkUnique(String useremail, String username, String ying, String shuzi, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("useremail", useremail);
        httpParams.put("username", username);
        httpParams.put("ying", ying);
        httpParams.put("shuzi", shuzi);
        GeekHttp.getHttp().post(0, "http://api.storybook.example/user/check_unique.htm", httpParams, onResponseListener);
    }

    /**
     * Forwards all eighteen caller values unchanged, plus the device fields. No check is made here
     * that userpassword matches surePassword; both are sent as given.
     */
    public static void registerThree(String useremail, String username, String userpassword,
                                     String surePassword, String baochu, String baoxing, String xingbie,
                                     String add1, String add2, String add3, String mob, String xing, String sendtime,
                                     String qudao, String u1, String u2, String ying, String shuzi,
                                     OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("useremail", useremail);
        httpParams.put("username", username);
        httpParams.put("userpassword", userpassword);
        httpParams.put("surePassword", surePassword);
        httpParams.put("baochu", baochu);
        httpParams.put("baoxing", baoxing);
        httpParams.put("xingbie", xingbie);
        httpParams.put("add1", add1);
        httpParams.put("add2", add2);
        httpParams.put("add3", add3);
        httpParams.put("mob", mob);
        httpParams.put("xing", xing);
        httpParams.put("sendtime", sendtime);
        httpParams.put("qudao", qudao);
        httpParams.put("u1", u1);
        httpParams.put("u2", u2);
        httpParams.put("ying", ying);
        httpParams.put("shuzi", shuzi);
        // The device id is whatever StringCache holds under the clientid key. login and logout
        // send the same deviceId and deviceType pair, so they should keep reading the same key.
        httpParams.put("deviceId", StringCache.get("clientid"));
        httpParams.put("deviceType", "android");
        GeekHttp.getHttp().post(0, "http://api.storybook.example/user/register.htm", httpParams, onResponseListener);
    }

    /**
     * Only the caller's loginNo and password identify the user; nothing is read from UserCache,
     * since no signed-in user is assumed yet.
     */
    public static void login(String loginNo, String password, String ying, String shuzi, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("loginNo", loginNo);
        httpParams.put("password", password);
        httpParams.put("ying", ying);
        httpParams.put("shuzi", shuzi);
        httpParams.put("deviceId", StringCache.get("clientid"));
        httpParams.put("deviceType", "android");
        GeekHttp.getHttp().get(0, "http://api.storybook.example/user/login.htm", httpParams, onResponseListener);
    }

    /**
     * The cached user is read here without a null check. This must only be called while a user is
     * cached; with no user, getUser() returns null and calling getAccessToken on it throws
     * NullPointerException.
     */
    public static void updateUserInfo(String useremail, String qq, String u2, String xing, String mob,
                                      String sendtime, String baochu, String baoxing, String xingbie,
                                      OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("accessToken", UserCache.getUser().getAccessToken());
        httpParams.put("ying", UserCache.getUser().getYing());
        httpParams.put("shuzi", UserCache.getUser().getShuzi());
        httpParams.put("useremail", useremail);
        httpParams.put("qq", qq);
        httpParams.put("u2", u2);
        httpParams.put("xing", xing);
        httpParams.put("mob", mob);
        httpParams.put("sendtime", sendtime);
        httpParams.put("baochu", baochu);
        httpParams.put("baoxing", baoxing);
        httpParams.put("xingbie", xingbie);
        GeekHttp.getHttp().get(0, "http://api.storybook.example/user/edit_info.htm", httpParams, onResponseListener);
    }

    /**
     * Takes accessToken, ying and shuzi as arguments instead of reading UserCache, so the caller
     * decides which credentials go with the new mobile number and check code.
     */
    public static void updateUserMobile(String accessToken, String ying, String shuzi, String mobileNo, String checkCode, String password, String type, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("accessToken", accessToken);
        httpParams.put("ying", ying);
        httpParams.put("shuzi", shuzi);
        httpParams.put("mobileNo", mobileNo);
        httpParams.put("checkCode", checkCode);
        httpParams.put("password", password);
        httpParams.put("type", type);
        GeekHttp.getHttp().get(0, "http://api.storybook.example/user/binding_mob.htm", httpParams, onResponseListener);
    }

    /**
     * Fetches one page of the user's orders of the given type. pageNum is sent as an int, and the
     * paging rules are left to the server.
     */
    public static void getOrder(int pageNum, String type, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        // With no cached user the three credential fields are left out entirely rather than sent
        // empty; the request is still sent, and the listener receives whatever the server answers.
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
            httpParams.put("ying", UserCache.getUser().getYing());
            httpParams.put("shuzi", UserCache.getUser().getShuzi());
        }
        httpParams.put("type", type);
        httpParams.put("pageNum", pageNum);
        GeekHttp.getHttp().get(0, "http://api.storybook.example/order/list.htm", httpParams, onResponseListener);
    }

    /**
     * Same credential pattern as getOrder, plus the order id to look up.
     */
    public static void getOrderDetail(String id, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
            httpParams.put("ying", UserCache.getUser().getYing());
            httpParams.put("shuzi", UserCache.getUser().getShuzi());
        }
        httpParams.put("id", id);
        GeekHttp.getHttp().get(0, "http://api.storybook.example/order/detail.htm", httpParams, onResponseListener);
    }

    /**
     * Mixes two sources: ying and shuzi come from the cached station, while only the accessToken
     * comes from the cached user. Either part is skipped independently when its cache is empty.
     */
    public static void getDeliveryTime(OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        // 站id
        if (StationCache.getStation() != null) {
            httpParams.put("ying", StationCache.getStation().getYing());
            httpParams.put("shuzi", StationCache.getStation().getShuzi());
        }
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
        }
        GeekHttp.getHttp().get(0, "http://api.storybook.example/user/get_sendtime.htm", httpParams, onResponseListener);
    }

    /**
     * Sends nothing but the user credentials, so the result depends only on which user is cached.
     */
    public static void getHomeInfo(OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
            httpParams.put("ying", UserCache.getUser().getYing());
            httpParams.put("shuzi", UserCache.getUser().getShuzi());
        }
        GeekHttp.getHttp().get(0, "http://api.storybook.example/user/my.htm", httpParams, onResponseListener);
    }

    /**
     * The old, new and confirmation passwords are all forwarded as given. No local comparison is
     * made between password and surePassword.
     */
    public static void modifyPass(String oldPassword, String password, String surePassword, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
            httpParams.put("ying", UserCache.getUser().getYing());
            httpParams.put("shuzi", UserCache.getUser().getShuzi());
        }
        httpParams.put("oldPassword", oldPassword);
        httpParams.put("password", password);
        httpParams.put("surePassword", surePassword);
        GeekHttp.getHttp().get(0, "http://api.storybook.example/settings/change_password.htm", httpParams, onResponseListener);
    }

    /**
     * Sends only the user credentials to the sleep confirm endpoint. dormancy and cancelDormancy
     * use the same credential block against the sleep submit and cancel endpoints.
     */
    public static void getMyDormancyState(OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
            httpParams.put("ying", UserCache.getUser().getYing());
            httpParams.put("shuzi", UserCache.getUser().getShuzi());
        }
        GeekHttp.getHttp().get(0, "http://api.storybook.example/order/sleep/confirm.htm", httpParams, onResponseListener);
    }

    /**
     * Sends only the user credentials to the returns confirm endpoint, the counterpart of the
     * returns submit request in repay.
     */
    public static void getMyRepayState(OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
            httpParams.put("ying", UserCache.getUser().getYing());
            httpParams.put("shuzi", UserCache.getUser().getShuzi());
        }
        GeekHttp.getHttp().get(0, "http://api.storybook.example/order/returns/confirm.htm", httpParams, onResponseListener);
    }

    /**
     * Sends the same four extra fields as dormancy, only to a different endpoint. If the server
     * changes this field set, both methods need the same edit.
     */
    public static void repay(String add, String remark, String fang, String peisong, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
            httpParams.put("ying", UserCache.getUser().getYing());
            httpParams.put("shuzi", UserCache.getUser().getShuzi());
        }
        httpParams.put("add", add);
        httpParams.put("remark", remark);
        httpParams.put("fang", fang);
        httpParams.put("peisong", peisong);
        GeekHttp.getHttp().get(0, "http://api.storybook.example/order/returns/submit.htm", httpParams, onResponseListener);
    }

    /**
     * Same field layout as repay; only the target endpoint differs.
     */
    public static void dormancy(String add, String remark, String fang, String peisong, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
            httpParams.put("ying", UserCache.getUser().getYing());
            httpParams.put("shuzi", UserCache.getUser().getShuzi());
        }
        httpParams.put("add", add);
        httpParams.put("remark", remark);
        httpParams.put("fang", fang);
        httpParams.put("peisong", peisong);
        GeekHttp.getHttp().get(0, "http://api.storybook.example/order/sleep/submit.htm", httpParams, onResponseListener);
    }

    /**
     * Sends only the credential block; no argument selects what is cancelled, so the server works
     * from the signed-in user.
     */
    public static void cancelDormancy(OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
            httpParams.put("ying", UserCache.getUser().getYing());
            httpParams.put("shuzi", UserCache.getUser().getShuzi());
        }
        GeekHttp.getHttp().get(0, "http://api.storybook.example/order/sleep/cancel.htm", httpParams, onResponseListener);
    }

    /**
     * orderId is sent as given; an empty or null id is not filtered out here.
     */
    public static void getPaySupportByOrderId(String orderId, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
            httpParams.put("ying", UserCache.getUser().getYing());
            httpParams.put("shuzi", UserCache.getUser().getShuzi());
        }
        httpParams.put("orderId", orderId);
        GeekHttp.getHttp().get(0, "http://api.storybook.example/order/pay/confirm.htm", httpParams, onResponseListener);
    }

    /**
     * fang is sent with orderId and the credentials, alongside the order's payment request.
     */
    public static void payByOrderId(String fang, String orderId, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
            httpParams.put("ying", UserCache.getUser().getYing());
            httpParams.put("shuzi", UserCache.getUser().getShuzi());
        }
        httpParams.put("orderId", orderId);
        httpParams.put("fang", fang);
        GeekHttp.getHttp().get(0, "http://api.storybook.example/order/pay.htm", httpParams, onResponseListener);
    }

    /**
     * Each field is sent only when it has text, so the server receives just the parts the caller
     * filled in. TextUtils.isEmpty is true for both null and "". For example, editAddress("A",
     * null, "", "B", null, "home", l) sends add1=A, add4=B and type=home; add2, add3 and add5 are
     * absent rather than blank.
     */
    public static void editAddress(String add1, String add2, String add3, String add4, String add5, String type, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
            httpParams.put("ying", UserCache.getUser().getYing());
            httpParams.put("shuzi", UserCache.getUser().getShuzi());
        }
        // Skipping empty values means a field cannot be cleared by passing "" through this method;
        // the key is simply not sent.
        if (!TextUtils.isEmpty(add1)) {
            httpParams.put("add1", add1);
        }
        if (!TextUtils.isEmpty(add2)) {
            httpParams.put("add2", add2);
        }
        if (!TextUtils.isEmpty(add3)) {
            httpParams.put("add3", add3);
        }
        if (!TextUtils.isEmpty(add4)) {
            httpParams.put("add4", add4);
        }
        if (!TextUtils.isEmpty(add5)) {
            httpParams.put("add5", add5);
        }
        if (!TextUtils.isEmpty(type)) {
            httpParams.put("type", type);
        }
        GeekHttp.getHttp().get(0, "http://api.storybook.example/user/edit_address.htm", httpParams, onResponseListener);
    }

    /**
     * Here type is added before the credentials and unconditionally, so a null type is still
     * passed to HttpParams, unlike in editAddress.
     */
    public static void myAddress(String type, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", type);
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
            httpParams.put("ying", UserCache.getUser().getYing());
            httpParams.put("shuzi", UserCache.getUser().getShuzi());
        }
        GeekHttp.getHttp().get(0, "http://api.storybook.example/user/my_address.htm", httpParams, onResponseListener);
    }

    /**
     * Requests a verification code for mobileNo. ying and shuzi come from the station, and no
     * accessToken is sent, so no signed-in user is needed.
     */
    public static void checkcode(String type, String mobileNo, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (StationCache.getStation() != null) {
            httpParams.put("ying", StationCache.getStation().getYing());
            httpParams.put("shuzi", StationCache.getStation().getShuzi());
        }
        httpParams.put("mobileNo", mobileNo);
        httpParams.put("type", type);
        GeekHttp.getHttp().get(0, "http://api.storybook.example/checkcode.htm", httpParams, onResponseListener);
    }

    /**
     * Also uses station values and no accessToken, since the user cannot sign in at this point.
     * The check code obtained through checkcode is passed back here by the caller.
     */
    public static void findPassword(String loginNo, String mobileNo, String checkCode, String newPassword, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (StationCache.getStation() != null) {
            httpParams.put("ying", StationCache.getStation().getYing());
            httpParams.put("shuzi", StationCache.getStation().getShuzi());
        }
        httpParams.put("loginNo", loginNo);
        httpParams.put("mobileNo", mobileNo);
        httpParams.put("checkCode", checkCode);
        httpParams.put("newPassword", newPassword);
        GeekHttp.getHttp().get(0, "http://api.storybook.example/user/find_password.htm", httpParams, onResponseListener);
    }

    /**
     * Sends the same deviceId and deviceType pair as login and registerThree. Any clearing of
     * UserCache is left to the caller or listener.
     */
    public static void logout(OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
            httpParams.put("ying", UserCache.getUser().getYing());
            httpParams.put("shuzi", UserCache.getUser().getShuzi());
        }
        httpParams.put("deviceId", StringCache.get("clientid"));
        httpParams.put("deviceType", "android");
        GeekHttp.getHttp().get(0, "http://api.storybook.example/user/logout.htm", httpParams, onResponseListener);
    }

    /**
     * Takes the accessToken from the user but ying and shuzi from the station, unlike getHomeInfo,
     * which takes all three from the user. Each cache is checked separately, so with neither cache
     * filled the request goes out with no parameters.
     */
    public static void start(OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser().getAccessToken());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("ying", StationCache.getStation().getYing());
            httpParams.put("shuzi", StationCache.getStation().getShuzi());
        }
        GeekHttp.getHttp().get(0, "http://api.storybook.example/user/start.htm", httpParams, onResponseListener);
    }

}

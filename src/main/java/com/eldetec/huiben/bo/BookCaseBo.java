/*
 * Static request builders for the bookcase, borrowing and delivery-order calls. Each fills an
 * HttpParams with the cached user's accessToken, ying and shuzi plus its own fields. It then sends
 * a GET through GeekHttp with what 0 and passes the response to the given listener. getList,
 * borrowAgain and checkNumber leave out the credential fields when UserCache holds no user. Every
 * other method calls UserCache.getUser() without a null check, so it needs a logged-in user or it
 * throws NullPointerException before any request is sent.
 */
package com.eldetec.huiben.bo;

import com.eldetec.android.geek.http.GeekHttp;
import com.eldetec.android.geek.http.HttpParams;
import com.eldetec.huiben.cache.UserCache;
import com.yolanda.nohttp.OnResponseListener;

public class BookCaseBo {

    /**
     * 获取书架中的所有书
     *
     * @param onResponseListener
     */
    public static void getList(OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        // With no cached user, the list request still goes out, just without credentials.
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
            httpParams.put("ying", UserCache.getUser()
                    .getYing());
            httpParams.put("shuzi", UserCache.getUser()
                    .getShuzi());
        }
        // Every call in this class uses what 0, so one listener shared by several of these
        // requests cannot tell their responses apart by what.
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookcase/list.htm", httpParams, onResponseListener);
    }

    /**
     * 删除书籍
     *
     * @param ids
     * @param onResponseListener
     */
    public static void deleteList(String ids, OnResponseListener onResponseListener) {
        // Needs a logged-in user. ids goes out unchanged as the single bookIds value.
        HttpParams httpParams = new HttpParams();
        httpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        httpParams.put("ying", UserCache.getUser()
                .getYing());
        httpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        httpParams.put("bookIds", ids);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookcase/delete.htm", httpParams, onResponseListener);
    }

    /**
     * 收藏图书
     */
    public static void collectBook(String bookId, OnResponseListener onResponseListener) {

        // Same endpoint as HomeBo.favorite, but here ying and shuzi come from the user rather than
        // from StationCache.
        HttpParams httpParams = new HttpParams();
        httpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        httpParams.put("ying", UserCache.getUser()
                .getYing());
        httpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        httpParams.put("bookId", bookId);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/favorite/edit.htm", httpParams, onResponseListener);
    }

    /**
     * 关注图书
     */
    public static void careBook(String bookId, OnResponseListener onResponseListener) {

        // Same endpoint as HomeBo.attention; the credentials come from the user, not from the
        // cached station.
        HttpParams httpParams = new HttpParams();
        httpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        httpParams.put("ying", UserCache.getUser()
                .getYing());
        httpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        httpParams.put("bookId", bookId);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/attention/edit.htm", httpParams, onResponseListener);
    }

    /**
     * 最近借过的书
     *
     * @param onResponseListener
     */
    public static void lastBooks(OnResponseListener onResponseListener) {
        // Sends only the three credential fields and needs a logged-in user.
        HttpParams httpParams = new HttpParams();
        httpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        httpParams.put("ying", UserCache.getUser()
                .getYing());
        httpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookcase/borrow_again.htm", httpParams, onResponseListener);
    }

    /**
     * 再次借阅
     *
     * @param id
     * @param onResponseListener
     */
    public static void borrowAgain(String id, OnResponseListener onResponseListener) {
        // Guarded like getList, so a call made while logged out sends only bookIds.
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
            httpParams.put("ying", UserCache.getUser()
                    .getYing());
            httpParams.put("shuzi", UserCache.getUser()
                    .getShuzi());
        }
        // The id goes under bookIds, the same key deleteList uses.
        httpParams.put("bookIds", id);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookcase/borrow_again/sure.htm", httpParams, onResponseListener);
    }

    /**
     * 查询可用的配送时间
     *
     * @param orderType
     * @param onResponseListener
     */
    public static void getDeliveryTimeList(String orderType, OnResponseListener onResponseListener) {
        // orderType is passed as given. With no user, this throws before any request is made.
        HttpParams httpParams = new HttpParams();
        httpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        httpParams.put("ying", UserCache.getUser()
                .getYing());
        httpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        httpParams.put("orderType", orderType);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/delivery/time_list.htm", httpParams, onResponseListener);
    }

    /**
     * 提交配送订单
     *
     * @param add
     * @param peisong
     * @param remark
     * @param onResponseListener
     */
    public static void submitOrder(String add, String peisong, String remark, String shid, String fang, OnResponseListener onResponseListener) {
        // The five order arguments go out unchanged under their own keys, with no null or empty
        // checks. shid is also the key confirmOrder uses for its id.
        HttpParams httpParams = new HttpParams();
        httpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        httpParams.put("ying", UserCache.getUser()
                .getYing());
        httpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        httpParams.put("add", add);
        httpParams.put("peisong", peisong);
        httpParams.put("remark", remark);
        httpParams.put("shid", shid);
        httpParams.put("fang", fang);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/order/submit.htm", httpParams, onResponseListener);
    }

    /**
     * 保存配送地址
     *
     * @param add1
     * @param add2
     * @param add3
     * @param add4
     * @param add5
     * @param onResponseListener
     */
    public static void saveAddress(String add1, String add2, String add3, String add4, String add5, OnResponseListener onResponseListener) {
        // add1 to add5 are sent in argument order under matching keys, and none of them is checked
        // for null or empty.
        HttpParams httpParams = new HttpParams();
        httpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        httpParams.put("ying", UserCache.getUser()
                .getYing());
        httpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        httpParams.put("add1", add1);
        httpParams.put("add2", add2);
        httpParams.put("add3", add3);
        httpParams.put("add4", add4);
        httpParams.put("add5", add5);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/delivery/edit.htm", httpParams, onResponseListener);
    }

    /**
     * 确认配送订单
     *
     * @param id
     * @param onResponseListener
     */
    public static void confirmOrder(String id, OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        httpParams.put("ying", UserCache.getUser()
                .getYing());
        httpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        // The id is sent under shid, matching the shid field sent by submitOrder.
        httpParams.put("shid", id);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/order/confirm.htm", httpParams, onResponseListener);
    }

    /**
     * 添加或者再次借阅根据条码
     *
     * @param barCode
     * @param onResponseListener
     */
    public static void addBySerialCode(String barCode, OnResponseListener onResponseListener) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        httpParams.put("ying", UserCache.getUser()
                .getYing());
        httpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        // The scanned barCode is sent under the key tiao.
        httpParams.put("tiao", barCode);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookcase/scan.htm", httpParams, onResponseListener);
    }

    /**
     * MainActivity.checkNumber calls this only when a user is cached, but the guard still lets a
     * logged-out call go out without credentials. MainActivity treats the data value "0" as no
     * badge.
     */
    public static void checkNumber(OnResponseListener onResponseListener) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
            httpParams.put("ying", UserCache.getUser()
                    .getYing());
            httpParams.put("shuzi", UserCache.getUser()
                    .getShuzi());
        }
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookcase/borrow_num.htm", httpParams, onResponseListener);
    }
}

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
        HttpParams habreHttpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            habreHttpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
            habreHttpParams.put("ying", UserCache.getUser()
                    .getYing());
            habreHttpParams.put("shuzi", UserCache.getUser()
                    .getShuzi());
        }
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookcase/list.htm", habreHttpParams, onResponseListener);
    }

    /**
     * 删除书籍
     *
     * @param ids
     * @param onResponseListener
     */
    public static void deleteList(String ids, OnResponseListener onResponseListener) {
        HttpParams habreHttpParams = new HttpParams();
        habreHttpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        habreHttpParams.put("ying", UserCache.getUser()
                .getYing());
        habreHttpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        habreHttpParams.put("bookIds", ids);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookcase/delete.htm", habreHttpParams, onResponseListener);
    }

    /**
     * 收藏图书
     */
    public static void collectBook(String bookId, OnResponseListener onResponseListener) {

        HttpParams habreHttpParams = new HttpParams();
        habreHttpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        habreHttpParams.put("ying", UserCache.getUser()
                .getYing());
        habreHttpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        habreHttpParams.put("bookId", bookId);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/favorite/edit.htm", habreHttpParams, onResponseListener);
    }

    /**
     * 关注图书
     */
    public static void careBook(String bookId, OnResponseListener onResponseListener) {

        HttpParams habreHttpParams = new HttpParams();
        habreHttpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        habreHttpParams.put("ying", UserCache.getUser()
                .getYing());
        habreHttpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        habreHttpParams.put("bookId", bookId);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/attention/edit.htm", habreHttpParams, onResponseListener);
    }

    /**
     * 最近借过的书
     *
     * @param onResponseListener
     */
    public static void lastBooks(OnResponseListener onResponseListener) {
        HttpParams habreHttpParams = new HttpParams();
        habreHttpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        habreHttpParams.put("ying", UserCache.getUser()
                .getYing());
        habreHttpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookcase/borrow_again.htm", habreHttpParams, onResponseListener);
    }

    /**
     * 再次借阅
     *
     * @param id
     * @param onResponseListener
     */
    public static void borrowAgain(String id, OnResponseListener onResponseListener) {
        HttpParams habreHttpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            habreHttpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
            habreHttpParams.put("ying", UserCache.getUser()
                    .getYing());
            habreHttpParams.put("shuzi", UserCache.getUser()
                    .getShuzi());
        }
        habreHttpParams.put("bookIds", id);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookcase/borrow_again/sure.htm", habreHttpParams, onResponseListener);
    }

    /**
     * 查询可用的配送时间
     *
     * @param orderType
     * @param onResponseListener
     */
    public static void getDeliveryTimeList(String orderType, OnResponseListener onResponseListener) {
        HttpParams habreHttpParams = new HttpParams();
        habreHttpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        habreHttpParams.put("ying", UserCache.getUser()
                .getYing());
        habreHttpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        habreHttpParams.put("orderType", orderType);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/delivery/time_list.htm", habreHttpParams, onResponseListener);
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
        HttpParams habreHttpParams = new HttpParams();
        habreHttpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        habreHttpParams.put("ying", UserCache.getUser()
                .getYing());
        habreHttpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        habreHttpParams.put("add", add);
        habreHttpParams.put("peisong", peisong);
        habreHttpParams.put("remark", remark);
        habreHttpParams.put("shid", shid);
        habreHttpParams.put("fang", fang);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/order/submit.htm", habreHttpParams, onResponseListener);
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
        HttpParams habreHttpParams = new HttpParams();
        habreHttpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        habreHttpParams.put("ying", UserCache.getUser()
                .getYing());
        habreHttpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        habreHttpParams.put("add1", add1);
        habreHttpParams.put("add2", add2);
        habreHttpParams.put("add3", add3);
        habreHttpParams.put("add4", add4);
        habreHttpParams.put("add5", add5);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/delivery/edit.htm", habreHttpParams, onResponseListener);
    }

    /**
     * 确认配送订单
     *
     * @param id
     * @param onResponseListener
     */
    public static void confirmOrder(String id, OnResponseListener onResponseListener) {
        HttpParams habreHttpParams = new HttpParams();
        habreHttpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        habreHttpParams.put("ying", UserCache.getUser()
                .getYing());
        habreHttpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        habreHttpParams.put("shid", id);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/order/confirm.htm", habreHttpParams, onResponseListener);
    }

    /**
     * 添加或者再次借阅根据条码
     *
     * @param barCode
     * @param onResponseListener
     */
    public static void addBySerialCode(String barCode, OnResponseListener onResponseListener) {

        HttpParams habreHttpParams = new HttpParams();
        habreHttpParams.put("accessToken", UserCache.getUser()
                .getAccessToken());
        habreHttpParams.put("ying", UserCache.getUser()
                .getYing());
        habreHttpParams.put("shuzi", UserCache.getUser()
                .getShuzi());
        habreHttpParams.put("tiao", barCode);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookcase/scan.htm", habreHttpParams, onResponseListener);
    }

    public static void checkNumber(OnResponseListener onResponseListener) {
        HttpParams habreHttpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            habreHttpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
            habreHttpParams.put("ying", UserCache.getUser()
                    .getYing());
            habreHttpParams.put("shuzi", UserCache.getUser()
                    .getShuzi());
        }
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookcase/borrow_num.htm", habreHttpParams, onResponseListener);
    }
}

/*
 * Builds the URLs of the app's H5 user pages by appending the cached user's accessToken, ying and
 * shuzi to fixed base addresses that end in "?". The notification page uses the cached Station's
 * ying and shuzi instead, and the registration agreement takes no parameters. With no cached user
 * or station, the builders return the bare base URL, except getUrlMyMsg, which still adds the
 * type. No value is URL-encoded, so a null field is sent as the text "null".
 */
package com.eldetec.huiben.util;

import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.entity.User;

public class H5Util {
    /**
     * Each base ends with "?", so the first appended parameter needs no leading separator.
     */
    private final static String URL_MY_STATE = "http://api.picturebook.example/user/my_state.htm?";// 我的信息
    private final static String URL_READ_RECORD = "http://api.picturebook.example/user/read_record.htm?";//我的阅读记录
    private final static String URL_READING_BOOK_LIST = "http://api.picturebook.example/user/reading_list.htm?";//在读书单
    private final static String URL_MY_CARE = "http://api.picturebook.example/user/my_attention.htm?";// 我关注的作者
    private final static String URL_MY_COLLECT = "http://api.picturebook.example/user/my_favorite.htm?";// 我的收藏
    private final static String URL_NOTIFYCATION_MESSAGE = "http://api.picturebook.example/user/message_detail.htm?"; //信息推送
    private final static String URL_MY_MSG = "http://api.picturebook.example/user/message_list.htm?";// 我的信息列表
    private final static String URL_COMMENT = "http://api.picturebook.example/user/my_review.htm?";// 全部评论
    private final static String URL_RETURN_LIST = "http://api.picturebook.example/order/return_list.htm?";// 可归还列表
    private final static String URL_REGISTER_PROTOCOL = "http://api.picturebook.example/other/reg_agreement.htm?";//注册协议 
/******************************      正文     ***************************************/
    
    /**
     * 我的信息
     * 
     * @return
     */
    public static String getUrlMyState() {
        String url = URL_MY_STATE;
        // Checked for null: with no cached user, the bare base URL is returned instead of a
        // NullPointerException being thrown.
        User user = UserCache.getUser();
        if (user != null) {
            // For example, token t1, ying 5 and shuzi 9 give base?accessToken=t1&ying=5&shuzi=9.
            url += "accessToken=" + user.getAccessToken() + "&ying="
                    + user.getYing() + "&shuzi=" + user.getShuzi();
        }
        return url;
    }

    /**
     * 获取所有的评论
     * 
     * @return
     */
    public static String getUrlMyComment() {
        String url = URL_COMMENT;
        User user = UserCache.getUser();
        if (user != null) {
            // Same three parameters in the same order as getUrlMyState; only the base differs.
            url += "accessToken=" + user.getAccessToken() + "&ying="
                    + user.getYing() + "&shuzi=" + user.getShuzi();
        }
        return url;
    }

    /**
     * 计划正文页,获取可归还书目
     * 
     * @param orderType
     * @return
     */
    public static String getUrlReturnList(String orderType) {
        String url = URL_RETURN_LIST;
        User user = UserCache.getUser();
        if (user != null) {
            // orderType is appended only when a user is cached; without one, the URL carries no
            // parameters at all.
            url += "accessToken=" + user.getAccessToken() + "&ying="
                    + user.getYing() + "&shuzi=" + user.getShuzi() + "&orderType=" + orderType;
        }
        return url;
    }
    
    /**
     * 阅读记录列表
     * @return
     */
    public static String getUrlReadRecord() {
        String url = URL_READ_RECORD;
        User user = UserCache.getUser();
        if (user != null) {
            url += "accessToken=" + user.getAccessToken() + "&ying="
                    + user.getYing() + "&shuzi=" + user.getShuzi();
        }
        return url;
    }

    /**
     * 我在读书单
     * 
     * @return
     */
    public static String getUrlReadingBookList() {
        String url = URL_READING_BOOK_LIST;
        User user = UserCache.getUser();
        if (user != null) {
            url += "accessToken=" + user.getAccessToken() + "&ying="
                    + user.getYing() + "&shuzi=" + user.getShuzi();
        }
        return url;
    }

    /**
     * 我的收藏
     * 
     * @return
     */
    public static String getUrlMyCollect() {
        String url = URL_MY_COLLECT;
        User user = UserCache.getUser();
        if (user != null) {
            url += "accessToken=" + user.getAccessToken() + "&ying="
                    + user.getYing() + "&shuzi=" + user.getShuzi();
        }
        return url;
    }

    /**
     * 我关注的&参与的
     * 
     * @return
     */
    public static String getUrlMyCare() {
        String url = URL_MY_CARE;
        User user = UserCache.getUser();
        if (user != null) {
            url += "accessToken=" + user.getAccessToken() + "&ying="
                    + user.getYing() + "&shuzi=" + user.getShuzi();
        }
        return url;
    }

    /**
     * 信息推送
     * 
     * @param tuisongId
     * @return
     */
    public static String getUrlNotifycationMessage(String tuisongId) {
        String url = URL_NOTIFYCATION_MESSAGE;
        // Reads the cached Station rather than the User, so this URL carries the station's ying
        // and shuzi and no access token.
        Station station = StationCache.getStation();
        if (station != null) {
            // tuisongId is joined as given, so a null id becomes tuisongId=null.
            url += "tuisongId=" + tuisongId + "&ying=" + station.getYing()
                    + "&shuzi=" + station.getShuzi();
        }
        return url;
    }

    /**
     * inbox(站内信)
     * 
     * @param type
     * @return
     */
    public static String getUrlMyMsg(String type) {
        String url = URL_MY_MSG;
        User user = UserCache.getUser();
        if (user != null) {
            url += "accessToken=" + user.getAccessToken() + "&ying="
                    + user.getYing() + "&shuzi=" + user.getShuzi() + "&type=" + type;
        } else {
            // Unlike the other builders, this keeps the type even with no cached user; the result
            // then reads message_list.htm?&type=..., with an empty first parameter.
            url += "&type=" + type;
        }
        return url;
    }
    
    /**
     * 注册协议
     * @return
     */
    public static String getUrlRegisterProtocol(){
        // Returned unchanged, because the agreement page takes no user or station parameters.
        return URL_REGISTER_PROTOCOL;
    }
    

/******************************      正文     ***************************************/
}

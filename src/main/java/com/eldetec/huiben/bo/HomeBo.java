/*
 * Static request builders for the bookstore home, book details, comments, favorites and
 * smart-selection calls. Each sends a GET with what 0 through GeekHttp to a ResultCallBack. Unlike
 * BookCaseBo, ying and shuzi come from StationCache, and accessToken comes from UserCache only
 * when a user is cached. So most of these calls work logged out, as long as a station is cached.
 * Each cache is read again for every field instead of being held in a local. theme, age, number
 * and getInit send empty parameters.
 */
package com.eldetec.huiben.bo;

import android.text.TextUtils;

import com.eldetec.android.geek.http.GeekHttp;
import com.eldetec.android.geek.http.HttpParams;
import com.eldetec.android.geek.http.ResultCallBack;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;

/**
 * 首页网络请求
 *
 */
public class HomeBo {

    /**
     * 首页数据获取
     *
     * @param resultCallBack
     */
    public static void home(ResultCallBack resultCallBack) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
        }
        // Unlike the other station reads here, home does not check StationCache.getStation() for
        // null, so it needs a cached station or it throws NullPointerException.
        httpParams.put("ying", StationCache.getStation()
                .getYing());
        httpParams.put("shuzi", StationCache.getStation()
                .getShuzi());
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookstore/index.htm", httpParams, resultCallBack);
    }

    /**
     * 书籍详情
     *
     * @param resultCallBack
     * @param bookId         图书ID
     */
    public static void huiBenDetails(String bookId, ResultCallBack resultCallBack) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
        }
        // Two separate null checks on the same cache. With no station, both ying and shuzi are
        // left out and the request still goes out with just the token and bookId.
        if (StationCache.getStation() != null) {
            httpParams.put("ying", StationCache.getStation()
                    .getYing());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("shuzi", StationCache.getStation()
                    .getShuzi());
        }
        httpParams.put("bookId", bookId);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookstore/book_detail.htm", httpParams, resultCallBack);
    }

    /**
     * 智能选书,分类
     *
     * @param resultCallBack
     */
    public static void theme(ResultCallBack resultCallBack) {
        // No credentials and no fields, only an empty HttpParams; age and number below are built
        // the same way.
        HttpParams httpParams = new HttpParams();
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/intel_choice.json", httpParams, resultCallBack);
    }

    /**
     * 智能选书,年龄
     *
     * @param resultCallBack
     */
    public static void age(ResultCallBack resultCallBack) {
        HttpParams httpParams = new HttpParams();
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/nianling.json", httpParams, resultCallBack);
    }

    /**
     * 智能选书,书数
     *
     * @param resultCallBack
     */
    public static void number(ResultCallBack resultCallBack) {
        HttpParams httpParams = new HttpParams();
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/benshu.json", httpParams, resultCallBack);
    }

    /**
     * 智能选书,提交
     *
     * @param resultCallBack
     */
    public static void intelChoice(String zhizhuti, String zhinianling, String zhibenshu, String type, ResultCallBack resultCallBack) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("ying", StationCache.getStation()
                    .getYing());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("shuzi", StationCache.getStation()
                    .getShuzi());
        }
        // TextUtils.isEmpty is true for both null and "", so an unset choice is left out rather
        // than sent empty. For example, with only type set, the request carries type plus the
        // credential fields.
        if (!TextUtils.isEmpty(zhizhuti)) {
            httpParams.put("zhizhuti", zhizhuti);
        }

        if (!TextUtils.isEmpty(zhinianling)) {
            httpParams.put("zhinianling", zhinianling);
        }

        if (!TextUtils.isEmpty(zhibenshu)) {
            httpParams.put("zhibenshu", zhibenshu);
        }

        if (!TextUtils.isEmpty(type)) {
            httpParams.put("type", type);
        }
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/intel_choice/submit.htm", httpParams, resultCallBack);
    }

    /**
     * 清空智能选书数据
     *
     * @param resultCallBack
     */
    public static void reset(ResultCallBack resultCallBack) {
        // Sends only the available credential fields and no selection fields.
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("ying", StationCache.getStation()
                    .getYing());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("shuzi", StationCache.getStation()
                    .getShuzi());
        }
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/intel_choice/reset.htm", httpParams, resultCallBack);
    }

    /**
     * 加入书架
     */
    public static void bookcase(String bookIds, ResultCallBack resultCallBack) {
        // bookIds is passed unchanged, under the same key that BookCaseBo.deleteList and
        // borrowAgain use.
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("ying", StationCache.getStation()
                    .getYing());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("shuzi", StationCache.getStation()
                    .getShuzi());
        }
        httpParams.put("bookIds", bookIds);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookcase/add.htm", httpParams, resultCallBack);
    }

    /**
     * 从书架删除
     *
     * @param bookIds
     * @param resultCallBack
     */
    public static void delete(String bookIds, ResultCallBack resultCallBack) {
        // Sends only the station fields and bookIds, with no accessToken. BookCaseBo.deleteList
        // calls the same endpoint with the user's token and the user's fields.
        HttpParams httpParams = new HttpParams();
        if (StationCache.getStation() != null) {
            httpParams.put("ying", StationCache.getStation()
                    .getYing());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("shuzi", StationCache.getStation()
                    .getShuzi());
        }
        httpParams.put("bookIds", bookIds);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookcase/delete.htm", httpParams, resultCallBack);
    }

    /**
     * 留言列表
     *
     * @param bookId 图书ID
     */
    public static void liuyanList(String bookId, int pageNum, ResultCallBack resultCallBack) {
        HttpParams httpParams = new HttpParams();
        if (StationCache.getStation() != null) {
            httpParams.put("ying", StationCache.getStation()
                    .getYing());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("shuzi", StationCache.getStation()
                    .getShuzi());
        }

        httpParams.put("bookId", bookId);
        // pageNum is put as an int, and the caller chooses which page number to send.
        httpParams.put("pageNum", pageNum);

        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookstore/liuyan_list.htm", httpParams, resultCallBack);
    }

    /**
     * 绘本收藏
     *
     * @param bookId
     */
    public static void favorite(String bookId, ResultCallBack resultCallBack) {
        // Same endpoint as BookCaseBo.collectBook, but ying and shuzi come from the station, and
        // the token is left out when logged out.
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("ying", StationCache.getStation()
                    .getYing());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("shuzi", StationCache.getStation()
                    .getShuzi());
        }
        httpParams.put("bookId", bookId);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/favorite/edit.htm", httpParams, resultCallBack);
    }

    /**
     * 绘本关注
     *
     * @param bookId
     */
    public static void attention(String bookId, ResultCallBack resultCallBack) {
        // Same endpoint as BookCaseBo.careBook; a logged-out call sends no accessToken.
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("ying", StationCache.getStation()
                    .getYing());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("shuzi", StationCache.getStation()
                    .getShuzi());
        }
        httpParams.put("bookId", bookId);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/attention/edit.htm", httpParams, resultCallBack);
    }

    /**
     * 添加留言
     *
     * @param bookId
     * @param content
     */
    public static void addLiuyan(String bookId, String content, ResultCallBack resultCallBack) {
        HttpParams httpParams = new HttpParams();
        if (UserCache.getUser() != null) {
            httpParams.put("accessToken", UserCache.getUser()
                    .getAccessToken());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("ying", StationCache.getStation()
                    .getYing());
        }
        if (StationCache.getStation() != null) {
            httpParams.put("shuzi", StationCache.getStation()
                    .getShuzi());
        }
        httpParams.put("bookId", bookId);
        // content is sent as a GET parameter exactly as given, with no empty check.
        httpParams.put("content", content);
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/bookstore/add_liuyan.htm", httpParams, resultCallBack);
    }

    /**
     * Fetches init data with empty parameters and no credentials.
     */
    public static void getInit(ResultCallBack resultCallBack) {
        HttpParams httpParams = new HttpParams();
        GeekHttp.getHttp()
                .get(0, "http://api.picbook.example/init.json", httpParams, resultCallBack);
    }
}

/*
 * Bundles what the home screen gets in one answer: banners, books, notices, a picture, and two
 * flags kept as text. Each field is a plain property, and a list that was never set is null, so a
 * reader must check before iterating.
 */
package com.eldetec.huiben.entity;

import java.util.List;

/**
 * 首页数据，也存于 HomeDataCache
 */
public class HomeData {
    private List<Banner> bannerList;
    /**
     * Book is used without an import, so it lies in this same package.
     */
    private List<Book> bookList;
    private List<Notice> noticeList;
    private String huibenPic;
    private String isUnread;
    private String isHadIntelCondition;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<Book> getBookList() {
        return bookList;
    }

    public void setBookList(List<Book> bookList) {
        this.bookList = bookList;
    }

    public List<Notice> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<Notice> noticeList) {
        this.noticeList = noticeList;
    }

    public String getHuibenPic() {
        return huibenPic;
    }

    public void setHuibenPic(String huibenPic) {
        this.huibenPic = huibenPic;
    }

    /**
     * Both flags stay strings; what their values mean is not decided here.
     */
    public String getIsUnread() {
        return isUnread;
    }

    public void setIsUnread(String isUnread) {
        this.isUnread = isUnread;
    }

    public String getIsHadIntelCondition() {
        return isHadIntelCondition;
    }

    public void setIsHadIntelCondition(String isHadIntelCondition) {
        this.isHadIntelCondition = isHadIntelCondition;
    }
}

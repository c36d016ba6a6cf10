/*
 * Carries one picture-book comment as four string properties: the user name, zhan, the add time
 * and the content.
 */
package com.eldetec.huiben.entity;

/**
 * 绘本评论，addtime 为毫秒时间的文字
 */
public class Comment {
    private String username;
    private String zhan;
    private String addtime;
    private String content;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getZhan() {
        return zhan;
    }

    public void setZhan(String zhan) {
        this.zhan = zhan;
    }

    /**
     * Returned exactly as stored; turning the text into a date is left to the caller, and a
     * non-numeric value is not caught here.
     */
    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

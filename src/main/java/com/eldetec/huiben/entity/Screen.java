/*
 * Holds one set of picture-book filter choices as plain strings. MyWebViewClient fills it from a
 * submitted filter URL and stores it in ScreenChache. Each field is a bare getter/setter pair with
 * no checks, so a null field means that choice was never set.
 */
package com.eldetec.huiben.entity;

public class Screen {
    /**
     * MyWebViewClient sets this to "YES" whenever it stores a parsed filter.
     */
    private String type;//筛选条件实体是否有数据
    private String typenum;//每一个筛选条件实体的识别码
    private String  nianling;//年龄段
    private String zhiti;//主题
    private String jiang;
    private String shi;
    private String other;//其他
    /**
     * Keeps the whole clicked URL that the other fields were cut from.
     */
    private String ScreenUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScreenUrl() {
        return ScreenUrl;
    }

    public void setScreenUrl(String screenUrl) {
        ScreenUrl = screenUrl;
    }

    public String getTypenum() {
        return typenum;
    }

    public void setTypenum(String typenum) {
        this.typenum = typenum;
    }

    public String getZhiti() {
        return zhiti;
    }

    public void setZhiti(String zhiti) {
        this.zhiti = zhiti;
    }

    public String getNianling() {
        return nianling;
    }

    public void setNianling(String nianling) {
        this.nianling = nianling;
    }

    public String getJiang() {
        return jiang;
    }

    public void setJiang(String jiang) {
        this.jiang = jiang;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}

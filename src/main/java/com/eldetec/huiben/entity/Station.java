/*
 * Carries a station record as ten string fields with no logic of its own. H5Util reads ying and
 * shuzi from the cached Station to build the message-detail URL, and the other fields are only
 * stored and returned here.
 */
package com.eldetec.huiben.entity;

public class Station {
    /**
     * No field is validated, so any of them may be null until its setter runs.
     */
    private String quyu;
    /**
     * H5Util.getUrlNotifycationMessage reads this together with shuzi; a null value is joined into
     * the URL as the text "null".
     */
    private String ying;
    private String shuzi;
    private String fanwei;
    private String zhan;//城市站点的编号。
    private String id;
    private String provinceName;
    private String cityName;
    private String m4;
    private String m2;

    public String getFanwei() {
        return fanwei;
    }

    public void setFanwei(String fanwei) {
        this.fanwei = fanwei;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getM4() {
        return m4;
    }

    public void setM4(String m4) {
        this.m4 = m4;
    }

    public String getQuyu() {
        return quyu;
    }

    public void setQuyu(String quyu) {
        this.quyu = quyu;
    }

    public String getShuzi() {
        return shuzi;
    }

    public void setShuzi(String shuzi) {
        this.shuzi = shuzi;
    }

    public String getYing() {
        return ying;
    }

    public void setYing(String ying) {
        this.ying = ying;
    }

    public String getZhan() {
        return zhan;
    }

    public void setZhan(String zhan) {
        this.zhan = zhan;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getM2() {
        return m2;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }
}

/*
 * Serializable holder for the user that UserCache returns. H5Util appends accessToken, ying and
 * shuzi, in that order, to each per-user page URL it builds.
 */
package com.eldetec.huiben.entity;

import java.io.Serializable;

public class User implements Serializable {
    private String id;
    private String mob;
    /**
     * Sent by H5Util as the accessToken query parameter; when it is null, the URL carries the
     * literal text null.
     */
    private String accessToken;
    private String shuzi;//永久凭证
    private String ying;//永久凭证
    /**
     * Kept as a string, not a boolean, so callers compare its text value.
     */
    private String isBindingMob;//是否绑定手机
    
    public String getIsBindingMob() {
        return isBindingMob;
    }
    
    public void setIsBindingMob(String isBindingMob) {
        this.isBindingMob = isBindingMob;
    }
    
    public String getYing() {
        return ying;
    }

    public void setYing(String ying) {
        this.ying = ying;
    }

    public String getShuzi() {
        return shuzi;
    }

    public void setShuzi(String shuzi) {
        this.shuzi = shuzi;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

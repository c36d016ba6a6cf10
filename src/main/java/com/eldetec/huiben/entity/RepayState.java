/*
 * Carries the details for returning books and refunding the deposit as seven string properties;
 * nothing here parses, checks or combines them.
 */
package com.eldetec.huiben.entity;

/**
 * 还书退押金信息
 */
public class RepayState {
    /**
     * feiyong is text, so any amount in it must be parsed by the reader; a field missing from the
     * data stays null.
     */
    private String feiyong;
    /**
     * A text flag, as in AddressInfo; its values are not interpreted here.
     */
    private String isPickup;
    private String add;
    /**
     * Likewise a string, not a count.
     */
    private String returnNum;
    private String peisong;
    private String xing;
    private String mob;

    public String getFeiyong() {
        return feiyong;
    }

    public void setFeiyong(String feiyong) {
        this.feiyong = feiyong;
    }

    public String getIsPickup() {
        return isPickup;
    }

    public void setIsPickup(String isPickup) {
        this.isPickup = isPickup;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getReturnNum() {
        return returnNum;
    }

    public void setReturnNum(String returnNum) {
        this.returnNum = returnNum;
    }

    public String getPeisong() {
        return peisong;
    }

    public void setPeisong(String peisong) {
        this.peisong = peisong;
    }

    public String getXing() {
        return xing;
    }

    public void setXing(String xing) {
        this.xing = xing;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }
}

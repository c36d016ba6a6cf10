/*
 * Serializable value object for a member's dormancy state: months, fee, entitlement count, pick-up
 * status, pick-up details and payment accounts. All of these are strings except the long xiukai
 * and the list of payment types. It has no logic: setters store what they are given and getters
 * return those same references.
 */
package com.eldetec.huiben.entity;

import java.io.Serializable;
import java.util.List;

public class UserDormancyState implements Serializable{
    /**
     * Counts such as this one are strings, so callers must parse them before doing arithmetic.
     */
    private String sleepMonth;//沉睡月数
    private String sleepFee;//沉睡费用
    private String add;//我的享有沉睡权益数
    private String isHadXiu;//当前期休是否已使用
    private String isPickup;//是否可以取出图书0:不能 1:可以
    private String returnNum;//可取出的归还数量
    private String mob;//取出动态key
    private String xing;//取出地址
    /**
     * The list is stored by reference, so changes the caller makes after setPayTypeList show
     * through getPayTypeList; null means no list was set.
     */
    private List<String> payTypeList;//可用支付方式
    private String alipayNo;//账号
    private String yinhangNo;//卡号
    /**
     * This is the only primitive field, so it reads as 0 when never set, while the string fields
     * read as null.
     */
    private long xiukai;
    
    public long getXiukai() {
        return xiukai;
    }
    
    public void setXiukai(long xiukai) {
        this.xiukai = xiukai;
    }
    
    public String getAdd() {
        return add;
    }
    
    public void setAdd(String add) {
        this.add = add;
    }

    public String getIsHadXiu() {
        return isHadXiu;
    }

    public void setIsHadXiu(String isHadXiu) {
        this.isHadXiu = isHadXiu;
    }

    public String getIsPickup() {
        return isPickup;
    }

    public void setIsPickup(String isPickup) {
        this.isPickup = isPickup;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getReturnNum() {
        return returnNum;
    }

    public void setReturnNum(String returnNum) {
        this.returnNum = returnNum;
    }

    public String getSleepFee() {
        return sleepFee;
    }

    public void setSleepFee(String sleepFee) {
        this.sleepFee = sleepFee;
    }

    public String getSleepMonth() {
        return sleepMonth;
    }

    public void setSleepMonth(String sleepMonth) {
        this.sleepMonth = sleepMonth;
    }

    public String getXing() {
        return xing;
    }

    public void setXing(String xing) {
        this.xing = xing;
    }

    public List<String> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<String> payTypeList) {
        this.payTypeList = payTypeList;
    }

    public String getAlipayNo() {
        return alipayNo;
    }

    public void setAlipayNo(String alipayNo) {
        this.alipayNo = alipayNo;
    }

    public String getYinhangNo() {
        return yinhangNo;
    }

    public void setYinhangNo(String yinhangNo) {
        this.yinhangNo = yinhangNo;
    }
}

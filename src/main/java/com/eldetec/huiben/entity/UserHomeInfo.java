/*
 * Serializable user-centre record that bundles profile, login, address, point and counter values,
 * all as strings. Besides getters and setters it has no behaviour. Nothing checks that xing points
 * at a filled address slot, that counters are numeric, or that the login pair matches any other
 * object. A field that is never set stays null.
 */
package com.eldetec.huiben.entity;

import java.io.Serializable;

/**
 * 用户中心实体
 */
public class UserHomeInfo implements Serializable{
    /**
     * Kept as a raw string; no date parsing or format check happens here.
     */
    private String sendtime;//申请时间
    private String qudao;//申请渠道
    /**
     * Both point values are strings, so a check such as whether u2 covers a cost of 50 needs u2
     * parsed to a number first.
     */
    private String u1;//用户初始积分
    private String u2;//用户可用积分
    /**
     * This is the same pair of names that User carries, but H5Util builds its URLs from User, not
     * from this object.
     */
    private String ying;//登录uid
    private String shuzi;//登录token
    private String qq;//qq号
    private String y4;//默认地址
    /**
     * The three address slots are independent fields, and xing selects among them by position, so
     * the caller must keep xing in step with which slots are filled.
     */
    private String add1;//地址1
    private String add2;//地址2
    private String add3;//地址3
    private String xing;//默认地址在add中的顺序数
    private String mob;//联系方式（非手机）
    private String baochu;//已沉睡书本
    private String baoxing;//已沉睡周期
    private String jieduan;//享有权益
    /**
     * Stored as given; no fixed set of values is enforced.
     */
    private String xingbie;//性别
    private String username;//可能是用户名
    private String useremail;//用户邮箱
    /**
     * Same name and type as the field in User, but the two objects are set independently, so
     * updating one does not update the other.
     */
    private String isBindingMob;//是否绑定手机
    /**
     * The counts below are strings, so a value like "12" must be parsed before arithmetic, and a
     * count that was never set is null rather than zero.
     */
    private String orderNum;//我的订单数量
    private String attentionNum;//我关注的作者数量
    private String favoriteNum;//我收藏的书目
    private String isJoinPlan;//是否参加过10元计划
    private String readRecordCount;//亲子阅读记录数
    
    public String getReadRecordCount() {
        return readRecordCount;
    }

    public void setReadRecordCount(String readRecordCount) {
        this.readRecordCount = readRecordCount;
    }
    
    public String getIsJoinPlan() {
        return isJoinPlan;
    }
    
    public void setIsJoinPlan(String isJoinPlan) {
        this.isJoinPlan = isJoinPlan;
    }
    
    public String getAttentionNum() {
        return attentionNum;
    }
    
    public void setAttentionNum(String attentionNum) {
        this.attentionNum = attentionNum;
    }
    
    public String getFavoriteNum() {
        return favoriteNum;
    }
    
    public void setFavoriteNum(String favoriteNum) {
        this.favoriteNum = favoriteNum;
    }
    
    public String getOrderNum() {
        return orderNum;
    }
    
    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    
    public String getUsername() {
        return username;
    }
    
    public void setUsername(String username) {
        this.username = username;
    }

    public String getIsBindingMob() {
        return isBindingMob;
    }

    public void setIsBindingMob(String isBindingMob) {
        this.isBindingMob = isBindingMob;
    }
    
    public String getUseremail() {
        return useremail;
    }
    
    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }

    public String getBaochu() {
        return baochu;
    }

    public void setBaochu(String baochu) {
        this.baochu = baochu;
    }

    public String getBaoxing() {
        return baoxing;
    }

    public void setBaoxing(String baoxing) {
        this.baoxing = baoxing;
    }

    public String getJieduan() {
        return jieduan;
    }

    public void setJieduan(String jieduan) {
        this.jieduan = jieduan;
    }

    public String getXingbie() {
        return xingbie;
    }

    public void setXingbie(String xingbie) {
        this.xingbie = xingbie;
    }

    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getAdd3() {
        return add3;
    }

    public void setAdd3(String add3) {
        this.add3 = add3;
    }

    public String getXing() {
        return xing;
    }

    public void setXing(String xing) {
        this.xing = xing;
    }

    public String getY4() {
        return y4;
    }

    public void setY4(String y4) {
        this.y4 = y4;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getQudao() {
        return qudao;
    }

    public void setQudao(String qudao) {
        this.qudao = qudao;
    }

    public String getU1() {
        return u1;
    }

    public void setU1(String u1) {
        this.u1 = u1;
    }

    public String getU2() {
        return u2;
    }

    public void setU2(String u2) {
        this.u2 = u2;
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
}

/*
 * String constants for tagging a WeChat payment: CAUSE is the key, and the other three are its
 * possible values.
 */
package com.eldetec.huiben.entity;

public class WechatPayCause {
    public static final String CAUSE = "WECHATPAYCAUSE";// key
    public static final String SINGLE = "SINGLE";//单本续借
    public static final String BORROW = "BORROW"; //阅伴计划共通版由此值来换取逻辑
    public static final String DORMANCY = "DORMANCY";//会员沉睡
}

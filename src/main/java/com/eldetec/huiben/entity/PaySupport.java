/*
 * String constants for payment methods, each a distinct lowercase literal, so checks must compare
 * them with equals rather than by identity.
 */
package com.eldetec.huiben.entity;

public class PaySupport {
    public static final String  ALIPAY = "alipay";         // 支付宝支付
    public static final String YINHANG = "yinhang";        // 银行支付
    public static final String CARD = "card";              // 刷卡支付
    public static final String FACE = "face";
    public static final String ONLINE_ALIPAY = "online_alipay";           // 在线
    public static final String ONLINE_WEIXIN = "online_weixin";           // 在线

}

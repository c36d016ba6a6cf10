/*
 * Distinct string constants naming the kinds of verification code, compared as text.
 */
package com.eldetec.huiben.entity;

public class CodeType {
    public static final String BINDINGMOB = "bindingMob";  // 绑定手机号验证码
    public static final String CHANGEMOB = "changeMob";  //  更换手机号验证码
    public static final String FINDPWD = "findPwd";  // 忘记密码验证码
}

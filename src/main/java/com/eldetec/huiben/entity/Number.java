/*
 * Holds one option as two strings, benshu and number, stored and returned as given, with no
 * numeric check.
 */
package com.eldetec.huiben.entity;

/**
 * 智能选书的本数选项
 */
public class Number {
    private String benshu;
    private String number;

    public String getBenshu() {
        return benshu;
    }

    public void setBenshu(String benshu) {
        this.benshu = benshu;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}

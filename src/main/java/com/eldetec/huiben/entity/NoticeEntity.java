/*
 * Carries a pushed message's id, type and value as three string properties, with no parsing.
 */
package com.eldetec.huiben.entity;

/**
 * 个推透传消息
 */
public class NoticeEntity {
    private String tuisongId;
    private String type;
    private String value;

    public String getTuisongId() {
        return tuisongId;
    }

    public void setTuisongId(String tuisongId) {
        this.tuisongId = tuisongId;
    }

    /**
     * type and value are raw text; how a type decides the handling of value is left to the
     * receiver.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

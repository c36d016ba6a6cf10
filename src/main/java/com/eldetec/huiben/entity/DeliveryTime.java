/*
 * Holds a delivery time slot's id and name; being Serializable, it carries both String fields with
 * it when put into an Intent extra.
 */
package com.eldetec.huiben.entity;

import java.io.Serializable;

/**
 * 配送时间，经 Intent 传递
 */
public class DeliveryTime implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

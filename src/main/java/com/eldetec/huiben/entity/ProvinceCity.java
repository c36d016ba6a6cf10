/*
 * Holds a place as an id and the ming text, both plain string properties with no checks.
 */
package com.eldetec.huiben.entity;

public class ProvinceCity {
    private String id;
    private String ming;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMing() {
        return ming;
    }

    public void setMing(String ming) {
        this.ming = ming;
    }
}

/*
 * Holds a theme option as an id and the zhuti text, both plain string properties.
 */
package com.eldetec.huiben.entity;

public class Theme {
    private String id;
    private String zhuti;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZhuti() {
        return zhuti;
    }

    public void setZhuti(String zhuti) {
        this.zhuti = zhuti;
    }
}

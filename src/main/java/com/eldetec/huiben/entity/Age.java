/*
 * Holds an age option as an id and its label text, both stored and returned unchanged.
 */
package com.eldetec.huiben.entity;

public class Age {
    private String id;
    private String nianling;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNianling() {
        return nianling;
    }

    public void setNianling(String nianling) {
        this.nianling = nianling;
    }
}

/*
 * Holds one home-page banner: its id, picture and content text, all plain string properties with
 * no validation; HomeData keeps a list of them.
 */
package com.eldetec.huiben.entity;

public class Banner {
    private String id;
    private String pic;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

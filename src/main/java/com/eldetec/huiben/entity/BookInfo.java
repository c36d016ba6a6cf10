/*
 * Holds a book's id, model, large picture and number as plain string properties.
 */
package com.eldetec.huiben.entity;

public class BookInfo {
    private String id;
    private String model;
    private String bigpic;
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

    /**
     * num is text, so any count in it must be parsed by the caller; nothing here checks that it is
     * numeric.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}

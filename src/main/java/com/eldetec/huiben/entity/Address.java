/*
 * Holds one delivery address as three text parts: city, area and street address, each a plain
 * get/set property with no checks.
 */
package com.eldetec.huiben.entity;

public class Address {
    private String city;
    private String area;
    private String address;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

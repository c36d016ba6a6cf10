/*
 * Pairs the self-pickup flag with the user's saved addresses; both are plain properties, and the
 * list stays null until set.
 */
package com.eldetec.huiben.entity;

import java.util.List;

/**
 * 我的地址：是否到馆自取与地址列表
 */
public class AddressInfo {
    /**
     * Kept as text, not boolean; its values are not interpreted here.
     */
    private String isPickup;
    private List<Address> addressList;

    public String getIsPickup() {
        return isPickup;
    }

    public void setIsPickup(String isPickup) {
        this.isPickup = isPickup;
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }
}

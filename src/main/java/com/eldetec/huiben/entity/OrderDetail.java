/*
 * Detail view of one order: time, address text, state, fees, delivery fields, and borrow and
 * return lists of BookInfo. It shares many field names with Order but no type, so converting
 * between them means copying each field by hand. orderState, add, isPickup and remark appear here
 * and not in Order.
 */
package com.eldetec.huiben.entity;

import java.util.List;

public class OrderDetail {
	/**
	 * addtime is a long and stays 0 when never set; every other scalar field is a String.
	 */
	private long addtime;
	private String add;
	private String orderState;
	private String orderType;
	private String feiyong;
	private String deposit;
	private String song;
	private String payState;
	/**
	 * Neither list has an initializer, so both read back as null until set.
	 */
	private List<BookInfo> borrowList;
	private List<BookInfo> returnList;

	public String getFeiyong() {
		return feiyong;
	}

	public void setFeiyong(String feiyong) {
		this.feiyong = feiyong;
	}

	public String getSong() {
		return song;
	}

	public void setSong(String song) {
		this.song = song;
	}

	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getFang() {
		return fang;
	}

	public void setFang(String fang) {
		this.fang = fang;
	}

	/**
	 * fang, peisong, source, isPickup, remark and payInfo are declared between accessors; instance
	 * fields are class-wide in Java, so their position changes nothing.
	 */
	private String fang;
	

	public List<BookInfo> getReturnList() {
		return returnList;
	}

	public void setReturnList(List<BookInfo> returnList) {
		this.returnList = returnList;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
	private String peisong;
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPeisong() {
		return peisong;
	}

	public void setPeisong(String peisong) {
		this.peisong = peisong;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public String getAdd() {
		return add;
	}

	public void setAdd(String add) {
		this.add = add;
	}
	private String source;

	public String getIsPickup() {
		return isPickup;
	}

	public void setIsPickup(String isPickup) {
		this.isPickup = isPickup;
	}
	/**
	 * isPickup is text, not a boolean, so any check on it must decide how to treat null.
	 */
	private String isPickup;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	private String remark;

	public List<BookInfo> getBorrowList() {
		return borrowList;
	}

	public void setBorrowList(List<BookInfo> borrowList) {
		this.borrowList = borrowList;
	}
	private String payInfo;

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}


}

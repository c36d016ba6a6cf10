/*
 * Summary of one order: id, pay state, borrow and return lists of BookInfo, counts, fees and
 * delivery fields. Fields are declared among the accessors rather than at the top; Java treats
 * instance fields as class-wide, so this placement has no effect. Only addtime is a long; every
 * other scalar, counts and fees included, is a String.
 */
package com.eldetec.huiben.entity;

import java.util.List;

public class Order {
	private String id;
	private String payState;
	/**
	 * borrowList and returnList start as null, so callers must check them before iterating.
	 */
	private List<BookInfo> borrowList;
	private List<BookInfo> returnList;
	/**
	 * totalReturnNum and totalBorrowNum are text that is set directly; nothing here keeps them
	 * equal to the sizes of returnList or borrowList.
	 */
	private String totalReturnNum;
	private String payInfo;
	public String getPayInfo() {
		return payInfo;
	}
	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}
	public String getFang() {
		return fang;
	}
	public void setFang(String fang) {
		this.fang = fang;
	}
	private String fang;

	public String getTotalReturnNum() {
		return totalReturnNum;
	}
	public void setTotalReturnNum(String totalReturnNum) {
		this.totalReturnNum = totalReturnNum;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	private String sort;
	/**
	 * addtime is a long whose unit is not fixed here, and it stays 0 when never set.
	 */
	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	private long addtime;
	private String source;

	public String getPeisong() {
		return peisong;
	}

	public void setPeisong(String peisong) {
		this.peisong = peisong;
	}
	private String peisong;

	public String getPeisongType() {
		return peisongType;
	}

	public void setPeisongType(String peisongType) {
		this.peisongType = peisongType;
	}
	private String peisongType;
	private String totalBorrowNum;

	public String getTotalBorrowNum() {
		return totalBorrowNum;
	}

	public void setTotalBorrowNum(String totalBorrowNum) {
		this.totalBorrowNum = totalBorrowNum;
	}

	public List<BookInfo> getBorrowList() {
		return borrowList;
	}

	public void setBorrowList(List<BookInfo> borrowList) {
		this.borrowList = borrowList;
	}
	private String sleepFee;

	public String getSleepFee() {
		return sleepFee;
	}

	public void setSleepFee(String sleepFee) {
		this.sleepFee = sleepFee;
	}
	private String payType;
	private String song;

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getSong() {
		return song;
	}

	public void setSong(String song) {
		this.song = song;
	}
	/**
	 * feiyong, sleepFee and deposit are Strings, so any sum needs parsing, and the caller must
	 * handle null or non-numeric values.
	 */
	private String feiyong;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	private String orderType;

	public List<BookInfo> getReturnList() {
		return returnList;
	}

	public void setReturnList(List<BookInfo> returnList) {
		this.returnList = returnList;
	}

	public String getFeiyong() {
		return feiyong;
	}

	public void setFeiyong(String feiyong) {
		this.feiyong = feiyong;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
	private String deposit;

}

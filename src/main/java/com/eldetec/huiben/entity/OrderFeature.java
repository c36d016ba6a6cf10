/*
 * Options for placing an order: pay types, the xing and mob fields, delivery, pickup, address,
 * fees and payment account fields. It implements Serializable, so an instance can be written with
 * Java serialization as long as every field value is itself serializable.
 */
package com.eldetec.huiben.entity;

import java.io.Serializable;
import java.util.List;

public class OrderFeature implements Serializable {
	/**
	 * List is not itself Serializable, so serialization succeeds only when the list object
	 * assigned here is a serializable implementation.
	 */
	private List<String> payTypeList;
	private String xing;
	private String mob;
	private  String peisong;
	private String returnNum;
	private String isPickup;
	private String add;

	public List<String> getPayTypeList() {
		return payTypeList;
	}

	public void setPayTypeList(List<String> payTypeList) {
		this.payTypeList = payTypeList;
	}

	public String getXing() {
		return xing;
	}

	public String getMob() {
		return mob;
	}

	public void setMob(String mob) {
		this.mob = mob;
	}

	public void setXing(String xing) {
		this.xing = xing;
	}

	public String getIsPickup() {
		return isPickup;
	}
	public void setIsPickup(String isPickup) {
		this.isPickup = isPickup;
	}
	public String getAdd() {
		return add;
	}
	public void setAdd(String add) {
		this.add = add;
	}
	public String getReturnNum() {
		return returnNum;
	}
	public void setReturnNum(String returnNum) {
		this.returnNum = returnNum;
	}
	public String getPeisong() {
		return peisong;
	}
	public void setPeisong(String peisong) {
		this.peisong = peisong;
	}
	/**
	 * needPayFee, deposit and planFee are Strings; nothing here sums or checks them, so totals
	 * need parsing by the caller.
	 */
	public String getNeedPayFee() {
		return needPayFee;
	}
	public void setNeedPayFee(String needPayFee) {
		this.needPayFee = needPayFee;
	}

	private String needPayFee;
	private String deposit;
	public String getDeposit() {
		return deposit;
	}
	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
	public String getPlanFee() {
		return planFee;
	}
	public void setPlanFee(String planFee) {
		this.planFee = planFee;
	}
	private String planFee;
	public String getShid() {
		return shid;
	}
	public void setShid(String shid) {
		this.shid = shid;
	}
	public String getJilei() {
		return jilei;
	}
	public void setJilei(String jilei) {
		this.jilei = jilei;
	}
	public String getAlipayNo() {
		return alipayNo;
	}
	public void setAlipayNo(String alipayNo) {
		this.alipayNo = alipayNo;
	}
	public String getYinhangNo() {
		return yinhangNo;
	}
	public void setYinhangNo(String yinhangNo) {
		this.yinhangNo = yinhangNo;
	}
	/**
	 * These fields are declared after their accessors; Java resolves instance fields at class
	 * scope, so this order is legal.
	 */
	private String shid;
	private String jilei;
	private String alipayNo;
	private String yinhangNo;
}

/*
 * Pairs fang with a list of pay-type strings and two account fields, each stored and returned
 * unchanged.
 */
package com.eldetec.huiben.entity;

import java.util.List;

public class PaySingle {

	public String getFang() {
		return fang;
	}

	public void setFang(String fang) {
		this.fang = fang;
	}

	private String fang;

	public List<String> getPayTypeList() {
		return payTypeList;
	}

	public void setPayTypeList(List<String> payTypeList) {
		this.payTypeList = payTypeList;
	}
	/**
	 * Has no initializer, so getPayTypeList returns null until setPayTypeList runs.
	 */
	private List<String> payTypeList;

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
	private String alipayNo;  // 支付宝用户ID
	private String yinhangNo;  // 银行代号
}

/*
 * Holds three Strings, shengList, shiMap and zhanMap; despite the List and Map names they are
 * plain text, so the caller must parse any structure inside them.
 */
package com.eldetec.huiben.entity;

public class MengData {
	private String shengList;
	private String shiMap;
	private String zhanMap;
	public String getShengList() {
		return shengList;
	}
	public void setShengList(String shengList) {
		this.shengList = shengList;
	}
	public String getShiMap() {
		return shiMap;
	}
	public void setShiMap(String shiMap) {
		this.shiMap = shiMap;
	}
	public String getZhanMap() {
		return zhanMap;
	}
	public void setZhanMap(String zhanMap) {
		this.zhanMap = zhanMap;
	}

}

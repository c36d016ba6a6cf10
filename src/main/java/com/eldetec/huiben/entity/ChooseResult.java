/*
 * Carries a list of Book items with the selection strings zhibenshu, benshu, nianling,
 * zhinianling, zhuti and zhizhuti, each stored and returned as given.
 */
package com.eldetec.huiben.entity;

import java.util.List;

public class ChooseResult {
	private String zhibenshu;
	/**
	 * Has no initializer, so getBookList returns null until setBookList runs.
	 */
	private List<Book> bookList;
	private String nianling;
	private String zhuti;
	private String zhizhuti;
	public String getZhizhuti() {
		return zhizhuti;
	}
	public void setZhizhuti(String zhizhuti) {
		this.zhizhuti = zhizhuti;
	}
	public String getZhuti() {
		return zhuti;
	}
	public void setZhuti(String zhuti) {
		this.zhuti = zhuti;
	}
	public String getZhinianling() {
		return zhinianling;
	}
	public void setZhinianling(String zhinianling) {
		this.zhinianling = zhinianling;
	}
	/**
	 * zhinianling and benshu are declared after their accessors; Java resolves fields at class
	 * scope, so this order is legal and moving them changes nothing.
	 */
	private String zhinianling;
	public String getNianling() {
		return nianling;
	}
	public void setNianling(String nianling) {
		this.nianling = nianling;
	}
	public String getZhibenshu() {
		return zhibenshu;
	}
	public void setZhibenshu(String zhibenshu) {
		this.zhibenshu = zhibenshu;
	}
	public String getBenshu() {
		return benshu;
	}
	public void setBenshu(String benshu) {
		this.benshu = benshu;
	}
	private String benshu;
	public List<Book> getBookList() {
		return bookList;
	}
	public void setBookList(List<Book> bookList) {
		this.bookList = bookList;
	}
	
}

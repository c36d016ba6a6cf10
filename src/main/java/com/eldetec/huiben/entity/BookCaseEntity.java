/*
 * Mutable record for one entry in a book list, holding identity, model and picture, plus kucun,
 * tiao, state and several flags, through paired getters and setters that store and return each
 * value unchanged. It carries more status fields than Book but shares no type with it.
 * BookCaseInfo keeps a list of these records.
 */
package com.eldetec.huiben.entity;

public class BookCaseEntity {
	private String bookId;
	private String model;
	private String smallpic;
	private String tiao;
	/**
	 * state and the is-fields are Strings rather than enums or booleans, so nothing here limits
	 * their values, and an unset field reads back as null.
	 */
	private String state;
	private String isFavorite;
	private String isAttention;
	private String isShield;
	private String kucun;
	private String isRead;
	public String getKucun() {
		return kucun;
	}
	public void setKucun(String kucun) {
		this.kucun = kucun;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	public String getBookId() {
		return bookId;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getSmallpic() {
		return smallpic;
	}
	public void setSmallpic(String smallpic) {
		this.smallpic = smallpic;
	}
	public String getTiao() {
		return tiao;
	}
	public void setTiao(String tiao) {
		this.tiao = tiao;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getIsFavorite() {
		return isFavorite;
	}
	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}
	public String getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
	public String getIsShield() {
		return isShield;
	}
	public void setIsShield(String isShield) {
		this.isShield = isShield;
	}
	
}

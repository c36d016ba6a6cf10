/*
 * Plain holder for one book's id, model, picture and two flags, each kept as a String with a
 * getter and setter and no checks, so any value, null included, passes through unchanged.
 */
package com.eldetec.huiben.entity;

public class Book {
	private String bookId;
	private String model;
	private String smallpic;
	/**
	 * isRead and isCanBorrow are text, not booleans, so callers compare strings, and a flag that
	 * was never set reads back as null.
	 */
	private String isRead;
	private String isCanBorrow;
	public String getIsCanBorrow() {
		return isCanBorrow;
	}
	public void setIsCanBorrow(String isCanBorrow) {
		this.isCanBorrow = isCanBorrow;
	}
	public String getBookId() {
		return bookId;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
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

}

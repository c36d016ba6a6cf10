/*
 * Groups a list of BookCaseEntity items with status strings such as canBorrowNum and the return,
 * unfinished, plan and sleeping flags. Callers read the flags and walk getBookList. No method here
 * derives one value from another.
 */
package com.eldetec.huiben.entity;

import java.util.ArrayList;
import java.util.List;

public class BookCaseInfo {
	/**
	 * canBorrowNum is stored as text, so a caller that needs a count must parse it and must handle
	 * null or non-numeric input.
	 */
	private String canBorrowNum;
	private String isHaveReturn;
	private String isHaveUnfinished;
	private String isJoinPlan;
	private String isPlanExpired;
	private String isSleeping;
	/**
	 * Starts as an empty ArrayList, so getBookList can be iterated until setBookList replaces the
	 * list; passing null to the setter makes the getter return null.
	 */
	private List<BookCaseEntity> bookList = new ArrayList<BookCaseEntity>();
	public String getIsJoinPlan() {
		return isJoinPlan;
	}
	public void setIsJoinPlan(String isJoinPlan) {
		this.isJoinPlan = isJoinPlan;
	}
	public String getCanBorrowNum() {
		return canBorrowNum;
	}
	public void setCanBorrowNum(String canBorrowNum) {
		this.canBorrowNum = canBorrowNum;
	}
	public List<BookCaseEntity> getBookList() {
		return bookList;
	}
	public void setBookList(List<BookCaseEntity> bookList) {
		this.bookList = bookList;
	}
	public String getIsHaveReturn() {
		return isHaveReturn;
	}
	public void setIsHaveReturn(String isHaveReturn) {
		this.isHaveReturn = isHaveReturn;
	}
	public String getIsHaveUnfinished() {
		return isHaveUnfinished;
	}
	public void setIsHaveUnfinished(String isHaveUnfinished) {
		this.isHaveUnfinished = isHaveUnfinished;
	}
	public String getIsSleeping() {
		return isSleeping;
	}
	public void setIsSleeping(String isSleeping) {
		this.isSleeping = isSleeping;
	}
	public String getIsPlanExpired() {
		return isPlanExpired;
	}
	public void setIsPlanExpired(String isPlanExpired) {
		this.isPlanExpired = isPlanExpired;
	}
	
}

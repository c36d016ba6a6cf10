/*
 * Bundles four lists, of Age, Number, Theme and Hot items, behind plain getters and setters.
 */
package com.eldetec.huiben.entity;

import java.util.List;

public class Condition {
	 /**
	  * None of the four lists is initialized, so each getter returns null until its setter runs,
	  * and callers must check before iterating.
	  */
	 private List<Age> nianlingList;
	 private List<Number> benshuList;
	 private List<Theme> zhutiList;
	 private List<Hot> remenList;
	public List<Hot> getRemenList() {
		return remenList;
	}
	public void setRemenList(List<Hot> remenList) {
		this.remenList = remenList;
	}
	public List<Theme> getZhutiList() {
		return zhutiList;
	}
	public void setZhutiList(List<Theme> zhutiList) {
		this.zhutiList = zhutiList;
	}
	public List<Age> getNianlingList() {
		return nianlingList;
	}
	public void setNianlingList(List<Age> nianlingList) {
		this.nianlingList = nianlingList;
	}
	public List<Number> getBenshuList() {
		return benshuList;
	}
	public void setBenshuList(List<Number> benshuList) {
		this.benshuList = benshuList;
	}
	 
}

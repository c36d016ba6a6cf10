/*
 * Full detail record for one picture book: identity and image fields, descriptive text, and a set
 * of flags, all held as Strings. Every accessor pair stores and returns its value unchanged, so no
 * field depends on another and the fields can be filled in any order. It shares field names such
 * as model, kucun, tiao and isRead with BookCaseEntity but no common type, so moving data between
 * the two means copying field by field.
 */
package com.eldetec.huiben.entity;

public class HuiBenDetails {
	private String id;
	private String pic;
	private String bigpic;
	private String model;
	/**
	 * kucun is held as text, so any arithmetic on it needs parsing, and the caller must handle
	 * null or non-numeric values.
	 */
	private String kucun;
	private String tiao;
	private String zuozhe;
	private String chu;
	/**
	 * churiqi is a String, not a date type, so nothing here parses or orders it; convert it before
	 * comparing or formatting.
	 */
	private String churiqi;
	private String nianling;
	private String zhuti;
	private String shidu;
	private String neirong;
	private String bianji;
	private String shuo;
	/**
	 * The flags from isFavorite down to isRead are Strings rather than booleans, so a flag that
	 * was never set is null, not false, and every check must handle null explicitly.
	 */
	private String isFavorite;
	private String isAttention;
	private String isCanBorrow;
	private String isAddJia;
	private String isSmallClass;
	private String isRead;
	/**
	 * other, dashi, classid and dajiang follow the same store-and-return pattern with no
	 * validation.
	 */
	private String other;
	private String dashi;
	private String classid;
	private String dajiang;
	public String getDajiang() {
		return dajiang;
	}
	public void setDajiang(String dajiang) {
		this.dajiang = dajiang;
	}
	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}
	public String getDashi() {
		return dashi;
	}
	public void setDashi(String dashi) {
		this.dashi = dashi;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	public String getShidu() {
		return shidu;
	}
	public void setShidu(String shidu) {
		this.shidu = shidu;
	}
	public String getKucun() {
		return kucun;
	}
	public void setKucun(String kucun) {
		this.kucun = kucun;
	}
	public String getIsCanBorrow() {
		return isCanBorrow;
	}
	public void setIsCanBorrow(String isCanBorrow) {
		this.isCanBorrow = isCanBorrow;
	}
	public String getIsAddJia() {
		return isAddJia;
	}
	public void setIsAddJia(String isAddJia) {
		this.isAddJia = isAddJia;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getBigpic() {
		return bigpic;
	}
	public void setBigpic(String bigpic) {
		this.bigpic = bigpic;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getTiao() {
		return tiao;
	}
	public void setTiao(String tiao) {
		this.tiao = tiao;
	}
	public String getZuozhe() {
		return zuozhe;
	}
	public void setZuozhe(String zuozhe) {
		this.zuozhe = zuozhe;
	}
	public String getChu() {
		return chu;
	}
	public void setChu(String chu) {
		this.chu = chu;
	}
	public String getChuriqi() {
		return churiqi;
	}
	public void setChuriqi(String churiqi) {
		this.churiqi = churiqi;
	}
	public String getNianling() {
		return nianling;
	}
	public void setNianling(String nianling) {
		this.nianling = nianling;
	}
	public String getZhuti() {
		return zhuti;
	}
	public void setZhuti(String zhuti) {
		this.zhuti = zhuti;
	}
	public String getNeirong() {
		return neirong;
	}
	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}
	public String getBianji() {
		return bianji;
	}
	public void setBianji(String bianji) {
		this.bianji = bianji;
	}
	public String getShuo() {
		return shuo;
	}
	public void setShuo(String shuo) {
		this.shuo = shuo;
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
	public String getIsSmallClass() {
		return isSmallClass;
	}
	public void setIsSmallClass(String isSmallClass) {
		this.isSmallClass = isSmallClass;
	}
	
}

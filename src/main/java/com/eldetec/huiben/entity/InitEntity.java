/*
 * Holds two Strings, advertPic and isOfflineZhan, each stored and returned unchanged;
 * isOfflineZhan is text, so an unset value reads back as null rather than false.
 */
package com.eldetec.huiben.entity;

public class InitEntity {
	private String advertPic;
	private String isOfflineZhan;
	public String getAdvertPic() {
		return advertPic;
	}
	public void setAdvertPic(String advertPic) {
		this.advertPic = advertPic;
	}
	public String getIsOfflineZhan() {
		return isOfflineZhan;
	}
	public void setIsOfflineZhan(String isOfflineZhan) {
		this.isOfflineZhan = isOfflineZhan;
	}
	
}

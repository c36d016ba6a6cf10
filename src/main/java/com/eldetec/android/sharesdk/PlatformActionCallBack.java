/*
 * Adapter over the ShareSDK listener that folds cancel and error into one onFailed callback and,
 * on success, reads the authorized account's unionid, user id, token, name and icon from the
 * platform's stored data, passing them on with the type given to setType.
 */
package com.eldetec.android.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public abstract class PlatformActionCallBack implements PlatformActionListener {
	/**
	 * Passed through unchanged to onComplete; it stays null if setType was never called.
	 */
	private String type;

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void onCancel(Platform plat, int action) {
		onFailed(plat, action);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		onFailed(plat, action);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		String unique = plat.getDb().get("unionid");
		String openid = plat.getDb().getUserId();
		String token = plat.getDb().getToken();
		String nickName = plat.getDb().getUserName();
		String head = plat.getDb().getUserIcon();
		onComplete(unique, openid, token, type, nickName, head);
	}

	public abstract void onFailed(Platform plat, int action);

	public abstract void onComplete(String unique, String openid, String token,
			String type, String nickName, String head);
}

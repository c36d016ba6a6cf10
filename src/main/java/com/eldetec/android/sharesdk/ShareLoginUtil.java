/*
 * Starts a third-party login on QQ, WeChat or Sina Weibo through ShareSDK. Each method first
 * removes any still-valid authorization so the login does not reuse a stored one, attaches the
 * caller's listener, then calls showUser(null) to fetch the current user's profile; the outcome
 * arrives on the listener, for example a PlatformActionCallBack.
 */
package com.eldetec.android.sharesdk;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareLoginUtil {

	public static void qqLogin(Context mContext, PlatformActionListener paListener) {
		Platform qq = ShareSDK.getPlatform(mContext, QQ.NAME);
		if (qq.isAuthValid()) {
			qq.removeAccount(true);
		}
		// The listener is attached before showUser, so it is already in place for the result of
		// this request.
		qq.setPlatformActionListener(paListener);
		qq.showUser(null);
	}

	public static void wechatLogin(Context mContext, PlatformActionListener paListener) {
		Platform wechat = ShareSDK.getPlatform(mContext, Wechat.NAME);
		if (wechat.isAuthValid()) {
			wechat.removeAccount(true);
		}
		wechat.setPlatformActionListener(paListener);
		wechat.showUser(null);
	}

	public static void weiboLogin(Context mContext, PlatformActionListener paListener) {
		Platform weibo = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
		if (weibo.isAuthValid()) {
			weibo.removeAccount(true);
		}
		weibo.setPlatformActionListener(paListener);
		weibo.showUser(null);
	}

}

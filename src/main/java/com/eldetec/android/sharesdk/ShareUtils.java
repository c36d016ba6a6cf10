/*
 * Builds ShareSDK share parameters for a link post and sends them to one of five platforms. Each
 * method fills in the platform's own parameter type, looks the platform up by name, installs the
 * caller's listener so success, error or cancel reach it, and only then calls share.
 */
package com.eldetec.android.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareUtils {

	//分享到qq
	public static void qq(String title, String text, String imageUrl, String url, PlatformActionListener listener) {
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(title);
		// For QQ the link goes in the title URL, so tapping the title opens it.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitleUrl(url);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		// 设置分享事件回调
		qq.setPlatformActionListener(listener);
		// 执行图文分享
		qq.share(sp);
	}

	//分享到qq空间
	public static void qqZone(String title, String text, String imageUrl, String url, PlatformActionListener listener) {
		// No share type is set here, unlike the other methods, so QZone uses its own default for
		// these fields.
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(url); // 标题的超链接
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		Platform qq = ShareSDK.getPlatform(QZone.NAME);
		// 设置分享事件回调
		qq.setPlatformActionListener(listener);
		// 执行图文分享
		qq.share(sp);
	}

	//分享到微信好友
	public static void wechat(String title, String text, String imageUrl, String url, PlatformActionListener listener) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		// WeChat takes the link through setUrl rather than the title URL used by QQ and QZone.
		sp.setUrl(url);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		// 设置分享事件回调
		wechat.setPlatformActionListener(listener);
		// 执行图文分享
		wechat.share(sp);
	}

	//分享到朋友圈
	public static void wechatmoments(String title, String text, String imageUrl, String url, PlatformActionListener listener) {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);
		Platform wm = ShareSDK.getPlatform(WechatMoments.NAME);
		// 设置分享事件回调
		wm.setPlatformActionListener(listener);
		// 执行图文分享
		wm.share(sp);
	}

	//分享到新浪微博
	public static void sinaWeibo(String title, String text, String imageUrl, String url,
	                             PlatformActionListener listener) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// Weibo gets no title or separate link field; the URL is appended to the text with no
		// separator, so text "Read" and url "a.example" become "Reada.example".
		sp.setText(text + url);
		sp.setImageUrl(imageUrl);

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		// 设置分享事件回调
		weibo.setPlatformActionListener(listener);
		// 执行图文分享
		weibo.share(sp);
	}

}

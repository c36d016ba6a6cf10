/*
 * Shares a fixed title, text, icon and link to one of four social platforms through ShareUtils.
 * Each tap shows the wait dialog before starting the share. The single PlatformActionListener
 * dismisses it whether the share completes, fails or is cancelled. The title and text are loaded
 * from string resources in onCreate, replacing their empty defaults.
 */
package com.eldetec.huiben.control.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.android.sharesdk.ShareUtils;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.WaitDialog;

import java.util.HashMap;

public class ShareActivity extends BaseActivity {

	/**
	 * These stay empty until onCreate loads share_title and share_content; the click listener can
	 * only read them after that, because the views are wired up later in onCreate.
	 */
	private String title = "", text = "";
	private String imgUrl = "http://api.app.example/icon.png";
	private String url = "http://www.app.example";
	/**
	 * One dialog serves all four buttons: it opens on each tap and is closed by whichever callback
	 * the share SDK delivers.
	 */
	private WaitDialog waitDialog;

	@FindViewById(id = R.id.wechat_layout)
	private View wechatLayout;
	@FindViewById(id = R.id.wechatmoments_layout)
	private View wechatMomentsLayout;
	@FindViewById(id = R.id.qq_layout)
	private View qqLayout;
	@FindViewById(id = R.id.sina_layout)
	private View sinaLayout;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		title = getResources().getString(R.string.share_title);
		text 					= getResources().getString(R.string.share_content);
		waitDialog = new WaitDialog(mActivity);
		qqLayout.setOnClickListener(onClickListener);
		wechatLayout.setOnClickListener(onClickListener);
		wechatMomentsLayout.setOnClickListener(onClickListener);
		sinaLayout.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shown before dispatch so it covers the time until the share SDK calls back.
			waitDialog.show();
			switch (v.getId()) {
				case R.id.wechat_layout:
					ShareUtils.wechat(title, text, imgUrl, url, actionListener);
					break;
				case R.id.wechatmoments_layout:
					// The moments share passes the body text in the title position and an empty
					// string in the text position, unlike the other three platforms.
					ShareUtils.wechatmoments(text, "", imgUrl, url, actionListener);
					break;
				case R.id.qq_layout:
					ShareUtils.qq(title, text, imgUrl, url, actionListener);
					break;
				case R.id.sina_layout:
					ShareUtils.sinaWeibo(title, text, imgUrl, url, actionListener);
					break;
			}
		}
	};

	private PlatformActionListener actionListener = new PlatformActionListener() {
		//分享失败后的回调函数
		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			// Only these two exception types, a missing client and unsupported timeline sharing,
			// produce a message; any other error closes the dialog without a toast.
			if (throwable instanceof WechatClientNotExistException) {
				Toast.makeText(mActivity, "目前您的微信版本过低或未安装微信，需要安装最新版微信才能使用", Toast.LENGTH_SHORT).show();
			} else if (throwable instanceof WechatTimelineNotSupportedException) {
				Toast.makeText(mActivity, "目前您的微信版本过低或未安装微信，需要安装最新版微信才能使用", Toast.LENGTH_SHORT).show();
			}
			// Dismissal follows the type checks so every failure closes the dialog.
			waitDialog.dismiss();
		}

		//分享成功后的回调函数
		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object>
				hashMap) {
			// Completion and cancellation each show their own toast and close the dialog.
			PrintUtil.toastMakeText("分享成功");
			waitDialog.dismiss();
		}

		//分享取消后的回调函数
		@Override
		public void onCancel(Platform platform, int i) {
			PrintUtil.toastMakeText("分享已取消");
			waitDialog.dismiss();
		}
	};
}

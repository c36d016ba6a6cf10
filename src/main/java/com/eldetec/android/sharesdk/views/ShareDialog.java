/*
 * Share picker dialog centred on screen. The constructor inflates the share layout and wires four
 * platform buttons and a close button; each platform button calls the matching ShareUtils method
 * with the current title, text, image and link, then dismisses the dialog. setShareData replaces
 * those fields only with non-empty values. A single listener posts every result toast through a
 * Handler to the thread that created the dialog.
 */
package com.eldetec.android.sharesdk.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.eldetec.android.sharesdk.ShareUtils;
import com.wayoukeji.android.sharesdk.R;

import java.util.HashMap;

public class ShareDialog extends Dialog {
	/**
	 * Created together with the dialog, so it posts to the constructing thread's looper whatever
	 * thread ShareSDK reports on.
	 */
	private Handler handler = new Handler();
	private Activity mActivity;
	private LayoutInflater mInflater;
	private View wechatBtn, wechatZoneBtn, qqBtn, sinaBtn, deleteTv;
	/**
	 * Defaults used until setShareData supplies non-empty replacements.
	 */
	private String title = "示例书屋";
	private String text = "date？\n if(you is mm) y \n else n";
	private String imgUrl = "http://api.shop.example/images/ic_launcher.png";
	private String url = "shop.example";

	public ShareDialog(Activity activity) {
		super(activity, R.style.dialog_style);
		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
		initView();
	}

	//设置分享数据
	public void setShareData(String title, String text, String imgUrl, String url) {

		// Null or empty arguments keep the previous value, e.g. setShareData(null, "hi", "", null)
		// changes only the text.
		if (!TextUtils.isEmpty(title)) {
			this.title = title;
		}
		if (!TextUtils.isEmpty(text)) {
			this.text = text;
		}
		if (!TextUtils.isEmpty(imgUrl)) {
			this.imgUrl = imgUrl;
		}
		if (!TextUtils.isEmpty(url)) {
			this.url = url;
		}

	}

	private void initView() {
		View viewRoot = mInflater.inflate(R.layout.dialog_share, null);
		setContentView(viewRoot);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);// 设置窗体大小
		getWindow().setGravity(Gravity.CENTER);// 居中显示
		// 50 pixels of horizontal padding on the decor view keep the full-width window off the
		// screen edges.
		getWindow().getDecorView().setPadding(50, 0, 50, 0);
		setCanceledOnTouchOutside(true);
		wechatBtn = findViewById(R.id.wechat);
		wechatZoneBtn = findViewById(R.id.wechat_zone);
		qqBtn = findViewById(R.id.qq);
		sinaBtn = findViewById(R.id.sina);
		deleteTv = findViewById(R.id.delete);
		wechatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.wechat(title, text, imgUrl, url, actionListener);
				dismiss();
			}
		});
		wechatZoneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moments receives the body text as its title and an empty text, so the title
				// field is not used for this platform.
				ShareUtils.wechatmoments(text, "", imgUrl, url, actionListener);
				dismiss();
			}
		});
		qqBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.qq(title, text, imgUrl, url, actionListener);
				dismiss();
			}
		});
		sinaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title is passed but sinaWeibo does not put it in the share parameters.
				ShareUtils.sinaWeibo(title, text, imgUrl, url, actionListener);
				dismiss();
			}
		});

		deleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Field initializers run before the constructor body, so this listener is already set when
	 * initView wires the buttons, even though it is declared below it.
	 */
	private PlatformActionListener actionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Only the two WeChat client exceptions produce a message; any other error
					// shows no toast.
					if (throwable instanceof WechatClientNotExistException) {
						Toast.makeText(mActivity, "目前您的微信版本过低或未安装微信，需要安装最新版微信才能使用", Toast.LENGTH_SHORT).show();
					}else if (throwable instanceof WechatTimelineNotSupportedException) {
						Toast.makeText(mActivity, "目前您的微信版本过低或未安装微信，需要安装最新版微信才能使用", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onCancel(Platform platform, int i) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, "分享已取消", Toast.LENGTH_SHORT).show();
				}
			});
		}
	};
}

/*
 * Shows a web page given by the URL and TITLE extras, probing the URL with an HTTP GET first and
 * loading it into the WebView only when that request succeeds. Page scripts can ask for a reload
 * through the "contact" object, links to the user state page open in WebViewActivity and close
 * this screen, and other links load in place. When the title equals the borrowing price title, a
 * right-hand button opens the instructions page built from the cached Station.
 */
package com.eldetec.huiben.control.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldetec.android.geek.http.GeekHttp;
import com.eldetec.android.geek.manager.ActivityManager;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.VersionChache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.entity.Version;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

public class WebViewOneActivity extends BaseActivity {

	@FindViewById(id = R.id.webview)
	private WebView webView;

	@FindViewById(id = R.id.title)
	private TextView titleTv;

	@FindViewById(id = R.id.back)
	private LinearLayout backViewBtn;

	@FindViewById(id = R.id.title_right)
	private TextView titleRightBtn;

	private WaitDialog dialog;

	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		titleTv.setText(mActivity.getIntent().getStringExtra("TITLE"));
		// Only this exact title shows the right-hand button; any other title leaves it hidden.
		if (mActivity.getIntent().getStringExtra("TITLE").equals("借阅价格")) {
			titleRightBtn.setVisibility(View.VISIBLE);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The wait dialog is dismissed by onPageFinished, or by load when the probe request fails.
		dialog = WaitDialog.show(mActivity);
		mUrl = getIntent().getStringExtra("URL");
		Version version = VersionChache.getVersion();
		// Same rule as in WebViewActivity: h5Version is joined with "&" when the URL already has a
		// query, and with "?" when it does not.
		if (mUrl.contains("?")) {
			mUrl += "&h5Version=" + version.getH5Version();
		} else {
			mUrl += "?h5Version=" + version.getH5Version();
		}
		load(mUrl, true);
		webView.addJavascriptInterface(new Contact(), "contact");
		webView.setWebViewClient(new MyWebViewClient());
		backViewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					ActivityManager.getActivity().finish();
				}
			}
		});
		titleRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Station station = StationCache.getStation();
				Intent intent = new Intent();
				intent.setClass(mActivity, WebViewActivity.class);
				intent.putExtra("TITLE", "使用说明");
				// The instructions URL carries the cached station's ying and shuzi values as query
				// parameters, read when the button is tapped.
				intent.putExtra("URL", "http://api.storybook.example/other/instructions.htm?ying="
						+ station.getYing() + "&shuzi=" + station.getShuzi());
				startActivity(intent);
			}
		});
	}

	/**
	 * The first load shows the bundled error page on failure; a reload triggered from the page
	 * keeps the current page and shows a toast.
	 */
	private void load(final String url, final boolean isFirst) {
		GeekHttp.getHttp().get(0, url, new OnResponseListener() {
			@Override
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what, Response response) {
				webView.loadUrl(url);
			}

			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
				dialog.dismiss();
				if (isFirst) {
					webView.loadUrl("file:///android_asset/error.html");
				} else {
					PrintUtil.toastMakeText("重新加载失败");
				}
			}

			@Override
			public void onFinish(int what) {

			}
		});
	}

	class Contact {

		@JavascriptInterface
		public void reload() {
			// The JavaScript call arrives on a WebView background thread, so showing the dialog
			// and reloading are posted to the view's thread.
			webView.post(new Runnable() {
				@Override
				public void run() {
					dialog.show(10000);
					load(mUrl, false);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// Returning true below means every link is handled here rather than followed by the
			// WebView.
			if (url.contains("user/my_state.htm")) {
				Intent intent = new Intent();
				intent.setClass(mActivity, WebViewActivity.class);
				intent.putExtra("TITLE", "我的状态");
				intent.putExtra("URL", url);
				startActivity(intent);
				// Finishing means back from the state page skips this screen.
				finish();
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Any finished page, including the bundled error page, closes the wait dialog.
			dialog.dismiss();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			PrintUtil.toastMakeText(mActivity, "访问错误");
		}
	}
}

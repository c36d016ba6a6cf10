/*
 * Shows a web page given by the URL and TITLE extras in a WebView, after first probing the URL
 * with an HTTP GET and loading it only if that request succeeds. Page JavaScript can ask for a
 * reload through the object registered as "contact", and MyWebViewClient intercepts every link:
 * book links open the book details screen, filter submissions are parsed into a Screen stored in
 * ScreenChache, review lists open in a new instance of this activity, and other links load in
 * place. onPageFinished records in isSeries whether the current page is the series list, and the
 * book-details launch reads that flag.
 */
package com.eldetec.huiben.control.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.eldetec.huiben.cache.ScreenChache;
import com.eldetec.huiben.cache.VersionChache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.choose.SearchActivty;
import com.eldetec.huiben.control.home.HuiBenDetailsActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Screen;
import com.eldetec.huiben.entity.Version;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

public class WebViewActivity extends BaseActivity {

	@FindViewById(id = R.id.webview)
	private WebView webView;

	@FindViewById(id = R.id.title)
	private TextView titleTv;

	@FindViewById(id = R.id.back)
	private LinearLayout backViewBtn;

	@FindViewById(id = R.id.search)
	private View searchIv;

	private WaitDialog dialog;

	private String mUrl;

	/**
	 * Written in onPageFinished and read when a bookId link is tapped, so it reflects the page
	 * that was last finished loading.
	 */
	private boolean isSeries = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		final String title = getIntent().getStringExtra("TITLE");
		titleTv.setText(title);
		// The search button appears only when the given title is a suffix of this literal, such as
		// the full literal itself; the back button below uses the same test.
		if (!TextUtils.isEmpty(title) && "会员书评".endsWith(title)) {
			searchIv.setVisibility(View.VISIBLE);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new MyWebViewClient());
		dialog = new WaitDialog(mActivity);
		dialog.show(10000);
		mUrl = getIntent().getStringExtra("URL");
		Version version = VersionChache.getVersion();
		// Adds the cached H5 version as a query parameter: "a/b.htm" becomes
		// "a/b.htm?h5Version=V", and "a?x=1" becomes "a?x=1&h5Version=V".
		if (mUrl.contains("?")) {
			mUrl += "&h5Version=" + version.getH5Version();
		} else {
			mUrl += "?h5Version=" + version.getH5Version();
		}
		load(mUrl, true);
		// Exposes Contact to page scripts under the name "contact", so a page can call
		// contact.reload().
		webView.addJavascriptInterface(new Contact(), "contact");
		backViewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For the matching title, back closes the activity returned by
				// ActivityManager.getActivity() at once, without stepping through web history.
				if (!TextUtils.isEmpty(title) && "会员书评".endsWith(title)) {
					ActivityManager.getActivity().finish();
				} else {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						ActivityManager.getActivity().finish();
					}
				}
			}
		});
		searchIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,SearchActivty.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Issues a GET to the url and hands it to the WebView only when that request succeeds; isFirst
	 * decides the failure handling: the first load shows the bundled error page, while a later
	 * reload keeps the current page and shows a toast.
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
			public void onFailed(int what, String url, Object tag,
					Exception exception, int responseCode, long networkMillis) {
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
			// Methods marked @JavascriptInterface are called on a WebView background thread, so
			// the dialog and the reload are posted to the view's thread.
			webView.post(new Runnable() {
				@Override
				public void run() {
					dialog.show(10000);
					// Reloads the stored mUrl, which already carries the h5Version parameter, with
					// isFirst false so a failure only shows a toast.
					load(mUrl, false);
				}
			});
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			PrintUtil.log("--------url------" + url);

			// Returning true at the end means the WebView itself never follows a link; each branch
			// decides what happens instead.
			if (url.contains("bookId")) {
				// Takes everything after "bookId=" up to the end of the URL: "x.htm?bookId=42"
				// gives "42".
				final String bookId = url.substring(url.indexOf("bookId=") + 7, url.length());
				// The details screen is started from a new thread after a 500 ms sleep, and
				// isSeries is read at that moment, not when the link was tapped.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							Intent intent = new Intent(mActivity, HuiBenDetailsActivity.class);
							intent.putExtra("BOOKID", bookId);
							intent.putExtra("ISSERIES", isSeries);
							startActivity(intent);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else if (url.contains("submitType=click")) {
				// Expects the parameters in the order nianling, zhuti, jiang, shi, other, type,
				// because each value ends where the next key begins:
				// "...nianling=3&zhuti=a&jiang=b&shi=c&other=d&type=e" gives nianling "3", zhuti
				// "a", jiang "b", shi "c" and other "d"; type itself is not read.
				String nianling = url.substring(url.indexOf("nianling=") + 9, url.indexOf("&zhuti="));
				String zhuti = url.substring(url.indexOf("zhuti=") + 6, url.indexOf("&jiang="));
				String jiang = url.substring(url.indexOf("jiang=") + 6, url.indexOf("&shi="));
				String shi = url.substring(url.indexOf("shi=") + 4, url.indexOf("&other="));
				String other = url.substring(url.indexOf("other=") + 6, url.indexOf("&type="));
				ScreenChache screenChache = new ScreenChache();
				Screen screen = new Screen();
				screen.setTypenum("3");
				screen.setNianling(nianling);
				screen.setZhiti(zhuti);
				screen.setShi(shi);
				screen.setJiang(jiang);
				screen.setOther(other);
				screen.setType("YES");
				screen.setScreenUrl(url);
				// Stores the filter together with its full URL and closes this screen, so the
				// filter reaches the previous screen only through ScreenChache.
				screenChache.putScreen(screen);
				mActivity.finish();
			} else if (url.contains("bookstore/all_review")){
				Intent intent = new Intent();
				intent.setClass(mActivity, WebViewActivity.class);
				intent.putExtra("TITLE", "全部书评");
				intent.putExtra("URL", url);
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			titleTv.setText(view.getTitle());
			dialog.dismiss();
			// Only the series list page marks the next book link as a series.
			if (url.contains("/smallclass/find_cplist_by_id.htm")) {
				isSeries = true;
			} else {
				isSeries = false;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			dialog.dismiss();
			PrintUtil.toastMakeText(WebViewActivity.this, "访问错误");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			dialog.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// WebView.onPause is called only from API level 11 onward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onPause();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key steps back through web history whatever the title is, and closes
		// the activity only when there is no history left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
}

/*
 * Shows two message pages in a WebView, switched by a radio group whose first button loads the
 * "library" page and whose other button loads the "radio" page. The intent extra "TYPE" picks the
 * starting button. Checking that button fires the listener, which does the first load, so the
 * listener must be registered before then. A nested WebViewClient keeps link navigation inside the
 * view behind a wait dialog, and the back key walks the WebView history before leaving the screen.
 */
package com.eldetec.huiben.control.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.util.H5Util;

public class NoticeActivity extends BaseActivity {

	@FindViewById(id = R.id.webview)
	private WebView webView;
	@FindViewById(id = R.id.option)
	private RadioGroup optionRg;

	/**
	 * Created once in onCreate and reused for every navigation: it is shown when a link is
	 * followed and dismissed when a page finishes.
	 */
	private WaitDialog dialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		dialog = new WaitDialog(mActivity);
		//启用支持Javascript
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(true);//显示放大缩小按钮
		// LOAD_NO_CACHE makes each tab switch fetch the page again instead of showing a stored
		// copy.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new MyWebViewClient());
		optionRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The choice goes by position: the child at index 0 loads "library", and any other
				// checked id loads "radio".
				if (checkedId == group.getChildAt(0).getId())
					webView.loadUrl(H5Util.getUrlMyMsg("library"));
				else
					webView.loadUrl(H5Util.getUrlMyMsg("radio"));
			}
		});
		String type = getIntent().getStringExtra("TYPE");
		RadioButton radioButton;
		// "1" selects the second button; a missing or any other value falls back to the first.
		if ("1".equals(type)) {
			radioButton = (RadioButton) optionRg.getChildAt(1);
		} else
			radioButton = (RadioButton) optionRg.getChildAt(0);
		radioButton.setChecked(true);

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL into the same view keeps followed links inside
			// this WebView, not in another app.
			dialog.show();
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialog.dismiss();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			PrintUtil.toastMakeText(NoticeActivity.this, "访问错误");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through pages reached by links; only when there is no history does the
		// activity handle the key normally.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

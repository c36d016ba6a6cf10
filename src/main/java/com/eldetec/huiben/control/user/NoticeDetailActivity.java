/*
 * Shows one notice page in a WebView, taking its title and URL from the launching Intent's "TITLE"
 * and "URL" extras. The URL is first requested through GeekHttp, and only if that request succeeds
 * is it loaded into the WebView. MyWebViewClient keeps link navigation inside this view, swaps the
 * title for the loaded page's own title and dismisses the wait dialog when a page finishes or
 * fails. Both the on-screen back view and the hardware Back key open MainActivity and finish this
 * screen, rather than returning to whatever screen was there before.
 */
package com.eldetec.huiben.control.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldetec.android.geek.http.GeekHttp;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

/**
 * 通知明细
 *
 */
public class NoticeDetailActivity extends BaseActivity {

    @FindViewById(id = R.id.webview)
    private WebView webView;

    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.back)
    private LinearLayout backViewBtn;

    private String mUrl;
    private WaitDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_notice);
        // This passed-in title is only shown until a page finishes loading; onPageFinished then
        // replaces it with the page's own title.
        titleTv.setText(getIntent().getStringExtra("TITLE"));
        dialog = new WaitDialog(mActivity);

        mUrl = getIntent().getStringExtra("URL");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存，只从网络获取数据
        webView.setWebViewClient(new MyWebViewClient());
        // isFirst is true here, so if the check fails the bundled error page is shown instead of a
        // toast.
        load(mUrl, true);

        backViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The response body is ignored: the GET (request id 0) only decides whether the WebView loads
     * the URL. isFirst picks how a failure is reported, with the local error page for the first
     * load and a toast otherwise; in this class load is only ever called with true.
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

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            titleTv.setText(view.getTitle());
            dialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            dialog.dismiss();
            PrintUtil.toastMakeText(NoticeDetailActivity.this, "访问错误");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default behaviour of simply finishing does not run
        // and MainActivity is started instead.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent(mActivity, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

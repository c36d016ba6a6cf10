/*
 * Shows the about page in a WebView with JavaScript on, after first checking that the page answers
 * a GeekHttp GET. In load, a successful probe loads the URL into the WebView. A failed first probe
 * shows the bundled error.html instead. That page can call reload on the JavaScript bridge
 * registered as "contact", which shows the wait dialog and probes again. Links other than the
 * about URL open in WebViewActivity, and the two buttons open fixed join and about pages there.
 */
package com.eldetec.huiben.control.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldetec.android.geek.http.GeekHttp;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.user.WebViewActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

/**
 * 关于页面，error页面是本地的
 */

public class AboutAcitivity extends BaseActivity{

    private static final String aboutUrl = "http://www.bookclub.example/app/about.htm";

    @FindViewById(id = R.id.webview)
    private WebView webview;
    @FindViewById(id = R.id.about)
    private View aboutBtn;
    @FindViewById(id = R.id.contact)
    private View contactBtn;

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        waitDialog = new WaitDialog(mActivity);
        aboutBtn.setOnClickListener(onClickListener);
        contactBtn.setOnClickListener(onClickListener);

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webview.setWebViewClient(new MyWebViewClient());
        webview.addJavascriptInterface(new Contact(), "contact");


        load(aboutUrl,true);
    }

    /**
     * isFirst tells the first load apart from a retry: only a failed first load switches to the
     * local error page, while a failed retry just shows a toast and leaves the error page in
     * place.
     */
    private void load(final String url, final boolean isFirst){
        PrintUtil.log("webview  load  url:"+url);
        GeekHttp.getHttp().get(0, url, new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                // On success the wait dialog stays up until onPageFinished or onReceivedError
                // dismisses it.
                webview.loadUrl(url);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                waitDialog.dismiss();
                if (isFirst){
                    webview.loadUrl("file:///android_asset/error.html");
                }else {
                    PrintUtil.toastMakeText("重新加载失败");
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Bridge object that page scripts call as "contact"; its JavascriptInterface method runs off
     * the UI thread, so the work is posted to the WebView's thread.
     */
    class Contact{
        @JavascriptInterface
        public void reload(){
            webview.post(new Runnable() {
                @Override
                public void run() {
                    // Passes 1000L*10, that is 10000 ms, to the dialog before probing again with
                    // isFirst false.
                    waitDialog.show(1000L*10);
                    load(aboutUrl,false);
                }
            });
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One intent serves both buttons; only the TITLE and URL extras differ.
            Intent intent = new Intent();
            switch (view.getId()){
                case R.id.about:
                    intent.setClass(mActivity, WebViewActivity.class);
                    intent.putExtra("TITLE","关于书友会");
                    intent.putExtra("URL","http://api.bookclub.example/other/about.htm");
                    startActivity(intent);
                    break;
                case R.id.contact:
                    intent.setClass(mActivity, WebViewActivity.class);
                    intent.putExtra("TITLE","加盟书友会");
                    intent.putExtra("URL","http://api.bookclub.example/other/join.htm");
                    startActivity(intent);
                    break;
            }
        }
    };

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the about URL stays in this WebView; any other link, including ones from the
            // error page, opens a new WebViewActivity with the URL as an extra.
            if (url.equals(aboutUrl)){
                view.loadUrl(url);
            }else {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("URL",url);
                startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            waitDialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Dismissed here as well as in onPageFinished, so the dialog closes whether the load
            // ends in a page or an error.
            waitDialog.dismiss();
            PrintUtil.toastMakeText(AboutAcitivity.this,"访问错误");
        }

    }

}

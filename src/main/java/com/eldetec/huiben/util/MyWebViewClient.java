/*
 * Routes link clicks inside a WebView by matching text in the URL. Book links open the details
 * screen, filter submissions become a Screen stored in ScreenChache before the activity closes,
 * review links open a new WebView screen, and any other link loads in place. The shared WaitDialog
 * is dismissed when a page finishes or fails.
 */
package com.eldetec.huiben.util;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldetec.android.geek.GeekActivity;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.huiben.cache.ScreenChache;
import com.eldetec.huiben.control.home.HuiBenDetailsActivity;
import com.eldetec.huiben.control.user.WebViewActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Screen;

/**网页链接监听*/
public class MyWebViewClient extends WebViewClient {
    private GeekActivity mActivity;
    private WaitDialog dialog;

    public MyWebViewClient(GeekActivity mActivity, WaitDialog dialog) {
        this.mActivity = mActivity;
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PrintUtil.log("--------url------" + url);
        // Checked first, so any URL containing bookId is handled here even if it also matches a
        // later case.
        if (url.contains("bookId")) {
            // Takes everything after "bookId=" to the end, so ...?bookId=42 yields "42", and any
            // parameters after it stay part of the id.
            final String bookId = url.substring(url.indexOf("bookId=") + 7, url.length());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        Intent intent = new Intent(mActivity, HuiBenDetailsActivity.class);
                        intent.putExtra("BOOKID", bookId);
                        mActivity.startActivity(intent);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (url.contains("submitType=click")) {
            // Each value is cut between its own key and the next key, so the URL must carry
            // nianling, zhuti, jiang, shi, other and type in that order; for example,
            // nianling=3&zhuti=a gives nianling "3".
            String nianling = url.substring(url.indexOf("nianling=") + 9, url.indexOf("&zhuti="));
            String zhuti = url.substring(url.indexOf("zhuti=") + 6, url.indexOf("&jiang="));
            String jiang = url.substring(url.indexOf("jiang=") + 6, url.indexOf("&shi="));
            String shi = url.substring(url.indexOf("shi=") + 4, url.indexOf("&other="));
            String other = url.substring(url.indexOf("other=") + 6, url.indexOf("&type="));
            new ScreenChache();
            Screen screen = new Screen();
            // Every filter parsed here gets typenum "2" and type "YES".
            screen.setTypenum("2");
            screen.setNianling(nianling);
            screen.setZhiti(zhuti);
            screen.setShi(shi);
            screen.setJiang(jiang);
            screen.setOther(other);
            screen.setType("YES");
            screen.setScreenUrl(url);
            ScreenChache.putScreen(screen);
            mActivity.finish();

        } else if (url.contains("bookstore/all_review")) {
            Intent intent = new Intent();
            intent.setClass(mActivity, WebViewActivity.class);
            intent.putExtra("TITLE", "全部书评");
            intent.putExtra("URL", url);
            mActivity.startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        // 如果不需要其他对点击链接事件的处理返回true，否则返回false
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs for every finished page, including pages loaded in place through loadUrl above.
        dialog.dismiss();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Also dismissed on error, so the wait dialog does not stay up after a failed load.
        dialog.dismiss();
        PrintUtil.toastMakeText(mActivity, "访问错误");
    }
}

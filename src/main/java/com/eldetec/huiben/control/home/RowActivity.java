/*
 * Shows two borrowing ranking pages, monthly and yearly, in a WebView under a two-option tab bar
 * with a sliding underline. Checking a tab moves the underline and builds the page address from
 * the cached station, the cached version and, for a logged-in user, the access token, then loads
 * it through setUrl. MyWebViewClient keeps navigation inside the WebView, except that a link
 * carrying a book id opens the details screen. It also closes the wait dialog when a page
 * finishes.
 */
package com.eldetec.huiben.control.home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.cache.VersionChache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.entity.Version;

public class RowActivity extends BaseActivity {

    @FindViewById(id = R.id.option)
    private RadioGroup optionRg;
    @FindViewById(id = R.id.webview)
    private WebView webView;
    @FindViewById(id = R.id.animLine)
    private View animLineV;

    private WaitDialog dialog;

    /**
     * Current underline offset in pixels. The next animation starts from here, so the line slides
     * from where it actually is.
     */
    private int startX = 0;
    private Station station;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_row);
        // The listener is attached before the first option is checked, so that initial check fires
        // it and loads the monthly page.
        optionRg.setOnCheckedChangeListener(checkedChangeListener);
        ((RadioButton) optionRg.getChildAt(0)).setChecked(true);

    }


    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The underline moves in whole tab widths, using the first tab's width for every tab.
            // With a 180 px tab, the yearly offset is 180.
            int avg_width = group.getChildAt(0).getWidth();
            String url;
            // station keeps its previous value when the cache is empty.
            if (StationCache.getStation() != null) {
                station = StationCache.getStation();
            }
            Version version = VersionChache.getVersion();
            if (group.getChildAt(0).getId() == checkedId) {
                moveFrontBg(animLineV, startX, 0);
                startX = 0;
                // The access token is added only for a logged-in user; otherwise the same address
                // is built without it.
                if (UserCache.getUser() != null) {
                    url = "http://api.library.example/bookstore/borrow_rank.htm" + "?ying=" + station.getYing() + "&shuzi=" + station.getShuzi() + "&type=" + "month" + "&accessToken=" + UserCache.getUser().getAccessToken() + "&h5Version=" + version.getH5Version();
                } else {
                    url = "http://api.library.example/bookstore/borrow_rank.htm" + "?ying=" + station.getYing() + "&shuzi=" + station.getShuzi() + "&type=" + "month" + "&h5Version=" + version.getH5Version();
                }
                setUrl(url);

            } else if (group.getChildAt(1).getId() == checkedId) {
                moveFrontBg(animLineV, startX, avg_width);
                startX = avg_width;
                if (UserCache.getUser() != null) {
                    url = "http://api.library.example/bookstore/borrow_rank.htm" + "?ying=" + station.getYing() + "&shuzi=" + station.getShuzi() + "&type=" + "year" + "&accessToken=" + UserCache.getUser().getAccessToken() + "&h5Version=" + version.getH5Version();
                } else {
                    url = "http://api.library.example/bookstore/borrow_rank.htm" + "?ying=" + station.getYing() + "&shuzi=" + station.getShuzi() + "&type=" + "year" + "&h5Version=" + version.getH5Version();
                }
                setUrl(url);
            }
        }
    };

    /**
     * A wait dialog still showing is dismissed first, so only one is open at a time;
     * onPageFinished closes the new one. Caching is off, so each load fetches the page again.
     */
    private void setUrl(String path) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = WaitDialog.show(mActivity);
        webView.loadUrl(path);
        webView.setWebViewClient(new MyWebViewClient());
    }


    /**
     * Animates translationX from startP to endP over 200 ms; both values are pixel offsets.
     */
    public static void moveFrontBg(View view, int startP, int endP) {
        ObjectAnimator.ofFloat(view, "translationX", startP, endP).setDuration(200).start();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.contains("bookId")) {
                // For an address ending "?bookId=42&page=1", start points at "bookId=", adding 7
                // skips those seven characters, and end is the next "&", giving "42". With no "&"
                // after it, the id runs to the end of the address.
                int start = url.indexOf("bookId=");
                int end = url.indexOf("&", start);
                String bookId = url.substring(start + 7, end < 0 ? url.length() : end);
                startActivity(new Intent(mActivity, HuiBenDetailsActivity.class).putExtra("BOOKID", bookId));
            } else {
                view.loadUrl(url);
            }

            // Returning true tells the WebView the app handled the link, which is why other
            // addresses are loaded explicitly above.
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            PrintUtil.toastMakeText(mActivity, "访问错误");
        }
    }

}

/*
 * Shows a record page in a WebView, taking the title, URL and a count from the starting Intent,
 * and lets the user share that count. The URL gets an h5Version query parameter and is first
 * fetched over HTTP, and only on success is it given to the WebView. If the first fetch fails, a
 * bundled error page is shown instead. Page script can call window.contact.reload() to retry the
 * same URL through the same check. The back button and the Back key step through web history
 * before leaving the screen.
 */
package com.eldetec.huiben.control.user;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldetec.android.geek.http.GeekHttp;
import com.eldetec.android.geek.manager.ActivityManager;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.android.sharesdk.views.ShareDialog;
import com.eldetec.huiben.R;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.cache.VersionChache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Version;
import com.eldetec.huiben.util.MyWebViewClient;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

public class MyRecordActivity extends BaseActivity {


    @FindViewById(id = R.id.back)
    private View backViewBtn;
    @FindViewById(id = R.id.webview)
    private WebView webView;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.share)
    private View shareIv;

    private String mUrl;
    private WaitDialog dialog;
    private ShareDialog shareDialog;
    /**
     * Count shown in the share text. It is read from the "NUMER" extra.
     */
    private String numer="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record);
        titleTv.setText(getIntent().getStringExtra("TITLE"));
        numer=getIntent().getStringExtra("NUMER");
        dialog = new WaitDialog(mActivity);
        dialog.show(10000L);
        shareDialog=new ShareDialog(mActivity);
        // Default share data is set at creation. The share click below replaces it with the
        // count-specific text and link.
        shareDialog.setShareData(null,null,"http://api.picturebooks.example/icon.png","http://app.picturebooks.example");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Caching is disabled so the page is fetched fresh on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new MyWebViewClient(mActivity,dialog));


        // The "URL" extra must be present, because contains is called on it straight away.
        mUrl = getIntent().getStringExtra("URL");
        //每次加载时,都在最后追加版本号
        Version version = VersionChache.getVersion();
        // Picks the separator from whether a query string already exists: "a/page" becomes
        // "a/page?h5Version=3", and "a/page?x=1" becomes "a/page?x=1&h5Version=3".
        if(mUrl.contains("?")) {
            mUrl += "&h5Version=" + version.getH5Version();
        } else {
            mUrl += "?h5Version=" + version.getH5Version();
        }
        load(mUrl,true);

        // Exposes Contact to page script as window.contact.
        webView.addJavascriptInterface(new Contact(), "contact");

        backViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // Finishes the activity that ActivityManager reports, not necessarily this
                    // instance by reference.
                    ActivityManager.getActivity().finish();
                }
            }
        });

        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shareText="我在书香馆读了"+numer+"本书啦，坚持阅读只争朝夕，你也一起来吧！";
                // The share link uses the station's getYing value and the signed-in user's id,
                // with lei=2.
                String shareUrl="http://www.picturebooks.example/"+ StationCache.getStation().getYing()+"/c.asp?lei=2&id="+ UserCache.getUser().getId();
                shareDialog.setShareData(getResources().getString(R.string.share_title), shareText,null,shareUrl);
                shareDialog.show();
            }
        });
    }


    /**
     * Fetches the URL with GeekHttp as a reachability check before handing it to the WebView.
     * isFirst chooses between the error page and a toast when that check fails.
     */
    private void load(final String url, final boolean isFirst) {
        GeekHttp.getHttp().get(0, url, new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                // On success the WebView loads the page again by itself, so the response body is
                // not used.
                webView.loadUrl(url);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                dialog.dismiss();
                if(isFirst) {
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

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause exists only from API level 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Consumes the Back key while the WebView has history, so Back navigates the page before
        // closing the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * 网页中可以使用window.contact调用
     */
    class Contact {
        @JavascriptInterface
        public void reload() {
            // Script-interface methods run off the UI thread, so the dialog and the WebView are
            // touched only inside a Runnable posted to the view.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    dialog.show(10000L);
                    // Reuses the versioned mUrl with isFirst false, so a failed retry only shows a
                    // toast and keeps the current page.
                    load(mUrl,false);
                }
            });
        }
    }
}

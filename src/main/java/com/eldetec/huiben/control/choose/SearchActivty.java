/*
 * Runs a search screen that first shows tappable hot-search tags fetched through HomeBo.theme,
 * then shows results as a web page. Tapping a tag or pressing submit with text calls setUrl, which
 * hides the tag areas, shows the WebView and loads a search URL built from the station's ying and
 * shuzi values, the encoded term and, when a user is cached, its access token. MyWebViewClient
 * handles link taps: a URL containing bookId opens HuiBenDetailsActivity, any other link loads in
 * the same view. Emptying the text field brings the tag areas back.
 */
package com.eldetec.huiben.control.choose;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.HomeBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.home.HuiBenDetailsActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Condition;
import com.eldetec.huiben.entity.Hot;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.view.AutoNextLineLinearlayout;
import com.eldetec.huiben.view.HotItemView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchActivty extends BaseActivity{
    @FindViewById(id = R.id.message)
    private EditText messageEt;

    @FindViewById(id = R.id.submit)
    private TextView submitBtn;

    @FindViewById(id = R.id.grid_layout)
    private AutoNextLineLinearlayout gridLayout;

    @FindViewById(id = R.id.hot_layout)
    private LinearLayout hotLayout;

    @FindViewById(id = R.id.webview)
    private WebView webView;

    private WaitDialog dialog;

    private Condition condition;

    private List<Hot> hotList = new ArrayList<>();

    private String stationJson;

    private Station station;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        submitBtn.setOnClickListener(onClickListener);
        messageEt.addTextChangedListener(textWatcher);

        // The station is turned into JSON from StationCache and read back from that JSON; setUrl
        // takes ying and shuzi from this object.
        stationJson = JSONUtil.toString(StationCache.getStation());

        station = JSONUtil.getObj(stationJson,Station.class);

        initData();
    }

    /**
     * On a successful theme request, hotList is replaced by the condition's getRemenList and the
     * grid is rebuilt with one HotItemView per entry; on failure the error is printed and the grid
     * keeps its current views.
     */
    private void initData(){
        HomeBo.theme(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()){
                    condition = result.getObj(Condition.class);
                    hotList = condition.getRemenList();
                    // Clearing first keeps a repeated result from adding a second set of tags.
                    gridLayout.removeAllViews();
                    for (int i=0;i<hotList.size();i++){
                        HotItemView hotItemView = new HotItemView(mActivity);
                        // Held in a final local so each click listener keeps its own entry and not
                        // the loop index.
                        final Hot hot = hotList.get(i);

                        hotItemView.setText(hot.getName(),hot.getId());
                        hotItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The search runs before the text is set; non-empty text does not
                                // reach the reset branch in afterTextChanged, so the web view
                                // stays shown.
                                setUrl(hot.getName());
                                messageEt.setText(hot.getName());
                            }
                        });
                        gridLayout.addView(hotItemView);
                    }
                }else {
                    result.printErrorMsg();
                }
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.submit:
                    // Only an empty field is skipped; text made only of spaces is still sent as a
                    // search.
                    if (!TextUtils.isEmpty(messageEt.getText().toString())){
                        setUrl(messageEt.getText().toString());
                    }
                    break;
            }
        }
    };

    /**
     * Switches the screen to result mode and builds the query, for example a search of "cat book"
     * becomes condition=cat+book; the accessToken parameter is added only when UserCache has a
     * user.
     */
    private void setUrl(String search){

        hotLayout.setVisibility(View.GONE);
        gridLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        if (UserCache.getUser()!=null){
            webView.loadUrl("http://api.bookclub.example/choice_book/search.htm?ying="+station.getYing()+"&shuzi="+station.getShuzi()+"&condition="+encodeParam(search)+"&accessToken="+UserCache.getUser().getAccessToken());
        }else {
            webView.loadUrl("http://api.bookclub.example/choice_book/search.htm?ying="+station.getYing()+"&shuzi="+station.getShuzi()+"&condition="+encodeParam(search));
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        // A new wait dialog is stored on each search, and onPageFinished dismisses whichever one
        // is stored last.
        dialog = WaitDialog.show(mActivity);

        webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Form-encodes the value as UTF-8, for example "a b&c" becomes "a+b%26c"; if the charset
     * lookup throws, the raw value is returned.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only a fully empty field restores the tags; other edits keep whatever view is
            // showing.
            String key = editable.toString();
            if (TextUtils.isEmpty(key)){

                hotLayout.setVisibility(View.VISIBLE);
                gridLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }
    };

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Takes everything after "bookId=" up to the end of the URL, so ".../x.htm?bookId=42"
            // gives "42".
            if (url.contains("bookId")){
                final String bookId = url.substring(url.indexOf("bookId=")+7,url.length());
                // The details screen is started from a new thread after a 500 ms sleep; if the
                // sleep is interrupted the screen is not opened.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            startActivity(new Intent(mActivity, HuiBenDetailsActivity.class).putExtra("BOOKID",bookId));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }else {
                view.loadUrl(url);
            }
            // Returning true means the WebView never follows the link by itself; non-book links
            // load only through the explicit loadUrl above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            PrintUtil.toastMakeText(SearchActivty.this,"访问错误");
        }

    }
}

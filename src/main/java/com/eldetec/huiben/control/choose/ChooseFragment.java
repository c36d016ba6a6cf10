/*
 * Browse screen whose tab bar picks which web page a WebView shows for the current station. Tab 0
 * (stock) and tab 1 (hottest) load a list page built from the station's ying and shuzi, plus the
 * access token when a user is logged in. Tabs 2 and 3 instead open WebViewActivity with a series
 * or filter page. Links carrying a bookId open the book detail screen instead of loading. onStart,
 * also run when the fragment is shown again, reloads a filter result left in ScreenChache or
 * rebuilds the list after the station changes. startX, typeNum, isResumeFilter and isCanRefresh
 * carry state between these callbacks.
 */
package com.eldetec.huiben.control.choose;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldetec.android.geek.GeekFragment;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.cache.ScreenChache;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.home.HuiBenDetailsActivity;
import com.eldetec.huiben.control.user.ChooseCityActivity;
import com.eldetec.huiben.control.user.WebViewActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Screen;
import com.eldetec.huiben.entity.Station;

public class ChooseFragment extends GeekFragment {
	public static String TAG = "CHOOSEFRAGMENT";
	@FindViewById(id = R.id.search)
	private ImageView searchBtn;
	@FindViewById(id = R.id.location)
	private TextView locationBtn;
	@FindViewById(id = R.id.option)
	private RadioGroup optionRg;
	@FindViewById(id = R.id.animLine)
	private View animLineV;
	@FindViewById(id = R.id.screen)
	private RadioButton screenBtn;
	@FindViewById(id = R.id.webview)
	private WebView webView;

	/**
	 * Current translationX of the underline, used as the start of the next slide.
	 */
	private int startX = 0;
	private String gbUrl;
	private Station station;
	private WaitDialog dialog;
	/**
	 * Last list tab chosen, 0 for stock or 1 for hottest; tabs 2 and 3 leave it unchanged, so it
	 * is the NUM passed by toFilter and toSeriesBook and the tab that onStart reloads.
	 */
	private int typeNum = 0;
	/**
	 * True only after onStart has shown a filter result; it lets a tap on the already checked
	 * filter tab reopen the filter page.
	 */
	private boolean isResumeFilter = false;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = setContentView(inflater, R.layout.fragment_choose, container);
		searchBtn.setOnClickListener(onClickListener);
		locationBtn.setOnClickListener(onClickListener);
		screenBtn.setOnClickListener(onClickListener);
		// The dialog is dismissed in onPageFinished, and setUrl shows it again before each load.
		dialog = WaitDialog.show(mActivity);
		ScreenChache.clean(); // 每次进入该界面清理筛选缓存
		
		optionRg.setOnCheckedChangeListener(checkedChangeListener);

		return view;
	}

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
			isResumeFilter = false; //不是从筛选进入的，所以避免重复加载
			// Every tab's offset uses the first tab's width, e.g. a width of 200 puts the
			// underline at 400 for the third tab and 600 for the fourth.
			int avg_width = radioGroup.getChildAt(0).getWidth();
			// Keeps the last known station when the cache holds none.
			if (StationCache.getStation() != null) {
				station = StationCache.getStation();
			}
			// Tabs are matched by child index, so the layout's tab order fixes what 0 to 3 mean.
			if (radioGroup.getChildAt(0).getId() == checkId) {
				// 库存
				moveFrontBg(animLineV, startX, 0);
				startX = 0;
				typeNum = 0;
				ScreenChache.clean(); // 从其它选项进入清理筛选缓存
				if (UserCache.getUser() != null) {
					gbUrl = "http://api.bookapp.example/choice_book/list.htm?ying="
							+ station.getYing() 
							+ "&shuzi="
							+ station.getShuzi()
							+ "&type=kucun"
							+ "&accessToken="
							+ UserCache.getUser().getAccessToken();
				} else {
					gbUrl = "http://api.bookapp.example/choice_book/list.htm?ying="
							+ station.getYing() + "&shuzi="
							+ station.getShuzi() + "&type=kucun";
				}
				setUrl(gbUrl);
			} else if (radioGroup.getChildAt(1).getId() == checkId) {
				// 最热
				moveFrontBg(animLineV, startX, avg_width);
				startX = avg_width;
				typeNum = 1;
				ScreenChache.clean();
				if (UserCache.getUser() != null) {
					gbUrl = "http://api.bookapp.example/choice_book/list.htm?ying="
							+ station.getYing() 
							+ "&shuzi="
							+ station.getShuzi()
							+ "&type=hotType"
							+ "&accessToken="
							+ UserCache.getUser().getAccessToken();
				} else {
					gbUrl = "http://api.bookapp.example/choice_book/list.htm?ying="
							+ station.getYing() 
							+ "&shuzi="
							+ station.getShuzi()
							+ "&type=hotType";
				}
				setUrl(gbUrl);
			} else if (radioGroup.getChildAt(2).getId() == checkId) {
				// typeNum is not changed here, so the series page gets the last list tab as NUM.
				moveFrontBg(animLineV, startX, avg_width * 2);
				startX = avg_width * 2;

				toSeriesBook();// 系列绘本
			} else if (radioGroup.getChildAt(3).getId() == checkId) {
				moveFrontBg(animLineV, startX, avg_width * 3);
				startX = avg_width * 3;
				 toFilter();
			}

		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.location:
				startActivity(new Intent(mActivity, ChooseCityActivity.class));
				break;
			case R.id.search:
				startActivity(new Intent(mActivity, SearchActivty.class));
				break;
			case R.id.screen: // 筛选
				// Checking the filter tab already calls toFilter from the checked-change listener,
				// which also clears this flag; so this acts only on a tap that leaves the
				// selection unchanged.
				if(isResumeFilter){
					toFilter();
				}
				break;
			}
		}
	};
	
	/**
	 * Set false when a bookId link opens the detail screen, so the next onStart skips one reload
	 * and the page stays where it was.
	 */
	private boolean isCanRefresh = true;
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Takes everything after "bookId=", which is 7 characters long; for a URL ending in
			// bookId=42 the id is 42.
			if (url.contains("bookId")) {
				String bookId = url.substring(
						url.indexOf("bookId=") + 7, url.length());
				startActivity(new Intent(mActivity,
						HuiBenDetailsActivity.class).putExtra("BOOKID", bookId));
				isCanRefresh = false;
			} else {
				view.loadUrl(url);
			}
			// Returning true in both branches means the app, not the WebView, handles every
			// navigation.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialog.dismiss();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			PrintUtil.toastMakeText(mActivity, "访问错误");
		}
	}

	private void toFilter() {
		Intent intent = new Intent();
		intent.setClass(mActivity, WebViewActivity.class);
		intent.putExtra("NUM", typeNum);
		intent.putExtra("TITLE", "筛选");
		if(UserCache.getUser() != null){
		gbUrl = "http://api.bookapp.example/choice_book/filter.htm?ying=" + station.getYing() + "&shuzi="
				+ station.getShuzi() + "&accessToken="+UserCache.getUser().getAccessToken();
		}else{
			gbUrl = "http://api.bookapp.example/choice_book/filter.htm?ying=" + station.getYing() + "&shuzi="
					+ station.getShuzi();
		}
		// 筛选后返回拿到的筛选条件拼接url地址
		if (ScreenChache.getScreen() != null) {
			Screen screen = ScreenChache.getScreen();
			// Appends the five filter fields saved in ScreenChache to the filter page URL.
			gbUrl = gbUrl + "&nianling=" + screen.getNianling() + "&zhuti="
					+ screen.getZhiti() + "&shi=" + screen.getShi() + "&jiang="
					+ screen.getJiang() + "&other=" + screen.getOther();
		}
		intent.putExtra("URL", gbUrl);
		startActivity(intent);
	}

	private void toSeriesBook() {
		Intent intent = new Intent();
		intent.setClass(mActivity, WebViewActivity.class);
		intent.putExtra("NUM", typeNum);
		intent.putExtra("TITLE", "系列绘本");
		if(UserCache.getUser() != null){
			gbUrl = "http://api.bookapp.example/smallclass/list.htm?ying="
					+ station.getYing() + "&shuzi="
					+ station.getShuzi() + "&accessToken="+UserCache.getUser().getAccessToken();
		}else{
			gbUrl = "http://api.bookapp.example/smallclass/list.htm?ying="
					+ station.getYing() + "&shuzi="
					+ station.getShuzi();
		}
		intent.putExtra("URL", gbUrl);
		startActivity(intent);
	}

	private void setUrl(String url) {
		// 日志中隐去访问令牌
		PrintUtil.log("---------url------"+url.replaceAll("accessToken=[^&]*", "accessToken=***"));
		dialog.show();
		webView.loadUrl(url);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new MyWebViewClient());
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A one-time skip: the flag is restored and this start reloads nothing.
		if (!isCanRefresh) {
			isCanRefresh = true;
			return;
		}
		// 筛选的二级列表
		if (ScreenChache.getScreen() != null
				&& "YES".equals(ScreenChache.getScreen().getType())
				&& ScreenChache.getScreen().getScreenUrl() != null) {

			int num = Integer.parseInt(ScreenChache.getScreen()
					.getTypenum()); // 上一个界面是那个模块
			String screenUrl = ScreenChache.getScreen().getScreenUrl(); // 切换选项会清理筛选缓存
			// The URL is read before setChecked because checking a different tab runs the
			// listener, which clears ScreenChache and loads its own URL; the lines after then load
			// the filter URL and set isResumeFilter back to true.
			RadioButton rb = (RadioButton) optionRg.getChildAt(num);
			rb.setChecked(true);
			gbUrl = screenUrl;
			setUrl(gbUrl);
			ScreenChache.clean();
			isResumeFilter = true;
		}
		// 切换地址
		else {
			station = StationCache.getStation();
			// Reloads only when the cached station's name differs from the location label, which
			// is updated right after; otherwise the current list tab is checked again.
			if (!station.getZhan().equals(locationBtn.getText().toString())) {
				String type;
				if (typeNum == 0) {
					type = "kucun";
				} else {
					type = "hotType";
				}
				if(UserCache.getUser() !=null) {
					gbUrl = "http://api.bookapp.example/choice_book/list.htm?ying="
							+ station.getYing() + "&shuzi="
							+ station.getShuzi() + "&type=" + type + "&accessToken="+UserCache.getUser().getAccessToken();
				}else{
					gbUrl = "http://api.bookapp.example/choice_book/list.htm?ying="
							+ station.getYing() + "&shuzi="
							+ station.getShuzi() + "&type=" + type;
				}
				setUrl(gbUrl);
			}else{
				// setChecked on a button that is already checked fires no change, so this loads a
				// page only when another tab was showing.
				RadioButton rb = (RadioButton) optionRg.getChildAt(typeNum);
				rb.setChecked(true);
			}
			locationBtn.setText(station.getZhan());
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Showing a hidden fragment does not run onStart, so it is called here when the fragment
		// becomes visible.
		if (!hidden)
			onStart();
	}

	/**
	 * Slides the view along x from startX to toX over 50 ms; it is static and uses only its
	 * arguments.
	 */
	public static void moveFrontBg(View v, int startX, int toX) {
		ObjectAnimator.ofFloat(v, "translationX", startX, toX).setDuration(50)
				.start();
	}
}

/*
 * Builds the home tab: each onStart fetches home data through HomeBo and caches it in
 * HomeDataCache. The result fills the banner pager, the book grid, the notice strip and the about
 * image, and a failed request falls back to the cached copy. The feature buttons share one click
 * listener that switches on the view id and opens a native screen, switches the host tab, or
 * starts a web page. Most web URLs carry the station's ying and shuzi, the H5 version and, when a
 * user is logged in, their access token. The station field is set in onStart from StationCache and
 * is read later by those click handlers.
 */
package com.eldetec.huiben.control.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldetec.android.geek.GeekFragment;
import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.manager.ActivityManager;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.HomeBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.cache.HomeDataCache;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.cache.VersionChache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.account.LoginActivity;
import com.eldetec.huiben.control.book.BookAdapter;
import com.eldetec.huiben.control.user.ChooseCityActivity;
import com.eldetec.huiben.control.user.WebViewActivity;
import com.eldetec.huiben.control.user.WebViewOneActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Banner;
import com.eldetec.huiben.entity.Book;
import com.eldetec.huiben.entity.HomeData;
import com.eldetec.huiben.entity.Notice;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.entity.Version;
import com.eldetec.huiben.view.HorizontalLayout;
import com.eldetec.huiben.view.NoScrollGridView;
import com.eldetec.huiben.view.viewpager.CircleIndicator;
import com.eldetec.huiben.view.viewpager.CircleViewPager;
import com.eldetec.huiben.view.viewpager.SimpleCirclePageAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends GeekFragment{

	public static String TAG="HOMEFRAGMENT";

	/**
	 * Fields marked FindViewById are in place once super.setContentView returns, since
	 * onCreateView uses them right after that call.
	 */
	@FindViewById(id = R.id.shop_viewpager)
	private CircleViewPager shopVp;
	@FindViewById(id = R.id.circle_indicator)
	private CircleIndicator circleIndicator;
	@FindViewById(id = R.id.location)
	private TextView locationBtn;//切换站点按钮
	@FindViewById(id = R.id.login)
	private TextView loginBtn;//登录注册按钮
	@FindViewById(id = R.id.notice_layout)
	private LinearLayout noticeLayout;
	@FindViewById(id = R.id.notice)
	private HorizontalLayout noticeTv;//公告
	@FindViewById(id = R.id.self_help_book)
	private TextView selfHelpBookBtn;//自助借书按钮
	@FindViewById(id = R.id.intelligenc)
	private TextView intelligencBtn;//智能选书按钮
	@FindViewById(id = R.id.row)
	private TextView rowBtn;//排行榜按钮
	@FindViewById(id = R.id.special)
	private TextView specialBtn;//专题绘本按钮
	@FindViewById(id = R.id.vip)
	private TextView vipBtn;//会员互动按钮
	@FindViewById(id = R.id.new_book)
	private TextView  newBookBtn;//新书上架按钮
	@FindViewById(id = R.id.price)
	private TextView priceBtn;//借阅价格按钮
	@FindViewById(id = R.id.library)
	private TextView libraryBtn;//资源库按钮
	@FindViewById(id = R.id.layout_explain)
	private RelativeLayout layoutExplainBtn;//服务说明按钮
	@FindViewById(id = R.id.layout_news)
	private RelativeLayout layoutNewsBtn;//快报按钮
	@FindViewById(id = R.id.about_image)
	private ImageView aboutIvBtn;//关于信息
	@FindViewById(id = R.id.gridview)
	private NoScrollGridView gridViewGv;
	/**
	 * Replaced with a new adapter on every load, whether from the network or the cache.
	 */
	private BookAdapter bookAdapter;
	@FindViewById(id = R.id.scrollView)
	private PullToRefreshScrollView scrollView;

	/**
	 * Last loaded home data, or null before the first load or when both the request and the cache
	 * come back empty; the smart-selection button does nothing while it is null.
	 */
	private HomeData homeData;
	/**
	 * Must be the same list the current adapter shows, because onItemClickListener indexes it by
	 * grid position.
	 */
	private List<Book> bookList=new ArrayList<Book>();
	/**
	 * Assigned only in the cache fallback of getHomeData; TextViewURLSpan reads index 0 or 1 from
	 * it.
	 */
	private List<Notice> noticeList=new ArrayList<Notice>();
	/**
	 * Copied from StationCache in onStart; the web URLs and notice links read ying and shuzi from
	 * it.
	 */
	private Station station;
	/**
	 * Created in onCreateView; getHomeData shows it and the result callback dismisses it on both
	 * outcomes.
	 */
	private WaitDialog waitDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates the layout and injects the annotated fields, so it has to run before any view
		// field is touched.
		View view=super.setContentView(inflater, R.layout.fragment_home,container);

		gridViewGv.setOnItemClickListener(onItemClickListener);

		initListener();

		// The notice marquee and the banner auto-scroll start once per view creation; a refresh
		// stops the marquee, and setData on a later load feeds it new notices.
		noticeTv.startRun();
		shopVp.startAutoScroll();
		// Keeps the grid from taking focus inside the scroll view.
		gridViewGv.setFocusable(false);
		waitDialog = new WaitDialog(mActivity);
		// Pull-to-refresh stops the marquee and reloads. The refresh indicator is closed at once,
		// and the wait dialog covers the request itself.
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				noticeTv.stopRun();
				getHomeData();
				refreshView.onRefreshComplete();
			}
		});
		return view;

	}


	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so coming back from another activity fetches the home data again.
		getHomeData();
		if (UserCache.getUser() != null) {
			loginBtn.setVisibility(View.GONE);
		}
		// With no cached station, the field and the location label keep their previous values.
		if (StationCache.getStation() != null) {
			station = StationCache.getStation();
			locationBtn.setText(station.getZhan());
		}
	}

	/**
	 * Unlike onStart, this sets the login button both ways, so a logout made elsewhere brings the
	 * button back; onHiddenChanged also calls this when the tab is shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (UserCache.getUser() != null) {
			loginBtn.setVisibility(View.GONE);
		}else {
			loginBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the wait dialog and requests home data. On success it stores the data in the cache and
	 * rebinds every section; on failure it logs the error and rebinds from the cache.
	 */
	private void getHomeData() {
		waitDialog.show();
		HomeBo.home(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int what, Result result) {
				waitDialog.dismiss();
				if (result.isSuccess()) {
					homeData = result.getObj(HomeData.class);
					// Clearing then storing replaces the cached copy that the failure branch reads
					// back.
					HomeDataCache.clean();
					HomeDataCache.putHome(homeData);
					// An empty banner list leaves the pager with the pages it already had.
					if (homeData.getBannerList().size() > 0) {
						setBannerList(homeData.getBannerList());
					}
					bookList = homeData.getBookList();
					bookAdapter = new BookAdapter(mActivity, bookList);
					gridViewGv.setAdapter(bookAdapter);
					bookAdapter.notifyDataSetChanged();

					List<Notice> noticeList = homeData.getNoticeList();

					// One or more notices shows the strip; zero hides the whole notice layout.
					if (noticeList.size() >= 1) {
						noticeLayout.setVisibility(View.VISIBLE);
						noticeTv.setData(noticeList);
					} else {
						noticeLayout.setVisibility(View.GONE);
					}
					GeekBitmap.display(aboutIvBtn,homeData.getHuibenPic());
					// The host activity is cast to MainActivity, which receives the unread-message
					// flag.
					MainActivity mainActivity=(MainActivity)mActivity;
					mainActivity.setUnreadMsg(homeData.getIsUnread());
				} else {
					result.printErrorMsg();
					// fall back to the cached home data
					homeData = HomeDataCache.getHomeData();
					// With no cached data nothing is rebound, and the views keep what they last
					// showed.
					if (homeData != null) {
						// Here the banner list is applied without the size check used on the
						// success path.
						setBannerList(homeData.getBannerList());
						bookList = homeData.getBookList();
						bookAdapter = new BookAdapter(mActivity, bookList);
						gridViewGv.setAdapter(bookAdapter);
						bookAdapter.notifyDataSetChanged();
						noticeList = homeData.getNoticeList();
						if (noticeList != null && noticeList.size() >= 1) {
							noticeTv.setData(noticeList);
						} else {
							noticeLayout.setVisibility(View.GONE);
						}
					}
				}

			}
		});
	}
	/**
	 * Single handler for every button wired in initListener. The Intent and the cached Version are
	 * fetched up front for each click, and the web cases use both.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent =new Intent();
			Version version = VersionChache.getVersion();
			switch(view.getId()){
				case R.id.login://登录注册按钮
					startActivity(new Intent(mActivity,LoginActivity.class));
					break;
				case R.id.location://切换站点按钮
					startActivity(new Intent(mActivity,ChooseCityActivity.class));
					break;
				case R.id.self_help_book://自助借阅按钮
					((MainActivity) mActivity).setChildAt(1);
					break;
				case R.id.intelligenc://智能选书按钮
					// A guest is sent to login through the activity ActivityManager reports as
					// current. A logged-in user goes to the condition chooser when the flag is
					// "n", to the results screen for any other value, and nowhere before homeData
					// has loaded.
					if(UserCache.getUser()==null){
						BaseActivity activity= (BaseActivity) ActivityManager.getActivity().get();
						activity.startActivity(new Intent(activity, LoginActivity.class));
					} else{
						if(homeData!=null){
							if("n".equals(homeData.getIsHadIntelCondition())) startActivity(new Intent(mActivity,ChooseIntelligenceActivity.class));
							else startActivity(new Intent(mActivity,ResultActivity.class));
						}
					}

					break;
				case R.id.row://排行榜按钮
					intent.setClass(mActivity,RowActivity.class);
					startActivity(intent);
					break;
				case R.id.special://专题绘本按钮
					intent.setClass(mActivity, WebViewActivity.class);
					intent.putExtra("TITLE", "专题绘本");
					// With a user the query is ying, shuzi, accessToken, then h5Version; without
					// one the token is left out. For example, ying=A, shuzi=B, token T and version
					// V give "ying=A&shuzi=B&accessToken=T&h5Version=V". The vip, new-book and
					// news cases build their query the same way.
					if(UserCache.getUser()!=null)
						intent.putExtra("URL", "http://api.shop.example/bookstore/special_book.htm?"+"ying="+station.getYing()+"&shuzi="+station.getShuzi()+
								"&accessToken="+UserCache.getUser().getAccessToken()+"&h5Version="+version.getH5Version());
					else
						intent.putExtra("URL", "http://api.shop.example/bookstore/special_book.htm?"+"ying="+station.getYing()+"&shuzi="+station.getShuzi()+
								"&h5Version="+version.getH5Version());
					startActivity(intent);
					break;
				case R.id.vip://会员互动按钮
					intent.setClass(mActivity, WebViewActivity.class);
					intent.putExtra("TITLE", "会员书评");
					if(UserCache.getUser()!=null)
					intent.putExtra("URL", "http://api.shop.example/bookstore/member_review.htm?"+"ying="+station.getYing()+"&shuzi="+station.getShuzi()+
							"&accessToken="+UserCache.getUser().getAccessToken()+"&h5Version="+version.getH5Version());
					else
					intent.putExtra("URL", "http://api.shop.example/bookstore/member_review.htm?"+"ying="+station.getYing()+"&shuzi="+station.getShuzi()+
							"&h5Version="+version.getH5Version());
					startActivity(intent);
					break;
				case R.id.new_book://新书上架按钮
					intent.setClass(mActivity, WebViewActivity.class);
					intent.putExtra("TITLE", "新书上架" );
					if(UserCache.getUser()!=null)
					intent.putExtra("URL", "http://api.shop.example/bookstore/newbook.htm?"+"ying="+station.getYing()+"&shuzi="+station.getShuzi()+
							"&accessToken="+UserCache.getUser().getAccessToken()+"&h5Version="+version.getH5Version());
					else
					intent.putExtra("URL", "http://api.shop.example/bookstore/newbook.htm?"+"ying="+station.getYing()+"&shuzi="+station.getShuzi()+
							"&h5Version="+version.getH5Version());
					startActivity(intent);
					break;
				case R.id.price://借阅价格按钮
					// Same query pattern as the other web cases, but opened in WebViewOneActivity.
					intent.setClass(mActivity, WebViewOneActivity.class);
					intent.putExtra("TITLE", "借阅价格" );
					if(UserCache.getUser()!=null)
					intent.putExtra("URL", "http://api.shop.example/bookstore/borrow_price.htm?"+"ying="+station.getYing()+"&shuzi="+station.getShuzi()+
							"&accessToken="+UserCache.getUser().getAccessToken()+"&h5Version="+version.getH5Version());
					else
					intent.putExtra("URL", "http://api.shop.example/bookstore/borrow_price.htm?"+"ying="+station.getYing()+"&shuzi="+station.getShuzi()+
							"&h5Version="+version.getH5Version());
					startActivity(intent);
					break;
				case R.id.library://资源库按钮
					intent.setClass(mActivity, WebViewActivity.class);
					intent.putExtra("TITLE", "资源库" );
					// Fixed address with no station, token or version parameters.
					intent.putExtra("URL", "http://www.library.example/app/ziyuanku.htm?");
					startActivity(intent);
					break;
				case R.id.layout_explain://借阅服务按钮
					startActivity(new Intent(mActivity,ServicesActivity.class));
					break;
				case R.id.about_image://关于按钮
					intent.setClass(mActivity,AboutAcitivity.class);
					startActivity(intent);
					break;
				case R.id.layout_news://快报按钮
					intent.setClass(mActivity, WebViewActivity.class);
					intent.putExtra("TITLE", "书屋快报");
					if(UserCache.getUser()!=null)
						intent.putExtra("URL", "http://api.shop.example/notice/list.htm?"+"ying="+station.getYing()+"&shuzi="+station.getShuzi()+
								"&accessToken="+UserCache.getUser().getAccessToken()+"&h5Version="+version.getH5Version());
					else
						intent.putExtra("URL", "http://api.shop.example/notice/list.htm?"+"ying="+station.getYing()+"&shuzi="+station.getShuzi()+
								"&h5Version="+version.getH5Version());
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Uses the grid position as an index into bookList, which backs the current adapter, to find
	 * the book id for the details screen.
	 */
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String bookId = bookList.get(position).getBookId();
			startActivity(new Intent(mActivity,HuiBenDetailsActivity.class).putExtra("BOOKID", bookId));

		}
	};


	/**
	 * Sets a transparent highlight so tapping a clickable span leaves no colored background
	 * behind.
	 */
	private void avoidHintColor(View view) {
		if (view instanceof TextView) {
			((TextView) view).setHighlightColor(getResources().getColor(
					android.R.color.transparent));
		}
	}

	/**
	 * Clickable span drawn without an underline. The string "one" opens the first notice and any
	 * other string opens the second, both through setUrl.
	 */
	private class TextViewURLSpan extends ClickableSpan {
		private String clickString;

		public TextViewURLSpan(String clickString){
			this.clickString = clickString;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			avoidHintColor(widget);
			if (clickString.equals("one")) {
				String id = noticeList.get(0).getId();
				setUrl(id);
			} else {
				String id = noticeList.get(1).getId();
				setUrl(id);
			}
		}

	}

	/**
	 * Opens the notice detail page for the given id, with shuzi taken from the station cached at
	 * call time rather than from the station field.
	 */
	private void setUrl(String id) {

		Intent intent = new Intent(mActivity, WebViewActivity.class);
		intent.putExtra("TITLE", "公告详情");
		Station station = null;
		if (StationCache.getStation() != null) {
			station = StationCache.getStation();
		}
		intent.putExtra("URL", "http://api.shop.example"
				+ "/bookstore/notice_detail.htm?id=" + id + "&shuzi="
				+ station.getShuzi());
		mActivity.startActivity(intent);
	}

	/**
	 * Builds one center-cropped ImageView per banner, then puts them in a fresh page adapter and
	 * rebinds the indicator to the pager. A tap opens the notice detail page for that banner's id
	 * with the station field's shuzi.
	 */
	public void setBannerList(List<Banner> bannerList) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < bannerList.size(); i++) {
			final Banner banner = bannerList.get(i);
			ImageView viewPagerItem_Iv = new ImageView(mActivity);
			viewPagerItem_Iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			GeekBitmap.display(viewPagerItem_Iv, banner.getPic());
			final String id = banner.getId();
			viewPagerItem_Iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A banner with empty content is display-only, so tapping it does nothing.
					if (TextUtils.isEmpty(banner.getContent())) {
						return;
					}
					Intent intent = new Intent(mActivity, WebViewActivity.class);
					intent.putExtra("TITLE", "  ");
					intent.putExtra("URL", "http://api.shop.example"
							+ "/bookstore/notice_detail.htm?id=" + id + "&shuzi="
							+ station.getShuzi());
					mActivity.startActivity(intent);
				}
			});
			views.add(viewPagerItem_Iv);
		}
		SimpleCirclePageAdapter simpleCirclePageAdapter = new SimpleCirclePageAdapter(
				views);
		shopVp.setAdapter(simpleCirclePageAdapter);

		// The indicator is bound after the new adapter is set, so it follows the current set of
		// pages.
		circleIndicator.setCircleViewPager(shopVp);
		simpleCirclePageAdapter.notifyDataSetChanged();
	}
	/**
	 * Routes each button to the shared onClickListener, which tells them apart by view id; a
	 * button added to the layout needs both a line here and a case there.
	 */
	private void initListener() {
		loginBtn.setOnClickListener(onClickListener);
		locationBtn.setOnClickListener(onClickListener);
		selfHelpBookBtn.setOnClickListener(onClickListener);
		intelligencBtn.setOnClickListener(onClickListener);
		rowBtn.setOnClickListener(onClickListener);
		specialBtn.setOnClickListener(onClickListener);
		vipBtn.setOnClickListener(onClickListener);
		newBookBtn.setOnClickListener(onClickListener);
		priceBtn.setOnClickListener(onClickListener);
		libraryBtn.setOnClickListener(onClickListener);
		layoutExplainBtn.setOnClickListener(onClickListener);
		layoutNewsBtn.setOnClickListener(onClickListener);
		aboutIvBtn.setOnClickListener(onClickListener);
	}

	/**
	 * The host shows and hides this tab instead of replacing it, so the lifecycle callbacks are
	 * invoked by hand. Showing the tab runs onResume, which refreshes the login button.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden){
			onPause();
		}else{
			onResume();
		}
	}
}

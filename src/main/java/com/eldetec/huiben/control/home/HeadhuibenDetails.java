/*
 * Builds the header of a picture-book detail screen: it inflates a layout, looks up its child
 * views, requests the book's details using the BOOKID extra of the host activity's intent, and
 * fills the views from the parsed result. Four long text sections start capped at six lines, and
 * one shared click listener toggles each between capped and fully shown, tracking the state in an
 * int flag per section. Bracketed list strings for age, theme, dajiang, dashi and other are split
 * into rows of tag views. After filling the views, the success callback passes favorite,
 * attention, shelf and borrow flags to the host activity. The stock, borrow and read values are
 * exposed through getters.
 */
package com.eldetec.huiben.control.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldetec.android.geek.GeekActivity;
import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.android.geek.utils.Window;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.HomeBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.user.WebViewActivity;
import com.eldetec.huiben.dialog.PlanDialog;
import com.eldetec.huiben.entity.HuiBenDetails;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.view.LineFeedLayout;

import java.util.Arrays;
import java.util.List;

/**
 * The host passed to the constructor must be a HuiBenDetailsActivity whose intent carries BOOKID.
 * Both the comment click and the success callback cast mActivity to that type.
 */
public class HeadhuibenDetails extends LinearLayout {
	private  ImageView bookCoverIv;
	private  TextView bookNameTv;
	private  TextView bookCodeTv;
	private LinearLayout addCommentEt;
	private  PlanDialog planDialog;
	private TextView bookAuthorTv;
	private TextView bookPressTv;
	private TextView bookDateTv;
	private LineFeedLayout ageLayout;
	private LineFeedLayout jiangLayout;
	private LineFeedLayout shiLayout;
	private LineFeedLayout qitaLayout;
	private TextView otherTv;
	private LineFeedLayout themeLayout;
	private LinearLayout agesLayout;
	private LinearLayout themesLayout;
	private LinearLayout dajiangLayout;
	private LinearLayout dashiLayout;
	private LinearLayout otherLayout;
	private TextView synopsisTv;
	private TextView openSynopsisBtn;
	private TextView openShuoBtn;
	private LinearLayout digestImagesLayout;
	private LinearLayout synopsisLayout;
	private LinearLayout digestLayout;
	private LinearLayout shuoLayout;
	private ImageView image_1;
	private ImageView image_2;
	private ImageView image_3;
	private ImageView image_4;
	private LinearLayout editLayout;
	private TextView editTv;
	private TextView openEditBtn;
	private LinearLayout lineLayout;
	private TextView lintTv;
	private TextView openlineBtn;
	private TextView seriesTv;
	/**
	 * Expand flags for the four collapsible sections: 0 means capped at six lines and 1 means
	 * fully shown. Each click case flips only its own flag.
	 */
	private int synopsisOpen = 0;
	private int shuoOpen = 0;
	private int editOpen = 0;
	private int lineOpen = 0;
	private String neirong;
	private String shuo;
	private String edit;
	private String line;
	/**
	 * Stock count parsed from the response; it stays 0 until a successful load.
	 */
	private int kucun;
	private String isCanBorrow;
	private String isRead;
	
	/**
	 * Host activity, used for inflation, for reading intent extras, and for starting or finishing
	 * activities.
	 */
	private GeekActivity mActivity;
	
	/**
	 * Null until the request succeeds; getImageUrl checks for that, while the series click reads
	 * it directly.
	 */
	private HuiBenDetails huiBenDetails;
	public HeadhuibenDetails(GeekActivity activity) {
		super(activity);
		
		this.mActivity = activity;
		initView(activity);
	}
	private void initView(Context context) {
		// With attachToRoot true, inflate returns this view itself, so view.findViewById and the
		// plain findViewById call for otherTv search the same tree.
		View view = LayoutInflater.from(context).inflate(R.layout.head_huiben_details, this,true);
		bookCoverIv = (ImageView) view.findViewById(R.id.book_cover);	
		bookNameTv = (TextView) view.findViewById(R.id.book_name);
		bookCodeTv = (TextView) view.findViewById(R.id.book_code);
		addCommentEt = (LinearLayout) view.findViewById(R.id.add_comment);
		// One dialog is created per header and reused for the login prompt in the comment click.
		planDialog = new PlanDialog(mActivity);
		bookAuthorTv = (TextView) view.findViewById(R.id.book_author);
		bookPressTv = (TextView) view.findViewById(R.id.book_press);
		bookDateTv = (TextView) view.findViewById(R.id.book_date);
		ageLayout = (LineFeedLayout) view.findViewById(R.id.age_layout);
		jiangLayout=(LineFeedLayout) view.findViewById(R.id.jiang_layout);
		shiLayout=(LineFeedLayout) view.findViewById(R.id.shi_layout);
		qitaLayout=(LineFeedLayout) view.findViewById(R.id.qita_layout);
		otherTv = (TextView)findViewById(R.id.other);
		themeLayout = (LineFeedLayout) view.findViewById(R.id.theme_layout);
		agesLayout =(LinearLayout) view.findViewById(R.id.ages_layout);
		themesLayout =(LinearLayout) view.findViewById(R.id.themes_layout);
		dajiangLayout =(LinearLayout) view.findViewById(R.id.dajiang_layout);
		dashiLayout =(LinearLayout) view.findViewById(R.id.dashi_layout);
		otherLayout =(LinearLayout) view.findViewById(R.id.other_layout);
		synopsisTv = (TextView) view.findViewById(R.id.synopsis);
		openSynopsisBtn = (TextView) view.findViewById(R.id.open_synopsis);
		openShuoBtn = (TextView) view.findViewById(R.id.open_shuo);
		digestImagesLayout = (LinearLayout) view.findViewById(R.id.digestigest);
		synopsisLayout = (LinearLayout) view.findViewById(R.id.synopsis_layout);
		digestLayout =(LinearLayout) view.findViewById(R.id.digestigest_layout);	
		shuoLayout = (LinearLayout) view.findViewById(R.id.shuo_layout);	
		image_1=(ImageView) view.findViewById(R.id.img_1);
		image_2=(ImageView) view.findViewById(R.id.img_2);
		image_3=(ImageView) view.findViewById(R.id.img_3);
		image_4=(ImageView) view.findViewById(R.id.img_4);
		editLayout=(LinearLayout) view.findViewById(R.id.edit_layout);
		editTv = (TextView) view.findViewById(R.id.edit);
		openEditBtn = (TextView) view.findViewById(R.id.open_edit);
		lineLayout=(LinearLayout) view.findViewById(R.id.on_line_layout);
		lintTv = (TextView) view.findViewById(R.id.line_text);
		openlineBtn = (TextView) view.findViewById(R.id. open_line);
		seriesTv = (TextView)view.findViewById(R.id.series);
		// The request starts before the listeners are attached; the fields the handlers read are
		// filled only when its success callback runs.
		getDate();
		openSynopsisBtn.setOnClickListener(onClickListener);
		openShuoBtn.setOnClickListener(onClickListener);
		seriesTv.setOnClickListener(onClickListener);
		addCommentEt.setOnClickListener(onClickListener);
		openEditBtn.setOnClickListener(onClickListener);
		openlineBtn.setOnClickListener(onClickListener);
	}
	
	/**
	 * Returns the stock count from the last successful load, or 0 before one.
	 */
	public int getKuncun (){
		return kucun;
	}
	
	/**
	 * Returns the response's isCanBorrow value, or null before a successful load.
	 */
	public String getCanBorrow(){
		return isCanBorrow;
	}
	public String getRead(){
		return isRead;
	}

	/**
	 * One listener is shared by six views and dispatches on the clicked view's id.
	 */
	private OnClickListener onClickListener =  new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.series:
				// If the intent sets ISSERIES, the click only finishes this activity. Otherwise it
				// opens WebViewActivity titled with the book's model, using a URL built from the
				// station's ying and shuzi values and the class id. The access token is appended
				// only when a user is cached.
				boolean isSeries = mActivity.getIntent().getBooleanExtra("ISSERIES", false);
				if (isSeries) {
					mActivity.finish();
				} else {
					String url ;
					Station station = StationCache.getStation();
					Intent intent = new Intent(mActivity, WebViewActivity.class);
					intent.setClass(mActivity, WebViewActivity.class);
					intent.putExtra("TITLE", huiBenDetails.getModel());
					if(UserCache.getUser()!=null){
						 url = "http://api.picturebook.example/smallclass/find_cplist_by_id.htm?ying=" + station.getYing() + "&shuzi="+station.getShuzi()+"&accessToken="
									+ UserCache.getUser().getAccessToken() + "&classid="+huiBenDetails.getClassid();	
					}else{  url = "http://api.picturebook.example/smallclass/find_cplist_by_id.htm?ying=" + station.getYing() + "&shuzi="+station.getShuzi() +"&classid="+huiBenDetails.getClassid();};
					intent.putExtra("URL", url);
					mActivity.startActivity(intent);
				}
				break;
			case R.id.open_synopsis:
				// Toggle example: the first click (flag 0) lifts the line cap, swaps image_1 to
				// the up icon, relabels the button and sets the flag to 1. A second click restores
				// six lines with an end ellipsis and sets the flag back to 0. The next three cases
				// repeat this pattern with image_3, image_4 and image_2.
				if (synopsisOpen==0) {
					synopsisTv.setMaxLines(Integer.MAX_VALUE);
					image_1.setBackgroundResource(R.mipmap.ic_bottom_top);
					openSynopsisBtn.setText("收起全部简介");
					synopsisOpen=1;
				} else {
					synopsisTv.setMaxLines(6);
					synopsisTv.setEllipsize(TextUtils.TruncateAt.END);
					image_1.setBackgroundResource(R.mipmap.ic_bottom);
					openSynopsisBtn.setText("查看全部简介");
					synopsisOpen=0;
				}
				break;
			case R.id.open_edit:
				if (editOpen==0) {
					editTv.setMaxLines(Integer.MAX_VALUE);
					image_3.setBackgroundResource(R.mipmap.ic_bottom_top);
					openEditBtn.setText("收起全部内容");
					editOpen=1;
				} else {
					editTv.setMaxLines(6);
					editTv.setEllipsize(TextUtils.TruncateAt.END);
					image_3.setBackgroundResource(R.mipmap.ic_bottom);
					openEditBtn.setText("显示全部内容");
					editOpen=0;
				}
				break;
			case R.id.open_line:
				if (lineOpen==0) {
					lintTv.setMaxLines(Integer.MAX_VALUE);
					image_4.setBackgroundResource(R.mipmap.ic_bottom_top);
					openlineBtn.setText("收起全部内容");
					lineOpen=1;
				} else {
					lintTv.setMaxLines(6);
					lintTv.setEllipsize(TextUtils.TruncateAt.END);
					image_4.setBackgroundResource(R.mipmap.ic_bottom);
					openlineBtn.setText("显示全部内容");
					lineOpen=0;
				}
				break;	
			case R.id.open_shuo:
				if (shuoOpen==0) {
					otherTv.setMaxLines(Integer.MAX_VALUE);
					image_2.setBackgroundResource(R.mipmap.ic_bottom_top);
					openShuoBtn.setText("收起全部内容");
					shuoOpen=1;
				} else {
					otherTv.setMaxLines(6);
					otherTv.setEllipsize(TextUtils.TruncateAt.END);
					image_2.setBackgroundResource(R.mipmap.ic_bottom);
					openShuoBtn.setText("显示全部内容");
					shuoOpen=0;
				}
				break;
			case R.id.add_comment:
				// A logged-in user gets the host's setShow. Otherwise the dialog is filled with a
				// login prompt tagged "login" and shown.
				if (UserCache.getUser() != null) {
					HuiBenDetailsActivity activity = (HuiBenDetailsActivity)mActivity;
					activity.setShow();
				} else {
					planDialog.setTitle("您还没有登录，无法发布评论", "是否前往登录？", "前往登录", "login");
					planDialog.show();
				}
			default:
				break;
			}
		}
	};
	
	private void getDate() {
		HomeBo.huiBenDetails(
				mActivity.getIntent().getStringExtra("BOOKID"),
				new NewResultCallBack() {
					
					@Override
					public void onResultSuccess(int what, Result result) {
						// On a failed result only the error message is printed, and every view
						// keeps its inflated state.
						if (result.isSuccess()) {
							String data = result.getData();
							// Parses the response's data string into a HuiBenDetails object, which
							// the rest of this callback and the click handlers read.
							huiBenDetails = JSONUtil.getObj(data, HuiBenDetails.class);
							GeekBitmap.display(bookCoverIv,huiBenDetails.getBigpic());
							bookNameTv.setText(huiBenDetails.getModel());
							bookCodeTv.setText("条码：" +huiBenDetails.getTiao());
							bookAuthorTv.setText("作者：" + huiBenDetails.getZuozhe());
							bookPressTv.setText("出版社：" + huiBenDetails.getChu());
							bookDateTv.setText("出版日期：" +huiBenDetails.getChuriqi());
							// The series link is shown only when classid is non-empty and
							// isSmallClass is exactly "y".
							if (!TextUtils.isEmpty(huiBenDetails.getClassid()) 
							&& "y".equals(huiBenDetails.getIsSmallClass())) {
								seriesTv.setVisibility(View.VISIBLE);
							} else {
								seriesTv.setVisibility(View.GONE);
							}
							neirong= huiBenDetails.getNeirong();
							// The kucun value must be a decimal integer string; parseInt throws
							// NumberFormatException otherwise.
							kucun = Integer.parseInt(huiBenDetails.getKucun());
							isCanBorrow= huiBenDetails.getIsCanBorrow();
							isRead= huiBenDetails.getIsRead();
							// The four text sections follow one pattern. Empty text hides the
							// whole section. Otherwise the text is set, the expand button is
							// hidden when getLineCount reports six or fewer lines, and then the
							// six-line cap with end ellipsis is applied, so the line count is read
							// before capping.
							if (TextUtils.isEmpty(neirong)) {
								synopsisLayout.setVisibility(View.GONE);
							} else {
								synopsisTv.setText(neirong);
								if(synopsisTv.getLineCount()<=6){
									openSynopsisBtn.setVisibility(View.GONE);
								}
								synopsisTv.setMaxLines(6);
								synopsisTv.setEllipsize(TextUtils.TruncateAt.END);
							}
							
							shuo= huiBenDetails.getShuo();
							if (TextUtils.isEmpty(shuo)) {
								shuoLayout.setVisibility(View.GONE);
							} else {
								otherTv.setText(huiBenDetails.getShuo());
								if(otherTv.getLineCount()<=6){
									openShuoBtn.setVisibility(View.GONE);
								}
								otherTv.setMaxLines(6);
								otherTv.setEllipsize(TextUtils.TruncateAt.END);
							}
							
							edit= huiBenDetails.getBianji();
							if (TextUtils.isEmpty(edit)) {
								editLayout.setVisibility(View.GONE);
							} else {
								editTv.setText(edit);
								if(editTv.getLineCount()<=6){
									openEditBtn.setVisibility(View.GONE);
								}
								editTv.setMaxLines(6);
								editTv.setEllipsize(TextUtils.TruncateAt.END);
							}
							
							line= huiBenDetails.getShidu();
							if(TextUtils.isEmpty(line)){
								lineLayout.setVisibility(View.GONE);
							} else {
								lintTv.setText(line);
								if(lintTv.getLineCount()<=6){
									openlineBtn.setVisibility(View.GONE);
								}
								lintTv.setMaxLines(6);
								lintTv.setEllipsize(TextUtils.TruncateAt.END);
							}
							
							// Removes brackets and double quotes from a JSON-style array string,
							// so ["a","b"] becomes a,b, which is later split on commas into two
							// tags. An empty array "[]" becomes an empty string, which hides that
							// row.
							String age = huiBenDetails.getNianling().replace("[", "")
									.replace("\"", "").replace("]", "");
							String theme = huiBenDetails.getZhuti().replace("[", "")
									.replace("\"", "").replace("]", "");
							String dajiang = huiBenDetails.getDajiang().replace("[", "")
									.replace("\"", "").replace("]", "");
							String dashi = huiBenDetails.getDashi().replace("[", "")
									.replace("\"", "").replace("]", "");
							String qita = huiBenDetails.getOther().replace("[", "")
									.replace("\"", "").replace("]", "");
							
							// Each non-empty list makes its row visible and fills it; an empty
							// list hides the row instead.
							if (!TextUtils.isEmpty(age)) {
								agesLayout.setVisibility(View.VISIBLE);
								String[] str = age.split(",");
								List<String> ageList =Arrays.asList(str);
								setAgeLabel(ageList, ageLayout);
								} else {agesLayout.setVisibility(View.GONE);};
							if (!TextUtils.isEmpty(theme)) {
								themesLayout.setVisibility(View.VISIBLE);
								String[] arr =theme.split(",");
								List<String> themeList =Arrays.asList(arr);
								setThemeLabel(themeList,themeLayout);
							} else {
								themesLayout.setVisibility(View.GONE);};
							if (!TextUtils.isEmpty(dajiang)) {
								dajiangLayout.setVisibility(View.VISIBLE);
								String[] str = dajiang.split(",");
								List<String> dajiangList =Arrays.asList(str);
								// The dajiang, dashi and other rows also go through setAgeLabel.
								// It builds the same item views as setThemeLabel, so the choice
								// changes nothing in the output.
								setAgeLabel(dajiangList, jiangLayout);
							} else {
								dajiangLayout.setVisibility(View.GONE);};
							if (!TextUtils.isEmpty(dashi)) {
								dashiLayout.setVisibility(View.VISIBLE);
								String[] str = dashi.split(",");
								List<String> dashiList =Arrays.asList(str);
								setAgeLabel(dashiList, shiLayout);
							} else {
								dashiLayout.setVisibility(View.GONE);};
							if (!TextUtils.isEmpty(qita)) {
								otherLayout.setVisibility(View.VISIBLE);
								String[] str = qita.split(",");
								List<String> qitalist =Arrays.asList(str);
								setAgeLabel(qitalist, qitaLayout);
								} else {
									otherLayout.setVisibility(View.GONE);};
								
							// A pic string longer than five characters is treated as a non-empty
							// list. For example, "[]" has length 2 and hides the digest section,
							// while a one-URL array is longer and gets parsed and shown.
							if(huiBenDetails.getPic().length()>5){
                                 digestLayout.setVisibility(View.VISIBLE);
                                setImage(JSONUtil.getListObj(huiBenDetails.getPic(), String.class)); 
                                 } else {
                                	 digestLayout.setVisibility(View.GONE);
                                 }
							
							// Hands the favorite, attention, add-to-shelf and borrow flags to the
							// host activity once the header is filled.
							HuiBenDetailsActivity activity = (HuiBenDetailsActivity)mActivity;
							activity.getData(huiBenDetails.getIsFavorite(),huiBenDetails.getIsAttention(),huiBenDetails.getIsAddJia(),huiBenDetails.getIsCanBorrow());
						} else {
							result.printErrorMsg();
						}
					}
				});
	};
	
	/**
	 * Adds one item_image view per URL to the digest container, appending without removing
	 * existing children. Each image is set to the width from Window.getWith(), with wrap_content
	 * height.
	 */
	private void setImage(List<String> picList) {
		for (int i = 0; i < picList.size(); i++) {
			View convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_image, null);
			ImageView imageView = (ImageView)convertView.findViewById(R.id.image);
			GeekBitmap.display(imageView, picList.get(i));
			// The image view sits inside convertView, so it already has layout params even though
			// convertView itself is inflated with no parent.
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.width = Window.getWith();
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			imageView.setLayoutParams(lp);
			imageView.setMaxWidth(Window.getWith());
			digestImagesLayout.addView(convertView);
		}
	}
	/**
	 * 设置绘本阅读年龄标签
	 */
	private void setAgeLabel(List<String> tagList,LineFeedLayout lineFeedLayout) {
		// Inflates one itme_theme view per tag, sets its text, and appends it to the given
		// LineFeedLayout in list order. An empty list adds nothing.
		int size = tagList.size();
		for (int position = 0; position < size; position++) {
			View convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.itme_theme, null);
			TextView textTv = (TextView) convertView.findViewById(R.id.text);
			String lable = tagList.get(position);
			textTv.setText(lable);
			lineFeedLayout.addView(convertView);
		}
	}
	
	/**
	 * 设置绘本阅读标签
	 */
	private void setThemeLabel(List<String> tagList,LineFeedLayout lineFeedLayout) {
		// Does the same as setAgeLabel: one itme_theme view per tag, appended in list order.
		int size = tagList.size();
		for (int position = 0; position < size; position++) {
			View convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.itme_theme, null);
			TextView textTv = (TextView) convertView.findViewById(R.id.text);
			String lable = tagList.get(position);
			textTv.setText(lable);
			lineFeedLayout.addView(convertView);
		}
		
	}
	
	/**
	 * Returns the cover image URL once details are loaded, or an empty string before that.
	 */
	public String getImageUrl() {
		if (huiBenDetails != null) {
			return huiBenDetails.getBigpic();
		}
		return "";
	}
}

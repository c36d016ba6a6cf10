/*
 * A two-line notice ticker: every three seconds the handler's run() slides the shown TextView out
 * and the other in with the next notice title. isOne records which line is showing and item
 * indexes the notice on it, so a click opens that notice in WebViewActivity. setData must run
 * before startRun or a click, as both read noticeList; run() reposts itself after each swap.
 */
package com.eldetec.huiben.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.huiben.R;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.control.user.WebViewActivity;
import com.eldetec.huiben.entity.Notice;
import com.eldetec.huiben.entity.Station;

import java.util.ArrayList;
import java.util.List;

public class HorizontalLayout extends LinearLayout implements View.OnClickListener{
	
	private Context mContext;
	private TextView mText_1;
	private TextView mText_2;
	private List<String> mDataList;

	private Animation mSlide_In;
	private Animation mSlide_Out;
	
	private MyHandler mHandler;
	/**
	 * Milliseconds before the first swap and between later ones.
	 */
	private static final long DURATION = 3000;
	/**
	 * True while mText_1 is the shown line; startOne and startTwo flip it.
	 */
	private boolean isOne = true;
	
	private List<Notice> noticeList = new ArrayList<>();
	/**
	 * Index into noticeList of the notice on the shown line.
	 */
	private int item = 0;
	
	private void init(){
		mHandler = new MyHandler();
		mContext = getContext();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(
				R.layout.horizontal_lamp_layout, this);
		mText_1 = (TextView) view.findViewById(R.id.lamp_text_1);
		mText_2 = (TextView) view.findViewById(R.id.lamp_text_2);
		mText_1.setOnClickListener(this);
		mText_2.setOnClickListener(this);
		mSlide_In = AnimationUtils.loadAnimation(mContext, R.anim.slide_in);
		mSlide_Out = AnimationUtils.loadAnimation(mContext, R.anim.slide_out);
	}									
	
	public HorizontalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setData(List<Notice> noticeList){
		this.noticeList = noticeList;
		// item follows the line on show: the first notice, or the second on the second line
		item = isOne || noticeList.size() < 2 ? 0 : 1;
		PrintUtil.log("-----------noticeList---------"+JSONUtil.toString(noticeList));
		// get(0) needs at least one notice; with exactly one, both lines show it.
		mText_1.setText(noticeList.get(0).getTitle());
		if(noticeList.size()>1){
			mText_2.setText(noticeList.get(1).getTitle());
		}else{
			mText_2.setText(noticeList.get(0).getTitle());
		}
	}
	
	/**
	 * The lines come from list, falling back to two placeholder titles when it is null or shorter
	 * than 2, while noticeList still feeds the cycle and clicks.
	 */
	public void setData(List<String> list,List<Notice> noticeList) {
		this.noticeList = noticeList;
		item = 0;
		mDataList = list;
		if (mDataList == null || mDataList.size() < 2) {
			mDataList = new ArrayList<String>();
			mDataList.add("通知一");
			mDataList.add("通知二");
		}
		mText_1.setText(mDataList.get(0));
		mText_2.setText(mDataList.get(1));
	}

	public void startRun() {
		// The handler is also the Runnable, so this schedules its own run() after DURATION.
		mHandler.postDelayed(mHandler, DURATION);
	}

	public void stopRun() {

	}

	private void startOne() {
		// Slides the shown line out, then loads the next title into the other line and slides it
		// in.
		mText_1.startAnimation(mSlide_Out);
		mText_1.setVisibility(View.INVISIBLE);

		// Wraps to 0 after the last notice; e.g. with size 3, item goes 1, 2, 0. An empty list
		// gives item 0, which the size check below skips.
		item++;
		if(item >= noticeList.size()){
			item = 0;
		}
		if(noticeList.size()>item){
			mText_2.setText(noticeList.get(item).getTitle());
			mText_2.setVisibility(View.VISIBLE);
			mText_2.startAnimation(mSlide_In);
		}
		// Next tick takes the startTwo branch.
		isOne = false;
	}

	private void startTwo() {
		mText_2.startAnimation(mSlide_Out);
		mText_2.setVisibility(View.INVISIBLE);
		
		// Same wrap as in startOne.
		item++;
		if(item >= noticeList.size()){
			item = 0;
		}
		if(noticeList.size()>item){
			mText_1.setText(noticeList.get(item).getTitle());
			mText_1.setVisibility(View.VISIBLE);
			mText_1.startAnimation(mSlide_In);
		}
		isOne = true;
	}

	@Override
	public void onClick(View v) {
		// item matches the shown line, so the click opens the visible notice; an empty list throws
		// here.
		String id = noticeList.get(item).getId();
		setUrl(id);
	}
	
	private void setUrl(String id) {
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra("TITLE", "公告详情");
		Station station = null;
		if(StationCache.getStation()!=null){
			station = StationCache.getStation();
		}
		// The id and station's shuzi go into the query only when the cached station has a shuzi;
		// otherwise the bare page URL is used.
		if(station != null && !TextUtils.isEmpty(station.getShuzi())){
			intent.putExtra("URL","http://api.picturebooks.example/bookstore/notice_detail.htm?id="+id+"&shuzi="+station.getShuzi());
		}else{
			intent.putExtra("URL","http://api.picturebooks.example/bookstore/notice_detail.htm");
		}
		mContext.startActivity(intent);
	}

	/**
	 * Inner class so run() can use the outer fields; Handler() binds to the looper of the thread
	 * that runs init.
	 */
	class MyHandler extends Handler implements Runnable {

		@Override
		public void run() {
			if (isOne) {
				startOne();
			} else {
				startTwo();
			}
			// Rescheduling here keeps the cycle going.
			mHandler.postDelayed(this, DURATION);
		}
	}
}

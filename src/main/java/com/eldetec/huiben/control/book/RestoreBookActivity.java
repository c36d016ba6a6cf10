/*
 * Lists the books returned by BookCaseBo.lastBooks, lets the user tick rows, and sends the ticked
 * book ids to BookCaseBo.borrowAgain from a footer confirm button. entityList feeds the adapter
 * and idList holds the ticked ids. The adapter derives each checkbox from idList, and tapping a
 * row's checkbox area adds or removes the id. onCreate attaches the footer and adapter before
 * initData starts the load, whose callback swaps in the list and redraws. A successful borrow
 * closes the screen.
 */
package com.eldetec.huiben.control.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.BookCaseBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.home.HuiBenDetailsActivity;
import com.eldetec.huiben.entity.BookCaseEntity;
import com.eldetec.huiben.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RestoreBookActivity extends BaseActivity {
	@FindViewById(id = R.id.listview)
	private ListView listView;
	
	/**
	 * Replaced as a whole by the load callback; the adapter reads this field on every call, so the
	 * new list is seen after notifyDataSetChanged.
	 */
	private List<BookCaseEntity> entityList = new ArrayList<>();
	
	/**
	 * Book ids the user has ticked and the source of each checkbox's state; the contains check
	 * before add keeps each id at most once.
	 */
	private List<String> idList = new ArrayList<>();
	
	private BaseAdapter adapter = new BaseAdapter() {
		
		
		@Override
		public int getCount() {
			return entityList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new view gets a ViewHolder stored as its tag and a reused view
			// gets its holder back, so lookups and listener setup happen once per view.
			ViewHolder viewHolder = null;
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.item_bookcase, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// Checked state is set from idList on every bind, so a recycled view never keeps the
			// tick of the row it showed before.
			BookCaseEntity entity = entityList.get(position);
			//控制界面数据显示
			if(idList.contains(entity.getBookId())) {
				viewHolder.selectCb.setChecked(true);
			}else {
				viewHolder.selectCb.setChecked(false);
			}
			viewHolder.selectCb.setVisibility(View.VISIBLE);
			// Both row listeners are made once per view and read this tag at click time;
			// refreshing it on each bind makes a recycled row act on the book it shows now.
			viewHolder.selectCb.setTag(position);
			GeekBitmap.display(viewHolder.thumbIv, entity.getSmallpic());
			viewHolder.nameTv.setText(entity.getModel());
			viewHolder.sernialTv.setText(entity.getTiao());
			// The collect and care boxes of the shared item layout stay hidden here, and INVISIBLE
			// keeps their space in the row.
			viewHolder.careCb.setVisibility(View.INVISIBLE);
			viewHolder.collectCb.setVisibility(View.INVISIBLE);
			return convertView;
	}   
	
		class ViewHolder {
			CheckBox selectCb;
			ImageView thumbIv;
			TextView nameTv;
			TextView sernialTv;
			TextView stateTv;
			CheckBox collectCb;
			CheckBox careCb;
			View checkboxLayout;
			
			ViewHolder(View convertView){
				selectCb = (CheckBox)convertView.findViewById(R.id.select);
				
				thumbIv = (ImageView)convertView.findViewById(R.id.thumb);
				nameTv = (TextView)convertView.findViewById(R.id.name);
				sernialTv = (TextView)convertView.findViewById(R.id.serial_number);
				
				stateTv = (TextView)convertView.findViewById(R.id.state);
				collectCb = (CheckBox)convertView.findViewById(R.id.collect);
				careCb = (CheckBox)convertView.findViewById(R.id.care);
				checkboxLayout = convertView.findViewById(R.id.checkbox_layout);
				//点击条目进入绘本详情
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Opens the detail screen for the book at the position last bound to this
						// view, passing its id as BOOKID.
						int position = (Integer) selectCb.getTag();
						startActivity(new Intent(mActivity, HuiBenDetailsActivity.class).putExtra("BOOKID", entityList.get(position).getBookId()));

					}
				});
				//更新单选框数据
				checkboxLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						int position = (Integer) selectCb.getTag();
						String id = entityList.get(position).getBookId();
						// The box is toggled by hand and mirrored in idList, e.g. a first tap adds
						// the row's id and a second tap removes it.
						if(selectCb.isChecked()) {
							selectCb.setChecked(false);
							if(idList.contains(id))
								idList.remove(id);
						}else {
							selectCb.setChecked(true);
							if(!idList.contains(id))
								idList.add(id);
						}
					}
				});
			}
		}
		
	};
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookcase_restore);
		View footView = mInflater.inflate(R.layout.footview_book_restore, null);
		View confirmTv = footView.findViewById(R.id.confirm);
		confirmTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				borrowAgain();
			}
		});
		// The footer is added before setAdapter, so the confirm button sits after the last book
		// row.
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		initData();
	}
	
	//续借
	private void borrowAgain() {
		// Does nothing while no book is ticked; otherwise it sends the joined ids and finishes
		// only when the result reports success.
		if(idList != null &&  idList.size() >= 1) {
			BookCaseBo.borrowAgain(StringUtil.listToString(idList), new NewResultCallBack() {
				
				@Override
				public void onResultSuccess(int what, Result result) {
					if(result.isSuccess()) {
						PrintUtil.toastMakeText("续借成功");
						finish();
					}else {
						result.printErrorMsg();
					}
				}
			});
		}
	}

	//选择界面数据
	private void initData(){
		BookCaseBo.lastBooks(new NewResultCallBack() {
			
			@Override
			public void onResultSuccess(int what, Result result) {
				
				// Replaces entityList with the parsed list and redraws; idList is left as it is.
				entityList = result.getListObj(BookCaseEntity.class);
				adapter.notifyDataSetChanged();
			}
		});
	}

}

/*
 * Shows the signed-in user's borrowing shelf as a list. Users can add books by scanning a code,
 * remove a selection of books, mark books as favourites or follow them, and submit the whole shelf
 * as a borrowing order. onResume empties the list and, when a user is cached and canRefresh is
 * set, initData fetches the shelf together with the account flags and the borrow range that next()
 * checks before it calls confirmOrder. The adapter reads entityList and idList directly, and it
 * treats removeTv's label as the switch between browse mode and selection mode. Each row keeps its
 * position in selectCb's tag, so that listeners built once per recycled view still find the
 * current entity.
 */
package com.eldetec.huiben.control.book;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldetec.android.geek.GeekFragment;
import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.utils.Window;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.BookCaseBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.account.LoginActivity;
import com.eldetec.huiben.control.home.HuiBenDetailsActivity;
import com.eldetec.huiben.control.user.DormancyCancelActivity;
import com.eldetec.huiben.control.user.RepayActivity;
import com.eldetec.huiben.dialog.HintDialog;
import com.eldetec.huiben.dialog.PlanDialog;
import com.eldetec.huiben.dialog.PromptDialog;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.BookCaseEntity;
import com.eldetec.huiben.entity.BookCaseInfo;
import com.eldetec.huiben.entity.Key;
import com.eldetec.huiben.entity.OrderFeature;
import com.eldetec.huiben.util.StringUtil;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class BookCaseFragment extends GeekFragment {

	public static String TAG = "BOOKCASEFRAGMENT";

	@FindViewById(id = R.id.choose)
	private TextView chooseTv;
	@FindViewById(id = R.id.listview)
	private ListView listView;
	@FindViewById(id = R.id.number)
	private TextView numberTv;
	@FindViewById(id = R.id.all_select)
	private CheckBox allSelectCb;
	@FindViewById(id = R.id.remove)
	private TextView removeTv;
	@FindViewById(id = R.id.next)
	private View nextTv;
	@FindViewById(id = R.id.nodata)
	private View nodataLayout;
	@FindViewById(id = R.id.nodata_textview)
	private TextView nodataTv;
	@FindViewById(id = R.id.button_layout)
	private View buttonlayout;
	@FindViewById(id = R.id.scanning)
	private View scanningIv;
	@FindViewById(id = R.id.restore)
	private View restoreTv;

	private String isSleeping;// 是否在休眠中
	private String isPlanExpired;// 计划是否过期
	private String isJoinPlan;// 是否已加入计划
	private String isHaveUnfinished;// 是否存在未完成订单
	/**
	 * initData fills both values from the canBorrowNum text, and next() compares the shelf size
	 * against them. They stay 0 until a non-zero value arrives, and a later load with no usable
	 * value keeps the old ones.
	 */
	private int canBorrowLeastNum; // 可借的最小数量
	private int canBorrowMaxNum; // 可借的最大数量

	private View view;
	private HintDialog hintDialog;
	private WaitDialog waitDialog;
	private PlanDialog planDialog; // 续计划的对话框
	/**
	 * onResume and initData clear this list, and a successful load replaces it. The row listeners
	 * index into it using the position stored in each row's tag.
	 */
	private List<BookCaseEntity> entityList = new ArrayList<>();
	/**
	 * Holds the ids of books ticked in selection mode. Every add is guarded by a contains check,
	 * so an id never appears twice; delete() sends this list to the server.
	 */
	private List<String> idList = new ArrayList<>();
	private PromptDialog promptDialog;
	/**
	 * Only onResume reads this flag. initData, a row tap and a cancelled scan set it true, and
	 * starting a scan sets it false.
	 */
	private boolean canRefresh = true;// 是否可以刷新

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = setContentView(inflater, R.layout.fragment_bookcase, container);
		waitDialog = new WaitDialog(mActivity);
		planDialog = new PlanDialog(mActivity);
		promptDialog = new PromptDialog(mActivity);
		hintDialog = new HintDialog(mActivity);
		// All six controls share one listener, which dispatches on the view id.
		scanningIv.setOnClickListener(onClickListener);
		removeTv.setOnClickListener(onClickListener);
		restoreTv.setOnClickListener(onClickListener);
		nextTv.setOnClickListener(onClickListener);
		chooseTv.setOnClickListener(onClickListener);
		allSelectCb.setOnClickListener(onClickListener);
		// 设置listview底部视图
		View footerView = new View(mActivity);
		// The width -1 is MATCH_PARENT. The blank footer adds 60 dp of scroll space after the last
		// row.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, Window.toPx(60));
		footerView.setLayoutParams(layoutParams);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		return view;
	}

	/**
	 * Empties the list and shows the wait dialog, then fetches the shelf. The callback stores the
	 * flags next() relies on, the borrow range, the list, the badge count on MainActivity and the
	 * visibility of the restore button.
	 */
	private void initData() {
		canRefresh = true;
		entityList.clear();
		adapter.notifyDataSetChanged();
		waitDialog.show();
		BookCaseBo.getList(new NewResultCallBack() {

			@Override
			public void onResultSuccess(int what, Result result) {
				if (result.isSuccess()) {
					BookCaseInfo bookCaseInfo = result.getObj(BookCaseInfo.class);
					isSleeping = bookCaseInfo.getIsSleeping();
					isPlanExpired = bookCaseInfo.getIsPlanExpired();
					isJoinPlan = bookCaseInfo.getIsJoinPlan();
					isHaveUnfinished = bookCaseInfo.getIsHaveUnfinished();
					String number = bookCaseInfo.getCanBorrowNum();
					if (!TextUtils.isEmpty(number)) {
						// A lone "0" skips both the prompt and the range, so the previous bounds
						// stay in place. Because the && short-circuits, longer text such as "0-0"
						// is never parsed here and goes on to the range parsing.
						if (!(number.length() == 1 && Integer.parseInt(number) == 0)) {
							numberTv.setText(Html.fromHtml("<font color='#666666'>请选择可借的</font><font color='#f95f5a'><big>" + number + "</big></font><font color='#666666'>本</font>"));
							// The text is split at the first hyphen, so "2-4" gives least 2 and
							// max 4. A plain value such as "3" sets both bounds to 3.
							if (number.contains("-")) {
								int index = number.indexOf("-");
								canBorrowLeastNum = Integer.parseInt(number.substring(0, index));
								canBorrowMaxNum = Integer.parseInt(number.substring(index + 1, number.length()));
							} else {
								canBorrowLeastNum = Integer.parseInt(number);
								canBorrowMaxNum = Integer.parseInt(number);
							}
						}
					}
					// Users outside a plan, or whose plan has expired, see no count prompt, even
					// if one was set just above.
					if ("n".equals(isJoinPlan) || "y".equals(isPlanExpired)) {
						numberTv.setText("");
					}
					// This replaces the list object the adapter reads, so the adapter must keep
					// reading the field rather than a copy. A null list from the server stands for
					// an empty shelf.
					entityList = bookCaseInfo.getBookList() != null ? bookCaseInfo.getBookList() : new ArrayList<BookCaseEntity>();
					// 绘制是否显示图书数量的气泡图片
					MainActivity mainActivity = (MainActivity) mActivity;
					// The empty branch needs no notifyDataSetChanged call, because initData
					// already cleared the list and notified the adapter before the request.
					if (entityList.size() > 0) {
						adapter.notifyDataSetChanged();
						mainActivity.numberTv.setVisibility(View.VISIBLE);
						mainActivity.numberTv.setText(entityList.size() + "");
						nodataLayout.setVisibility(View.GONE);
					} else {
						mainActivity.numberTv.setVisibility(View.INVISIBLE);
						nodataLayout.setVisibility(View.VISIBLE);
						nodataTv.setText("您的借书架还没有书，快去选书吧");
						chooseTv.setText("前往选书");
					}
					// 是否显示归还图书
					if ("y".equals(bookCaseInfo.getIsHaveReturn())) {
						restoreTv.setVisibility(View.VISIBLE);
					} else {
						restoreTv.setVisibility(View.GONE);
					}
				} else {
					result.printErrorMsg();
				}
				// The dialog is dismissed after either outcome, so a failed load does not leave it
				// on screen.
				waitDialog.dismiss();
			}
		});
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			switch (view.getId()) {
			case R.id.scanning:
				if (UserCache.getUser() == null) {
					toLogin();
				} else {
					// canRefresh is turned off so the onResume that follows the scanner does not
					// reload the list; onActivityResult reloads after adding the book, and turns
					// it back on for a cancelled scan so that onResume reloads the shelf.
					canRefresh = false;
					intent.setClass(mActivity, CaptureActivity.class);
					mActivity.startActivityForResult(intent, Key.CAPTURE);
				}
				break;
			case R.id.choose:
				// This button has two roles. onResume gives it the login label for a signed-out
				// user, and initData gives it the choose label when the shelf is empty; any other
				// label hands control to MainActivity.setChildAt(1).
				if ("前往登录".equals(chooseTv.getText().toString())) {
					toLogin();
				} else {
					((MainActivity) mActivity).setChildAt(1);
				}
				break;
			// 按钮为“移除”时切换为“完成”并显示全选按钮，否则执行删除
			case R.id.remove:
				// getView reads this label to decide the row layout, so rebinding every row after
				// changing it makes the selection boxes appear.
				if (removeTv.getText().toString().equals("移除")) {
					removeTv.setText("完成");
					adapter.notifyDataSetChanged();
					allSelectCb.setVisibility(View.VISIBLE);
				} else {
					delete();
				}
				break;
			case R.id.restore:
				intent.setClass(mActivity, RestoreBookActivity.class);
				startActivity(intent);
				break;
			case R.id.next:
				next();
				break;
			case R.id.all_select:
				selectAll();
				break;
			}
		}
	};

	/**
	 * getItem returns the position rather than the entity; the code here reads entityList directly
	 * instead.
	 */
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return entityList.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			if (view == null) {
				// A row view is inflated once and then reused. Its ViewHolder wires the listeners
				// at creation, so those listeners must look up the row's current position when
				// clicked.
				view = mInflater.inflate(R.layout.item_bookcase, null);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			BookCaseEntity entity = entityList.get(i);

			// The check state is rebuilt from idList on every bind, because a recycled view may
			// still show the previous row's state.
			if (idList.contains(entity.getBookId())) {
				viewHolder.selectCb.setChecked(true);
			} else {
				viewHolder.selectCb.setChecked(false);
			}
			// In browse mode the follow and favourite boxes are shown. In selection mode the
			// select box is shown in their place.
			if (removeTv.getText().toString().equals("移除")) {
				viewHolder.checkboxLayout.setVisibility(View.GONE);
				viewHolder.careCb.setVisibility(View.VISIBLE);
				viewHolder.collectCb.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkboxLayout.setVisibility(View.VISIBLE);
				viewHolder.careCb.setVisibility(View.GONE);
				viewHolder.collectCb.setVisibility(View.GONE);
			}
			// Views are recycled, so the position is rewritten on each bind; the row listeners
			// read it to find their entity.
			viewHolder.selectCb.setTag(i);
			GeekBitmap.display(viewHolder.thumbIv, entity.getSmallpic());
			viewHolder.nameTv.setText(entity.getModel());
			viewHolder.sernialTv.setText(entity.getTiao());

			// These branches set careCb's visibility again after the mode choice above, so the
			// row's state decides it in either mode. It is hidden for borrowable books, shown for
			// renewals whose stock is "0", and shown for every other state.
			if ("canborrow".equals(entity.getState())) {
				viewHolder.stateTv.setText("可借");
				viewHolder.stateTv.setTextColor(Color.parseColor("#21cabb"));
				viewHolder.careCb.setVisibility(View.INVISIBLE);

			} else if ("borrowagain".equals(entity.getState())) {
				viewHolder.stateTv.setText("续借");
				viewHolder.stateTv.setTextColor(Color.parseColor("#21cabb"));

				String kucun = entity.getKucun();
				if ("0".equals(kucun)) {
					viewHolder.careCb.setVisibility(View.VISIBLE);
				} else {
					viewHolder.careCb.setVisibility(View.INVISIBLE);
				}

			} else {
				viewHolder.stateTv.setText("已借完");
				viewHolder.stateTv.setTextColor(Color.parseColor("#f75e5e"));
				viewHolder.careCb.setVisibility(View.VISIBLE);
			}

			if ("y".equals(entity.getIsFavorite())) {
				viewHolder.collectCb.setChecked(true);
			} else {
				viewHolder.collectCb.setChecked(false);
			}

			if ("y".equals(entity.getIsAttention())) {
				viewHolder.careCb.setChecked(true);
			} else {
				viewHolder.careCb.setChecked(false);
			}
			// Shielded books hide both boxes, overriding the state and mode choices above.
			if ("y".equals(entity.getIsShield())) {
				viewHolder.careCb.setVisibility(View.INVISIBLE);
				viewHolder.collectCb.setVisibility(View.INVISIBLE);
			}
			// 是否显示已看过的标志控件
			if ("y".equals(entity.getIsRead())) {
				viewHolder.readTv.setText("已看过");
			} else {
				viewHolder.readTv.setText("");
			}
			return view;
		}

		// Holds one row's views and attaches that row's click handlers once, when the row is
		// inflated.
		class ViewHolder {
			ImageView thumbIv;
			TextView nameTv;
			TextView sernialTv;
			TextView stateTv;
			CheckBox collectCb;
			CheckBox careCb;
			CheckBox selectCb;
			TextView readTv;
			View checkboxLayout;

			ViewHolder(View view) {
				selectCb = (CheckBox) view.findViewById(R.id.select);
				thumbIv = (ImageView) view.findViewById(R.id.thumb);
				nameTv = (TextView) view.findViewById(R.id.name);
				sernialTv = (TextView) view.findViewById(R.id.serial_number);
				stateTv = (TextView) view.findViewById(R.id.state);
				collectCb = (CheckBox) view.findViewById(R.id.collect);
				careCb = (CheckBox) view.findViewById(R.id.care);
				checkboxLayout = view.findViewById(R.id.checkbox_layout);
				readTv = (TextView) view.findViewById(R.id.read);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Setting the flag lets the onResume that follows the details screen
						// reload the shelf.
						canRefresh = true;
						int index = (int) selectCb.getTag();
						startActivity(new Intent(mActivity, HuiBenDetailsActivity.class).putExtra("BOOKID", entityList.get(index).getBookId()));
					}
				});
				// 图书选择按钮
				checkboxLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The box is toggled by hand and the change is mirrored into idList. For
						// example, on a three-book shelf, ticking the third row brings idList to 3
						// and ticks allSelectCb, while unticking any row unticks it.
						int index = (int) selectCb.getTag();
						String id = entityList.get(index).getBookId();
						if (selectCb.isChecked()) {
							selectCb.setChecked(false);
							if (idList.contains(id)) {
								idList.remove(id);
							}
							// 取消全选按钮
							if (allSelectCb.isChecked()) {
								allSelectCb.setChecked(false);
							}
						} else {
							selectCb.setChecked(true);
							if (!idList.contains(id)) {
								idList.add(id);
							}
							// 如果全部选择，则选中全选按钮
							if (idList.size() == entityList.size()) {
								allSelectCb.setChecked(true);
							}
						}
					}
				});
				collectCb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The index is captured at click time, so the callback updates the entity
						// that was clicked even if the view is rebound before the reply arrives.
						final int index = (int) selectCb.getTag();
						BookCaseEntity entity = entityList.get(index);
						BookCaseBo.collectBook(entity.getBookId(), new NewResultCallBack() {

							@Override
							public void onResultSuccess(int what, Result result) {
								// By now the box has already toggled itself, so isChecked gives
								// the requested state. On success the entity is updated so that a
								// rebind keeps the new state; on failure the box is flipped back.
								if (result.isSuccess()) {
									if (collectCb.isChecked()) {
										PrintUtil.toastMakeText("收藏成功");
										entityList.get(index).setIsFavorite("y");
									} else {
										PrintUtil.toastMakeText("取消收藏成功");
										entityList.get(index).setIsFavorite("n");
									}
								} else {
									if (collectCb.isChecked()) {
										collectCb.setChecked(false);
									} else {
										collectCb.setChecked(true);
									}
									result.printErrorMsg();
								}
							}
						});
					}
				});
				// Follows the same pattern as the favourite box, using careBook and the attention
				// flag.
				careCb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						final int index = (int) selectCb.getTag();
						BookCaseEntity entity = entityList.get(index);
						BookCaseBo.careBook(entity.getBookId(), new NewResultCallBack() {

							@Override
							public void onResultSuccess(int what, Result result) {
								if (result.isSuccess()) {
									if (careCb.isChecked()) {
										// 如果选中
										PrintUtil.toastMakeText("关注成功");
										entityList.get(index).setIsAttention("y");
									} else {
										// 取消
										PrintUtil.toastMakeText("取消关注成功");
										entityList.get(index).setIsAttention("n");
									}
								} else {
									// 请求失败，恢复选中状态
									if (careCb.isChecked()) {
										careCb.setChecked(false);
									} else {
										careCb.setChecked(true);
									}
									result.printErrorMsg();
								}
							}
						});
					}
				});

			}
		}
	};

	/**
	 * Runs after the checkbox has toggled itself. If it is checked, every shelf id not yet present
	 * is added; if it is unchecked, the whole selection is cleared. Every row is then rebound.
	 */
	private void selectAll() {
		if (allSelectCb.isChecked()) {
			int size = entityList.size();

			for (int i = 0; i < size; i++) {
				BookCaseEntity entity = entityList.get(i);
				if (!idList.contains(entity.getBookId()))
					idList.add(entity.getBookId());
			}
		} else {
			idList.clear();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Leaves selection mode first, so rows rebind to browse mode even when nothing was selected.
	 * An empty selection stops there. Otherwise the ids are joined by StringUtil.listToString and
	 * sent; on success the selection is cleared and initData reloads, and on failure the selection
	 * is kept.
	 */
	private void delete() {
		removeTv.setText("移除");
		allSelectCb.setVisibility(View.INVISIBLE);
		if (idList == null || idList.size() < 1) {
			adapter.notifyDataSetChanged();
			return;
		}
		waitDialog.show();
		BookCaseBo.deleteList(StringUtil.listToString(idList), new NewResultCallBack() {

			@Override
			public void onResultSuccess(int what, Result result) {
				if (result.isSuccess()) {
					PrintUtil.toastMakeText("删除书籍成功");
					// 清空所有选中的图书id
					idList.clear();
					// 取消全选按钮
					if (allSelectCb.isChecked()) {
						allSelectCb.setChecked(false);
					}
					// 重新加载数据
					initData();
				} else {
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
	}

	/**
	 * The checks run in a fixed order and the first match wins: an unfinished order, sleeping, an
	 * expired plan, not having joined a plan, and then the shelf size against the borrow range.
	 * Only when every check passes are the books sent to confirmOrder, and it is the whole shelf
	 * that is sent, not the ticked subset.
	 */
	private void next() {
		// 存在未完成的订单，则不能提交
		if ("y".equals(isHaveUnfinished)) {
			hintDialog.setTitle("您之前的订单正在处理中，故不能提交新的借阅订单", null);
			hintDialog.show();
		} else if ("y".equals(isSleeping)) {
			promptDialog.setContent("您当前状态正在休眠中，如果您要提交新的借阅订单，请先取消休眠，才能提交订单", "去取消休眠", "留在本页", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, DormancyCancelActivity.class);
					startActivity(intent);
					promptDialog.dismiss();
				}
			}, null);
			promptDialog.show();
		} else if ("y".equals(isPlanExpired)) {
			promptDialog.setContent("您的借阅次数为0次，您可以续计划或还书退押金", "续计划", "还书退押金", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					promptDialog.addPlan();
					promptDialog.dismiss();
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, RepayActivity.class);
					startActivity(intent);
					promptDialog.dismiss();
				}
			});
			promptDialog.show();
		}
		// 是否已加入计划
		else if ("n".equals(isJoinPlan)) {
			planDialog.show();
		} else {
			// 获取当前的书籍数量
			int size = entityList.size();
			// 查看借阅数量是否满足要求
			if (size < canBorrowLeastNum | size > canBorrowMaxNum) {
				hintDialog.setTitle("您所选择的绘本不符合“约定借阅数”，所以不能提交订单", null);
				hintDialog.show();
			} else {
				// This local list hides the selection field of the same name and collects the id
				// of every book on the shelf.
				List<String> idList = new ArrayList<>();
				int length = entityList.size();
				for (int i = 0; i < length; i++) {
					BookCaseEntity entity = entityList.get(i);
					idList.add(entity.getBookId());
				}
				BookCaseBo.confirmOrder(StringUtil.listToString(idList), new NewResultCallBack() {

					@Override
					public void onResultSuccess(int what, Result result) {
						if (result.isSuccess()) {
							OrderFeature orderFeature = result.getObj(OrderFeature.class);
							Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
							intent.putExtra("DATA", orderFeature);
							startActivity(intent);
						} else {
							// This one return code opens the plan dialog instead of printing the
							// error.
							if ("40009".equals(result.getRetCode())) {
								planDialog.show();
							} else {
								result.printErrorMsg();
							}
						}
					}
				});
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		entityList.clear();
		adapter.notifyDataSetChanged();
		buttonlayout.setVisibility(View.GONE);
		numberTv.setText("");
		if (UserCache.getUser() == null) {
			nodataLayout.setVisibility(View.VISIBLE);
			nodataTv.setText("您还没有登录，无法使用借书架功能");
			chooseTv.setText("前往登录");
		} else {
			buttonlayout.setVisibility(View.VISIBLE);
			if (canRefresh) {
				initData();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any result that arrives here with RESULT_OK is treated as
		// a scan. The scanned text is read from the RESULT extra.
		if (resultCode == mActivity.RESULT_OK) {
			addBook(data.getStringExtra("RESULT"));
		} else {
			canRefresh = true;
		}
	}

	private void addBook(String result) {
		// The shelf is reloaded whether the add succeeds or fails, so the list always matches the
		// server afterwards.
		BookCaseBo.addBySerialCode(result, new NewResultCallBack() {

			@Override
			public void onResultSuccess(int what, Result result) {
				if (result.isSuccess()) {
					PrintUtil.toastMakeText("添加借书架成功");
				} else {
					result.printErrorMsg();
				}
				initData();
			}
		});
	}

	/**
	 * The scan button and the choose button both use this when no user is cached.
	 */
	private void toLogin() {
		Intent intent = new Intent(mActivity, LoginActivity.class);
		intent.putExtra("TYPE", "BOOKCASE");
		startActivity(intent);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding or showing a fragment does not run its lifecycle callbacks, so this calls them
		// directly. Showing the shelf again runs onResume, which reloads it.
		if (hidden) {
			onPause();
		} else {
			onResume();
		}
	}
}

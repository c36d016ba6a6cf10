/*
 * Settings screen that links to the feedback, about, password-change and share screens and shows
 * the cache size and app version. A logged-in user also gets logout and a push-notification
 * toggle. A single click listener routes every tap by view id. The toggle's starting state comes
 * from the UserHomeInfo passed in the "USER" extra. Each flip switches the push SDK locally,
 * reports the new state to the server, and reverts the toggle if the server answers with failure.
 */
package com.eldetec.huiben.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.manager.ActivityManager;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.MainBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.account.ModifyPasswordActivity;
import com.eldetec.huiben.control.home.AboutAcitivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.UserHomeInfo;
import com.eldetec.huiben.util.CommUtil;
import com.eldetec.huiben.util.DataClearManager;
import com.zcw.togglebutton.ToggleButton;

public class SettingActivity extends BaseActivity {

	@FindViewById(id = R.id.about)
	private View aboutTv;
	@FindViewById(id = R.id.edit)
	private View editTv;
	@FindViewById(id = R.id.feedback)
	private View feedbackTv;
	@FindViewById(id = R.id.logout)
	private View logoutTv;
	@FindViewById(id = R.id.push)
	private ToggleButton remindPushBtn;
	@FindViewById(id = R.id.push_layout)
	private View pushLayout;
	@FindViewById(id = R.id.cache_layout)
	private View cacheLayout;
	@FindViewById(id = R.id.cache_textview)
	private TextView cacheTv;
	@FindViewById(id = R.id.version_textview)
	private TextView versionTv;
	@FindViewById(id = R.id.share)
	private View shareLayout;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// The password-change, logout and push controls become visible only when UserCache holds a
		// user; otherwise they keep their layout visibility.
		if (UserCache.getUser() != null) {
			editTv.setVisibility(View.VISIBLE);
			logoutTv.setVisibility(View.VISIBLE);
			pushLayout.setVisibility(View.VISIBLE);
		}
		feedbackTv.setOnClickListener(onClickListener);
		aboutTv.setOnClickListener(onClickListener);
		editTv.setOnClickListener(onClickListener);
		logoutTv.setOnClickListener(onClickListener);
		cacheLayout.setOnClickListener(onClickListener);
		shareLayout.setOnClickListener(onClickListener);
		cacheTv.setText(DataClearManager.getTotalCacheSize(mActivity));
		versionTv.setText(CommUtil.getVersionName(mActivity));
		initTaskSwitch();
	}

	/**
	 * As a field initializer this runs at construction, so the listener already exists when
	 * onCreate attaches it to the views.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
				case R.id.feedback:
					intent.setClass(mActivity, FeedbackActivity.class);
					startActivity(intent);
					break;
				case R.id.about:
					intent.setClass(mActivity, AboutAcitivity.class);
					startActivity(intent);
					break;
				case R.id.edit:
					intent.setClass(mActivity, ModifyPasswordActivity.class);
					startActivity(intent);
					break;
				case R.id.logout:
					// Local cleanup does not depend on the server's answer: the cache is cleared
					// and the screen closes even when the result is not a success; only the toast
					// is skipped.
					UserBo.logout(new NewResultCallBack() {
						@Override
						public void onResultSuccess(int what, Result result) {
							if (result.isSuccess())
								PrintUtil.toastMakeText("已退出");
							UserCache.clean();
							finish();
							// Reaches the running MainActivity through ActivityManager to send it
							// back to its first child and run its own logout handling.
							MainActivity main = (MainActivity) ActivityManager.getActivity().get
									(MainActivity.class);
							main.setChildAt(0);
							main.logout();
						}
					});
					break;
				case R.id.cache_layout:
					final WaitDialog waitDialog = WaitDialog.show(mActivity);
					// The label is reset to "0 KB" after a fixed one-second delay instead of
					// measuring the cache again, and the wait dialog stays up for that second.
					DataClearManager.clearAllCache(mActivity);
					cacheLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							cacheTv.setText("0 KB");
							waitDialog.dismiss();
						}
					}, 1000);
					break;
				case R.id.share:
					intent.setClass(mActivity, ShareActivity.class);
					startActivity(intent);
					break;
			}
		}
	};

	/**
	 * 推送开关初始化
	 */
	private void initTaskSwitch() {
		if (UserCache.getUser() != null) {
			// Whenever a user is logged in, the "USER" extra is read directly for its Y4 value.
			UserHomeInfo userInfo = (UserHomeInfo) getIntent().getSerializableExtra("USER");
			String isSelect = userInfo.getY4();
			// "0" means push is on, matching changePushState; any other value, including null,
			// shows the toggle off.
			if ("0".equals(isSelect)) {
				remindPushBtn.setToggleOn(true);
			} else {
				remindPushBtn.setToggleOff(true);
			}
			// The listener is attached only after the initial state is set, so that setup cannot
			// call changePushState or send a request.
			remindPushBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
				@Override
				public void onToggle(boolean on) {
					if (on) {
						// The toggle's on/off maps to "0"/"1", the same codes read from Y4.
						changePushState("0");
					} else {
						changePushState("1");
					}
				}
			});
		}
	}

	/**
	 * 修改消息推送状态
	 *
	 * @param state 0开 1关
	 */
	private void changePushState(String state) {
		if (UserCache.getUser() != null) {
			// The push SDK is switched on the device at once, before the server has answered.
			if ("0".equals(state))
				PushManager.getInstance().turnOnPush(mActivity);
			else
				PushManager.getInstance().turnOffPush(mActivity);
			MainBo.changePush(state, new NewResultCallBack() {
				@Override
				public void onResultSuccess(int what, Result result) {
					if (result.isSuccess()) {
						PrintUtil.toastMakeText("设置成功");
					} else {
						PrintUtil.toastMakeText("设置失败");
						// On a failed reply the toggle and the push SDK are flipped back to the
						// state they had before the tap.
						if (remindPushBtn.isToggleOn())
							remindPushBtn.setToggleOff(true);
						else
							remindPushBtn.setToggleOn(true);
						if ("0".equals(state))
							PushManager.getInstance().turnOffPush(mActivity);
						else
							PushManager.getInstance().turnOnPush(mActivity);
					}
				}
			});
		}
	}
}

/*
 * Collects the baby's birthday, name and sex as the second registration step and passes them on to
 * RegisterThreeActivity. The sex and birthday dialogs report choices through callbacks that write
 * into TextViews. next() later reads the chosen values back from those TextViews, so the views
 * themselves hold the chosen state. One click listener sends the next, birthday and sex taps to
 * their actions.
 */
package com.eldetec.huiben.control.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.BirthDayDialog;
import com.eldetec.huiben.dialog.SexDialog;

public class RegisterTwoActivity extends BaseActivity {

	@FindViewById(id = R.id.sex_layout)
	private View sexLayout;

	@FindViewById(id = R.id.sex_textview)
	private TextView sexTv;

	@FindViewById(id = R.id.name)
	private EditText nameEt;

	@FindViewById(id = R.id.birthday_layout)
	private View birthdayLayout;

	@FindViewById(id = R.id.birthday)
	private TextView birthdayTv;

	@FindViewById(id = R.id.next)
	private View nextTv;

	/**
	 * Created once in onCreate and reused for every tap, so each dialog's callback keeps writing
	 * into the same TextView.
	 */
	private SexDialog sexDialog;
	private BirthDayDialog birthDayDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_two);

		// The dialogs must be built and their callbacks set before the click listeners are
		// attached below, since those listeners call show() on them.
		sexDialog = new SexDialog(mActivity);
		sexDialog.setSelectCallback(sexSelectCallback);
		birthDayDialog = new BirthDayDialog(mActivity);
		birthDayDialog.setConfirmListener(birthdayListener);

		nextTv.setOnClickListener(onClickListener);
		sexLayout.setOnClickListener(onClickListener);
		birthdayLayout.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A single listener serves three views, so it branches on the clicked view's id; any
			// other id is ignored.
			switch (v.getId()) {
			case R.id.next:
				next();
				break;

			case R.id.birthday_layout:
				birthDayDialog.show();
				break;

			case R.id.sex_layout:
				sexDialog.show();
				break;
			}
		}
	};

	/** 选择生日后的回调 */
	private BirthDayDialog.BirthdayListener birthdayListener = new BirthDayDialog.BirthdayListener() {

		@Override
		public void selectBirthday(String birthYear, String birthMonth,
				String birthDay) {
			// The parts are joined exactly as the dialog hands them over, e.g. "2015", "3", "7"
			// becomes "2015-3-7", with no padding added here.
			birthdayTv.setText(birthYear + "-" + birthMonth + "-" + birthDay);
		}
	};

	/** 选择性别后的回调 */
	private SexDialog.SexSelectCallback sexSelectCallback = new SexDialog.SexSelectCallback() {

		@Override
		public void sexSelect(String sex) {
			sexTv.setText(sex);
		}
	};

	private void next() {
		// The fields are checked in the order birthday, name, sex. The first empty one shows a
		// toast and returns, so only one prompt appears per tap.
		String birthday = birthdayTv.getText().toString();
		if (TextUtils.isEmpty(birthday)) {
			PrintUtil.toastMakeText("请选择宝宝生日");
			return;
		}

		// Only the name is trimmed, so a name of spaces alone counts as empty. Birthday and sex
		// come from dialogs and are used as shown.
		String name = nameEt.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			PrintUtil.toastMakeText("请输入宝宝姓名");
			return;
		}

		String sex = sexTv.getText().toString();
		if (TextUtils.isEmpty(sex)) {
			PrintUtil.toastMakeText("请选择宝宝性别");
			return;
		}

		// The incoming intent is reused rather than a new one, so any extras put there by the
		// earlier step travel on with the three added here.
		Intent intent = getIntent();
		intent.setClass(mActivity, RegisterThreeActivity.class);
		intent.putExtra("REGISTER_BABY_BIRTHDAY", birthday);
		intent.putExtra("REGISTER_BABY_NAME", name);
		intent.putExtra("REGISTER_BABY_SEX", sex);
		startActivity(intent);
	}

}

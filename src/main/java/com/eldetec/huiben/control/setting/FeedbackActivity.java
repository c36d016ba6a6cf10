/*
 * Lets the user send a phone number and a feedback message, and shows a live character count
 * beside the message box. The confirm click checks both fields, shows a wait dialog and passes
 * them to MainBo.feedback. On success the callback closes the screen; otherwise it prints the
 * server's error. It dismisses the dialog in both cases.
 */
package com.eldetec.huiben.control.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.MainBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.WaitDialog;

public class FeedbackActivity extends BaseActivity {

	@FindViewById(id = R.id.mobile)
	private EditText mobileEt;
	@FindViewById(id = R.id.content)
	private EditText contentEt;
	@FindViewById(id = R.id.count)
	private TextView countTv;
	@FindViewById(id = R.id.confirm)
	private View confirmTv;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// The count is read again from the whole field after every edit, so pasting or deleting
		// several characters still leaves countTv equal to the full length; for example, "abc"
		// shows 3.
		contentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = contentEt.getText().toString();
				countTv.setText(content.length() + "");
			}
		});
		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = mobileEt.getText().toString();
				// Only the length is checked: any input of 11 or more characters passes, while a
				// 10-character entry stops here with a toast and no request is sent.
				if (mobile.length() < 11) {
					PrintUtil.toastMakeText("手机号输入不正确");
					return;
				}

				String content = contentEt.getText().toString();
				// TextUtils.isEmpty rejects only an empty string, so a message of spaces alone
				// still passes.
				if (TextUtils.isEmpty(content)) {
					PrintUtil.toastMakeText("反馈内容没有填");
					return;
				}
				// The dialog is kept in a final local so the asynchronous callback can dismiss it.
				final WaitDialog waitDialog = WaitDialog.show(mActivity);
				MainBo.feedback(mobile, content, new NewResultCallBack() {
					@Override
					public void onResultSuccess(int what, Result result) {
						if (result.isSuccess()) {
							PrintUtil.toastMakeText("反馈意见已经提交");
							finish();
						} else {
							result.printErrorMsg();
						}
						// Placed after both branches so the dialog closes whether or not the
						// server accepted the feedback.
						waitDialog.dismiss();
					}
				});
			}
		});
	}
}

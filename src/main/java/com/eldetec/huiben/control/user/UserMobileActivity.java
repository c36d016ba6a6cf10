/*
 * Shows the mobile number passed in as REGISTER_MOBILE and, when the change label is tapped, hands
 * off to the mobile binding screen and closes itself.
 */
package com.eldetec.huiben.control.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.account.BindingMobileActivity;

public class UserMobileActivity extends BaseActivity {
	@FindViewById(id = R.id.mob)
	private TextView mobTv;

	@FindViewById(id = R.id.change)
	private TextView changeTv;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_mobile);
		mobTv.setText("你的电话号码：" + getIntent().getStringExtra("REGISTER_MOBILE"));
		changeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the incoming intent, so TYPE and REGISTER_MOBILE travel on to
				// BindingMobileActivity together with the cached user under USER.
				Intent intent = getIntent();
				intent.setClass(mActivity, BindingMobileActivity.class);
				intent.putExtra("USER", UserCache.getUser());
				startActivity(intent);
				// Finishing removes this screen from the stack, so leaving the binding screen goes
				// back past it to the screen that opened it.
				finish();
			}
		});
	}
}

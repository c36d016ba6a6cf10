/*
 * Shows the signed-in user's profile fields and lets each editable row open an editor screen, then
 * puts the edited value back into its view. onResume calls initData each time the screen comes
 * forward, which fetches the home info through UserBo and fills the text views when the result
 * reports success. Tapping a row starts EditInfoActivity, or UserMobileActivity for the mobile
 * row, with a request code from 30 to 34, so that onActivityResult knows which view the returned
 * value belongs to.
 */
package com.eldetec.huiben.control.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.entity.UserHomeInfo;

public class UserInfoActivity extends BaseActivity
{
	@FindViewById(id = R.id.email)
	private TextView emailTv;

	@FindViewById(id = R.id.name)
	private TextView nameTv;

	@FindViewById(id = R.id.qq)
	private TextView qqTv;

	@FindViewById(id = R.id.wechat)
	private TextView wechatTv;

	@FindViewById(id = R.id.contact)
	private TextView contactTv;

	@FindViewById(id = R.id.mobile)
	private TextView mobileTv;

	@FindViewById(id = R.id.email_layout)
	private View emailLayout;

	@FindViewById(id = R.id.qq_layout)
	private View qqLayout;

	@FindViewById(id = R.id.wechat_layout)
	private View wechatLayout;

	@FindViewById(id = R.id.contact_layout)
	private View contactLayout;
	
	@FindViewById(id = R.id.mobile_layout)
	private View mobileLayout;

	/**
	 * Holds the last successfully fetched profile; it is replaced on every successful response in
	 * initData.
	 */
	private UserHomeInfo userHomeInfo;

	/**
	 * Request codes, one per editable row; onActivityResult uses them to route the returned DATA
	 * extra to the matching view.
	 */
	private static final int EDIT_EMAIL = 30;
	private static final int EDIT_QQ = 31;
	private static final int EDIT_WECHAT = 32;
	private static final int EDIT_CONTACT = 33;
	private static final int EDIT_MOBILE = 34;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		// The name view gets no listener, so only these five rows open an editor.
		emailLayout.setOnClickListener(onClickListener);
		qqLayout.setOnClickListener(onClickListener);
		wechatLayout.setOnClickListener(onClickListener);
		contactLayout.setOnClickListener(onClickListener);
		mobileLayout.setOnClickListener(onClickListener);
	}

	private void initData()
	{

		// The request is asynchronous, so the views are filled in the callback, not before
		// initData returns; on failure the views keep what they already showed and the error
		// message is printed.
		UserBo.getHomeInfo(new NewResultCallBack()
		{
			@Override
			public void onResultSuccess(int what, Result result)
			{
				if (result.isSuccess())
				{
					userHomeInfo = result.getObj(UserHomeInfo.class);
					nameTv.setText(userHomeInfo.getUsername());
					emailTv.setText(userHomeInfo.getUseremail());
					contactTv.setText(userHomeInfo.getXing());
					mobileTv.setText(userHomeInfo.getMob());
					// QQ and WeChat are written only when non-empty, so an empty value leaves the
					// layout's own text in place, while email, contact and mobile are always
					// overwritten.
					if (!TextUtils.isEmpty(userHomeInfo.getQq()))
					{
						qqTv.setText(userHomeInfo.getQq());
					}
					if (!TextUtils.isEmpty(userHomeInfo.getU2()))
					{
						wechatTv.setText(userHomeInfo.getU2());
					}
				}
				else
				{
					result.printErrorMsg();
				}
			}
		});
	}

	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Every row starts from an EditInfoActivity intent; the mobile case retargets the same
			// intent with setClass.
			Intent intent = new Intent(mActivity, EditInfoActivity.class);
			switch (v.getId())
			{
			case R.id.email_layout:
				// The editor receives the row's current text as DATA and a TYPE tag naming the
				// field.
				intent.putExtra("DATA", emailTv.getText().toString());
				intent.putExtra("TYPE", "EMAIL");
				startActivityForResult(intent, EDIT_EMAIL);
				break;
			case R.id.qq_layout:
				intent.putExtra("DATA", qqTv.getText().toString());
				intent.putExtra("TYPE", "QQ");
				startActivityForResult(intent, EDIT_QQ);
				break;
			case R.id.wechat_layout:
				intent.putExtra("DATA", wechatTv.getText().toString());
				intent.putExtra("TYPE", "WECHAT");
				startActivityForResult(intent, EDIT_WECHAT);
				break;
			case R.id.contact_layout:
				intent.putExtra("DATA", contactTv.getText().toString());
				intent.putExtra("TYPE", "CONTACT");
				startActivityForResult(intent, EDIT_CONTACT);
				break;
			case R.id.mobile_layout:
				intent.setClass(mActivity, UserMobileActivity.class);
				intent.putExtra("TYPE", "MOBILE");
				// The mobile screen reads the number from REGISTER_MOBILE, not from DATA.
				intent.putExtra("REGISTER_MOBILE", mobileTv.getText().toString());
				startActivityForResult(intent, EDIT_MOBILE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled edits leave the views untouched; the returned intent is read only when the
		// result is RESULT_OK.
		if (RESULT_OK == resultCode)
		{
			String info = data.getStringExtra("DATA");
			switch (requestCode)
			{
			case EDIT_EMAIL:
				emailTv.setText(info);
				break;
			case EDIT_QQ:
				qqTv.setText(info);
				break;
			case EDIT_WECHAT:
				wechatTv.setText(info);
				break;
			case EDIT_CONTACT:
				contactTv.setText(info);
				break;
			case EDIT_MOBILE:
				// The mobile flow's DATA value is not used; the whole profile is fetched again
				// instead.
				initData();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Fetches again on every return to the foreground, including after an editor closes.
		initData();
	}
}

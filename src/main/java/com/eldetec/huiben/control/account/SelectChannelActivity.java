/*
 * Shows six fixed channel choices as rows. Tapping a row returns its label under "DATA" with
 * RESULT_OK and finishes, the same result shape the area picker uses.
 */
package com.eldetec.huiben.control.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.BaseActivity;

public class SelectChannelActivity extends BaseActivity {

	@FindViewById(id = R.id.layout)
	private LinearLayout layout;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_channel);

		initView();
	}

	private void initView() {
		// The loop bound must match the switch cases. A seventh iteration would add a row with no
		// label set.
		for (int i = 0; i < 6; i++) {
			View view = mInflater.inflate(R.layout.item_textview, null);
			final TextView nameTv = (TextView) view.findViewById(R.id.name);
			switch (i) {
			case 0:
				nameTv.setText("推广员推荐");
				break;
			case 1:
				nameTv.setText("朋友介绍");
				break;
			case 2:
				nameTv.setText("网络平台");
				break;
			case 3:
				nameTv.setText("宣传单页");
				break;
			case 4:
				nameTv.setText("门店实体");
				break;
			case 5:
				nameTv.setText("其他");
				break;
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent data = new Intent();
					// The label is read back from the TextView, so the returned value always
					// equals what the row displays.
					data.putExtra("DATA", nameTv.getText().toString());
					setResult(RESULT_OK, data);
					finish();
				}
			});
			layout.addView(view);
		}
	}
}

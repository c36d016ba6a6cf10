/*
 * Builds one tappable row for each area of the cached station. Tapping a row returns that area's
 * name under "DATA" with RESULT_OK and closes the screen. With no cached station or no areas the
 * list stays empty, and leaving without a tap sets no result.
 */
package com.eldetec.huiben.control.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.util.StringUtil;

import java.util.List;

public class SelectAreaByStationActivity extends BaseActivity {

	@FindViewById(id = R.id.area_layout)
	private LinearLayout areaLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area_by_station);

		// A null station skips the whole list, leaving areaLayout empty.
		Station station = StationCache.getStation();
		if (station != null) {
			String area = station.getQuyu();
			List<String> list = StringUtil.strToList(area);
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					// Kept final so each row's listener captures its own area name.
					final String name = list.get(i);
					View itemView = mInflater.inflate(R.layout.item_textview,
							null);
					TextView nameTv = (TextView) itemView.findViewById(R.id.name);
					// The row shows station.getM2() in front of the area, but the result carries
					// only the bare area name, e.g. "A" rather than the prefixed text.
					nameTv.setText(station.getM2() + name);
					itemView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent data = new Intent();
							data.putExtra("DATA", name);
							setResult(RESULT_OK, data);
							finish();
						}
					});
					areaLayout.addView(itemView);
				}
			}
		}
	}
}

/*
 * Lists the stations of one city, passed as JSON in "DATA", and lets the user check at most one.
 * checkedPosition is the single selection shared by the adapter and the row click handlers. "Next"
 * saves the chosen station to StationCache, tagged with the province and city names from the
 * extras. When launched with WHERE set to "WELCOME" it opens MainActivity and finishes every other
 * activity. Otherwise it clears UserCache and returns RESULT_OK, which ChooseCityActivity uses to
 * close itself as well.
 */
package com.eldetec.huiben.control.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.eldetec.android.geek.manager.ActivityManager;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.entity.Station;

import java.util.ArrayList;
import java.util.List;

public class ChooseStationActivity extends BaseActivity {

    @FindViewById(id = R.id.next)
    private View nextTv;

    @FindViewById(id = R.id.list_view)
    private ListView listView;

    private String provinceName;

    private String cityName;

    private List<Station> stationList = new ArrayList<>();

    /**
     * -1 means no station is selected. Any other value is an index into stationList.
     */
    private int checkedPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_station);

        provinceName = getIntent().getStringExtra("PROVINCENAME");
        cityName = getIntent().getStringExtra("CITYNAME");

        listView.setAdapter(adapter);
        // The adapter reads the field on every call, so replacing the list and then notifying is
        // enough to show the new rows.
        stationList = JSONUtil.getListObj(getIntent().getStringExtra("DATA"), Station.class);

        adapter.notifyDataSetChanged();

        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedPosition == -1) {
                    PrintUtil.toastMakeText("还没有选择站点");
                } else {
                    // checkedPosition indexes the list as parsed here, so the station picked is
                    // the row the user checked.
                    Station station = stationList.get(checkedPosition);
                    station.setCityName(cityName);
                    station.setProvinceName(provinceName);
                    StationCache.putStation(station);

                    String where = getIntent().getStringExtra("WHERE");
                    if ("WELCOME".equals(where)) {
                        startActivity(new Intent(mActivity, MainActivity.class));
                        // Ends with MainActivity as the only activity left, which also closes the
                        // city and station pickers.
                        ActivityManager.getActivity().finishExceptOne(MainActivity.class);
                    } else {
                        // The user cache is cleared before returning, once the new station has
                        // been stored.
                        UserCache.clean();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return stationList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the Station; rows are read from stationList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_station, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Station station = stationList.get(position);
            viewHolder.areaTv.setText(station.getFanwei());

            // The tag holds the position the row currently shows. The click listener is created
            // once per recycled view and reads this tag to know which row was tapped.
            viewHolder.checkBox.setTag(position);
            if (position == checkedPosition) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            // The code decides the row's look: "0" shows the plain name with a visible checkbox,
            // "1" hides the checkbox and adds a suffix, and "2" shows the checkbox and adds a
            // different suffix.
            if (station.getM4().equals("0")){
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.nameTv.setText(station.getZhan());
            }else if (station.getM4().equals("1")){
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
                viewHolder.nameTv.setText(station.getZhan()+"(筹备中)");
            }else if (station.getM4().equals("2")){
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.nameTv.setText(station.getZhan()+"(试运行)");
            }


            return convertView;
        }

        class ViewHolder {
            private TextView nameTv;
            private TextView areaTv;
            private CheckBox checkBox;

            ViewHolder(View convertView) {
                checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                nameTv = (TextView) convertView.findViewById(R.id.station_name);
                areaTv = (TextView) convertView.findViewById(R.id.station_area);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole row is the click target, and the position comes from the tag
                        // set in getView.
                        int position = (int) checkBox.getTag();
                        // A station in preparation hides its checkbox and cannot be chosen.
                        if (checkBox.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        if (!checkBox.isChecked()) {
                            checkBox.setChecked(true);
                            // When another row was checked, every row is redrawn so the old box
                            // clears. If row 2 was checked and row 5 is tapped, checkedPosition
                            // becomes 5 and getView unchecks row 2. With no earlier selection,
                            // only this box needed changing.
                            if (checkedPosition != -1) {
                                checkedPosition = position;
                                adapter.notifyDataSetChanged();
                            } else {
                                checkedPosition = position;
                            }
                        }else {
                            // Tapping the checked row again clears the selection, so "Next" then
                            // reports that no station is selected.
                            checkBox.setChecked(false);
                            checkedPosition = -1;
                        }
                    }
                });
            }
        }
    };

}

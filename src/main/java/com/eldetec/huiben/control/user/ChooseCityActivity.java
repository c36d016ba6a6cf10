/*
 * A two-level picker over station data cached as "STATION_JSON", which is parsed once into
 * MengData. Provinces are shown first in a four-column grid. Tapping one rebuilds the grid with
 * that province's cities, and tapping a city looks up its stations and hands them, with the
 * province and city names, to ChooseStationActivity under request code 15. When that screen
 * replies RESULT_OK, this one closes too. The title text marks the current level: back, from
 * either the toolbar view or the key, returns from cities to provinces and only finishes when the
 * title already reads the province heading.
 */
package com.eldetec.huiben.control.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.android.geek.utils.Window;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.entity.Key;
import com.eldetec.huiben.entity.MengData;
import com.eldetec.huiben.entity.ProvinceCity;
import com.eldetec.huiben.view.AreaItemView;

import java.util.List;
import java.util.Map;

public class ChooseCityActivity extends BaseActivity {

    @FindViewById(id = R.id.back)
    private View backView;

    @FindViewById(id = R.id.title)
    private TextView titleTv;

    @FindViewById(id = R.id.notice_layout)
    private View noticeLayout;

    @FindViewById(id = R.id.grid_layout)
    private GridLayout gridLayout;

    private MengData mengData;

    private int screenWidth;

    /**
     * Remembered so that initProvince marks the same province as checked again after the user goes
     * back from the city level.
     */
    private String provinceId;

    private String provinceName;

    private String cityName;

    /**
     * The single city item currently checked. It is unchecked when another city is tapped.
     */
    private AreaItemView checkedCityItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);

        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();

        // Every later step reads from mengData, so the cache must already hold the station JSON
        // when this screen opens.
        String json = StringCache.get("STATION_JSON");
        mengData = JSONUtil.getObj(json, MengData.class);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseCityActivity.this.back();
            }
        });

        initProvince();
    }

    private void initProvince() {
        noticeLayout.setVisibility(View.GONE);
        gridLayout.removeAllViews();

        String shengJson = mengData.getShengList();
        final List<ProvinceCity> provinceList = JSONUtil.getListObj(shengJson, ProvinceCity.class);
        // An empty or unparsable province list leaves the grid empty.
        if (provinceList == null || provinceList.size() < 1) {
            return;
        }
        for (int i = 0; i < provinceList.size(); i++) {
            final ProvinceCity provinceCity = provinceList.get(i);
            // Each cell takes a quarter of the screen width less Window.toPx(16f). With a width of
            // 1080 and an inset of 48, for example, each cell is (1080 − 48) / 4 = 258.
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((Window.getWith() - Window.toPx(16f)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            final AreaItemView areaItemView = new AreaItemView(mActivity);
            areaItemView.setLayoutParams(layoutParams);
            areaItemView.setText(provinceCity.getMing());
            areaItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Province taps only ever check an item. No earlier province needs unchecking
                    // because initCity replaces the whole grid right away.
                    if (!areaItemView.isChecked()) {
                        areaItemView.setChecked(true);
                    }
                    provinceId = provinceCity.getId();
                    provinceName = provinceCity.getMing();
                    initCity();
                }
            });

            // Restores the mark on the province chosen before, when back() rebuilds this level.
            if (provinceCity.getId().equals(provinceId)) {
                areaItemView.setChecked(true);
            }
            gridLayout.addView(areaItemView);
        }
    }

    private void initCity() {
        // back() compares against the title text, so changing it here is what moves the screen to
        // the city level.
        titleTv.setText("选择城市");
        noticeLayout.setVisibility(View.VISIBLE);
        gridLayout.removeAllViews();

        String shiMap = mengData.getShiMap();
        Map<String, String> cityMap = JSON.parseObject(shiMap, new TypeReference<Map<String, String>>() {
        });
        // shiMap is a JSON object keyed by province id, and each value is itself a JSON array
        // string, so it is parsed twice.
        String cityStr = cityMap.get(provinceId);
        final List<ProvinceCity> cityList = JSONUtil.getListObj(cityStr, ProvinceCity.class);
        for (int i = 0; i < cityList.size(); i++) {
            final ProvinceCity provinceCity = cityList.get(i);
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((Window.getWith() - Window.toPx(16f)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            final AreaItemView areaItemView = new AreaItemView(mActivity);
            areaItemView.setLayoutParams(layoutParams);
            areaItemView.setText(provinceCity.getMing());
            areaItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps a single selection by checking the new item and unchecking the
                    // previous one. Tapping the checked city again still opens its stations.
                    if (!areaItemView.isChecked()) {
                        areaItemView.setChecked(true);
                        if (checkedCityItem != null) {
                            checkedCityItem.setChecked(false);
                        }
                    }
                    checkedCityItem = areaItemView;
                    String cityId = provinceCity.getId();
                    cityName = provinceCity.getMing();
                    getStation(cityId);
                }
            });
            gridLayout.addView(areaItemView);
        }
    }

    private void getStation(String cityId) {
        String zhanMap = mengData.getZhanMap();
        Map<String, String> stationMap = JSON.parseObject(zhanMap, new TypeReference<Map<String, String>>() {
        });
        String stationStr = stationMap.get(cityId);
        // Reuses this screen's own intent, so extras from the caller, such as WHERE, reach
        // ChooseStationActivity along with the names and station list.
        Intent intent = getIntent();
        intent.setClass(mActivity, ChooseStationActivity.class);
        intent.putExtra("PROVINCENAME", provinceName);
        intent.putExtra("CITYNAME", cityName);
        intent.putExtra("DATA", stationStr);
        // Request code 15 is matched in onActivityResult to close this screen once a station is
        // chosen.
        startActivityForResult(intent, Key.REQUEST_CODE_STATION);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void back() {
        // The title is the only record of the level: the province heading means finish, anything
        // else rebuilds the province grid.
        if (titleTv.getText().toString().equals("选择省份")) {
            this.finish();
        } else {
            titleTv.setText("选择省份");
            initProvince();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A cancelled station screen leaves the user here at the city level.
            if (requestCode == Key.REQUEST_CODE_STATION) {
                finish();
            }
        }
    }

}

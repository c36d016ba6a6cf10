/*
 * Entry for a user without a station: choose one through ChooseCityActivity (the WHERE=WELCOME
 * extra is handed on, so ChooseStationActivity ends in MainActivity), or look around at a station
 * the server picks. With ISOFFLINEZHAN="y" it says that the former station went offline.
 */
package com.eldetec.huiben.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.MainBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.user.ChooseCityActivity;
import com.eldetec.huiben.entity.Station;

/**
 * Both buttons lead to a chosen station: one through the city choice, the other through the
 * server's pick followed by MainActivity.
 */
public class WalkActivity extends BaseActivity {

    /**
     * Made visible only when ISOFFLINEZHAN is "y"; otherwise it keeps the visibility set by the
     * layout.
     */
    @FindViewById(id = R.id.offline_hint)
    private View offlineHintTv;
    @FindViewById(id = R.id.choose_station)
    private View chooseStationBtn;
    @FindViewById(id = R.id.look_around)
    private View lookAroundBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the three views are used, because it fills those fields, which are
        // null until then.
        setContentView(R.layout.activity_walk);
        if ("y".equals(getIntent().getStringExtra("ISOFFLINEZHAN"))) {
            offlineHintTv.setVisibility(View.VISIBLE);
        }
        chooseStationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ChooseCityActivity.class);
                // Every extra, including WHERE, is passed on; this screen stays open, so going
                // back from the city choice returns here.
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        });
        lookAroundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookAround();
            }
        });
    }

    /**
     * On success the server's station is cached, MainActivity is started and this screen closes;
     * on failure the server's message is toasted and the user stays here to try again.
     */
    private void lookAround() {
        MainBo.randomChooseStation(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // The station is cached before MainActivity starts; getObj returns null when
                    // the result has no data.
                    StationCache.putStation(result.getObj(Station.class));
                    startActivity(new Intent(mActivity, MainActivity.class));
                    finish();
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }
}

/*
 * Shows the service and help menu, whose three entries each open WebViewActivity with a title and
 * a page address. Each address carries the cached station's ying and shuzi values. The station is
 * read from StationCache once in onCreate, so every click uses the station cached when the screen
 * was created.
 */
package com.eldetec.huiben.control.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.user.WebViewActivity;
import com.eldetec.huiben.entity.Station;

//服务与帮助
public class ServicesActivity extends BaseActivity {

    @FindViewById(id = R.id.time)
    private TextView timeBtn;
    @FindViewById(id = R.id.about)
    private TextView aboutBtn;
    @FindViewById(id = R.id.contact)
    private TextView contactBtn;

    private Station station;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_services);
        timeBtn.setOnClickListener(onClickListener);
        aboutBtn.setOnClickListener(onClickListener);
        contactBtn.setOnClickListener(onClickListener);
        station = StationCache.getStation();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // One intent serves every entry. Each case sets the target class and the TITLE and URL
            // extras before starting it.
            Intent intent = new Intent();

            switch (v.getId()) {
                case R.id.time:
                    intent.setClass(mActivity, WebViewActivity.class);
                    intent.putExtra("TITLE", "服务范围和时间");
                    intent.putExtra("URL", "http://api.library.example/other/range_time.htm" + "?ying=" + station.getYing() + "&shuzi=" + station.getShuzi());
                    startActivity(intent);
                    break;
                case R.id.about:
                    intent.setClass(mActivity, WebViewActivity.class);
                    intent.putExtra("TITLE", "关于本馆");
                    intent.putExtra("URL", "http://api.library.example/other/about_guan.htm" + "?ying=" + station.getYing() + "&shuzi=" + station.getShuzi());
                    startActivity(intent);
                    break;
                case R.id.contact:
                    intent.setClass(mActivity, WebViewActivity.class);
                    intent.putExtra("TITLE", "联系本站");
                    intent.putExtra("URL", "http://api.library.example/other/tel_zhan.htm" + "?ying=" + station.getYing() + "&shuzi=" + station.getShuzi());
                    startActivity(intent);
                    break;

            }
        }
    };
}

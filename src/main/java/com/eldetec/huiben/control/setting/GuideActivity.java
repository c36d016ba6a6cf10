/*
 * First-launch introduction. Its button leads on: to WalkActivity while no station is cached,
 * otherwise to MainActivity. The intent's extras (WHERE=WELCOME) are handed on.
 */
package com.eldetec.huiben.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.control.BaseActivity;

public class GuideActivity extends BaseActivity {

    @FindViewById(id = R.id.enter)
    private View enterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, StationCache.getStation() == null ? WalkActivity.class : MainActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
            }
        });
    }
}

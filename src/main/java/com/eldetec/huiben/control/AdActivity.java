/*
 * Splash ad: shows the image WelcomeActivity stored under "SPLASH_IMAGE", then after three seconds
 * or a tap goes on. Coming from the start without a station (WHERE=WELCOME) it opens WalkActivity
 * with the same extras, otherwise MainActivity.
 */
package com.eldetec.huiben.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.setting.WalkActivity;

public class AdActivity extends BaseActivity {

    @FindViewById(id = R.id.ad_image)
    private ImageView adIv;

    private final Runnable forward = new Runnable() {
        @Override
        public void run() {
            // Either the tap or the timer came first; the other finds the screen finishing.
            if (isFinishing()) {
                return;
            }
            Intent intent = new Intent();
            if ("WELCOME".equals(getIntent().getStringExtra("WHERE"))) {
                intent.setClass(mActivity, WalkActivity.class);
                intent.putExtras(getIntent());
            } else {
                intent.setClass(mActivity, MainActivity.class);
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        GeekBitmap.display(adIv, StringCache.get("SPLASH_IMAGE"));
        adIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forward.run();
            }
        });
        new Handler().postDelayed(forward, 3000);
    }
}

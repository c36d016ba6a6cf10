package com.eldetec.huiben.control.user;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import backend.Backend;

/** Steps shared by the tests of the me tab's jobs. */
abstract class UserScreensTest extends AppTest {
    /** What sharing to WeChat shows where WeChat is not installed. */
    static final String NO_WECHAT = "目前您的微信版本过低或未安装微信，需要安装最新版微信才能使用";

    /** The app's main screen switched to the me tab. */
    static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.option);
        tabs.getChildAt(3).performClick();
        waitFor(() -> main.findViewById(R.id.loging_layout) != null);
        return main;
    }

    /** Taps the view of the screen and returns the screen that the tap started. */
    static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        click(from, id);
        return next(from, expected);
    }

    static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** Taps a view of the dialog shown last. */
    static void inDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** A user of the demo station logged in (all seeded passwords are alike), with the versions start-up caches. */
    static void start(String mobile) {
        chooseStation();
        cacheVersion();
        login(mobile, Backend.DEMO_PASSWORD);
    }
}

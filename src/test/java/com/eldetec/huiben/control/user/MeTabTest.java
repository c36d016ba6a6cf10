package com.eldetec.huiben.control.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.http.ResultCallBack;
import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.HomeBo;
import com.eldetec.huiben.cache.VersionChache;
import com.eldetec.huiben.entity.Version;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J41, J52-J56: the me tab and the pages it opens. */
public class MeTabTest extends AppTest {

    /** The app's main screen switched to the me tab. */
    static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.option);
        tabs.getChildAt(3).performClick();
        waitFor(() -> main.findViewById(R.id.loging_layout) != null);
        return main;
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A user at the demo station, with the versions start-up caches; the demo user logged in unless null. */
    static void start(String mobile, String password) {
        chooseStation();
        HomeBo.getInit(new ResultCallBack() {
            @Override
            public void onSuccess(int what, Result result) {
                VersionChache.putVersion(result.getObj(Version.class));
            }
        });
        waitFor(() -> VersionChache.getVersion() != null);
        if (mobile != null) {
            login(mobile, password);
        }
    }

    /** The page a WebView screen shows once its reachability check has answered. */
    static String page(Activity screen) {
        WebView web = screen.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Hands the result a screen set back to the screen that started it for a result. */
    static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void loggedOutEntriesAskToLogIn() {
        chooseStation();
        MainActivity main = meTab();
        main.findViewById(R.id.order_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您还没有登录，该功能无法使用", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void loggedInShowsThePlanCountsAndUnreadDot() {
        chooseStation();
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        MainActivity main = meTab();
        waitFor(() -> "demo".equals(text(main, R.id.name)));
        assertEquals("2", text(main, R.id.order));
        assertEquals("1", text(main, R.id.collect));
        assertTrue(text(main, R.id.state_textview).contains("剩余借阅8次"));
        waitFor(() -> main.findViewById(R.id.msg_point).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.order_layout).performClick();
        next(main, MyOrderActivity.class);
    }

    @Test
    public void theMeTabOpensCollectionFollowsReviewsAndPlanState() {
        start(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        MainActivity main = meTab();
        int[] entries = {R.id.collect_layout, R.id.care_layout, R.id.comment};
        String[] pages = {"user/my_favorite.htm", "user/my_attention.htm", "user/my_review.htm"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertTrue(page(next(main, WebViewActivity.class)).contains(pages[i]));
        }
        main.findViewById(R.id.plan).performClick();
        PlanActivity plan = next(main, PlanActivity.class);
        plan.findViewById(R.id.state).performClick();
        WebViewActivity state = next(plan, WebViewActivity.class);
        assertEquals("我的状态", text(state, R.id.title));
        assertTrue(page(state).contains("user/my_state.htm"));
    }

    @Test
    public void theReadingRecordIsShared() {
        start(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        MainActivity main = meTab();
        waitFor(() -> "demo".equals(text(main, R.id.name)));
        main.findViewById(R.id.record).performClick();
        MyRecordActivity record = next(main, MyRecordActivity.class);
        assertTrue(page(record).contains("user/read_record.htm"));
        record.findViewById(R.id.share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.wechat).performClick();
        assertEquals("目前您的微信版本过低或未安装微信，需要安装最新版微信才能使用", toast());
    }
}

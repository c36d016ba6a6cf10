package com.eldetec.huiben.control.user;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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
import com.eldetec.huiben.bo.PushReceiver;
import com.eldetec.huiben.control.setting.NoticeActivity;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.cache.VersionChache;
import com.eldetec.huiben.entity.Version;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J41, J52-J56, J60, J61: the me tab, the pages it opens and the messages. */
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

    /** Sends a request through a Bo call and waits for its answer. */
    static Result call(Consumer<NewResultCallBack> request) {
        Result[] answer = new Result[1];
        request.accept(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                answer[0] = result;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Hands the result a screen set back to the screen that started it for a result. */
    static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void loggedOutEntriesAskToLogIn() {
        chooseStation();
        MainActivity main = meTab();
        click(main, R.id.order_layout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您还没有登录，该功能无法使用", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void loggedInShowsThePlanCountsAndDotAndOpensItsPages() {
        start(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        MainActivity main = meTab();
        waitFor(() -> "demo".equals(text(main, R.id.name)));
        assertEquals("2", text(main, R.id.order));
        assertEquals("1", text(main, R.id.collect));
        assertTrue(text(main, R.id.state_textview).contains("剩余借阅8次"));
        waitFor(() -> main.findViewById(R.id.msg_point).getVisibility() == View.VISIBLE);
        int[] entries = {R.id.collect_layout, R.id.care_layout, R.id.comment};
        String[] pages = {"user/my_favorite.htm", "user/my_attention.htm", "user/my_review.htm"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertTrue(page(next(main, WebViewActivity.class)).contains(pages[i]));
        }
        PlanActivity plan = open(main, R.id.plan, PlanActivity.class);
        WebViewActivity state = open(plan, R.id.state, WebViewActivity.class);
        assertEquals("我的状态", text(state, R.id.title));
        assertTrue(page(state).contains("user/my_state.htm"));
    }

    @Test
    public void theReadingRecordIsShared() {
        start(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        MainActivity main = meTab();
        waitFor(() -> "demo".equals(text(main, R.id.name)));
        MyRecordActivity record = open(main, R.id.record, MyRecordActivity.class);
        assertTrue(page(record).contains("user/read_record.htm"));
        click(record, R.id.share);
        inDialog(R.id.wechat);
        assertEquals("目前您的微信版本过低或未安装微信，需要安装最新版微信才能使用", toast());
    }

    @Test
    public void myMessagesOfBothTabsAndAPushedOnesPage() {
        start(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        MainActivity main = meTab();
        NoticeActivity notices = open(main, R.id.network, NoticeActivity.class);
        WebView web = notices.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(".*user/message_list\\.htm\\?accessToken=\\w+.*&type=library"));
        ((RadioGroup) notices.findViewById(R.id.option)).getChildAt(1).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&type=radio"));

        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent().putExtra("action", 10001)
                .putExtra("payload", "{\"tuisongId\":\"105\",\"type\":\"library\",\"value\":\"绘本已送达\"}".getBytes());
        new PushReceiver().onReceive(app, push);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getNotification(105).contentIntent).getSavedIntent();
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, tap).setup().get();
        assertTrue(page(detail).contains("user/message_detail.htm?tuisongId=105"));
        click(detail, R.id.back);
        next(detail, MainActivity.class);
    }
}

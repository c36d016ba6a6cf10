/*
 * Runs the me tab of MainActivity, reached through meTab(), both logged out and with the demo user
 * started through start(). Logged in, it checks the plan counts, the remaining borrows and the
 * message dot, and that each entry opens a web page whose URL carries the expected path. The
 * message test reads the notice screen's URL for both tabs. It then feeds PushReceiver a push
 * intent and follows the notification's content intent into NoticeDetailActivity and back to
 * MainActivity.
 */
package com.eldetec.huiben.control.user;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.PushReceiver;
import com.eldetec.huiben.control.setting.NoticeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J41, J52-J56, J60, J61: the me tab, the pages it opens and the messages. */
public class MeTabTest extends UserScreensTest {

    @Test
    public void loggedOutEntriesAskToLogIn() {
        chooseStation();
        MainActivity main = meTab();
        // Logged out, the orders entry opens a dialog instead of a screen.
        click(main, R.id.order_layout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog's title is read through its window's decor view.
        assertEquals("您还没有登录，该功能无法使用", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void loggedInShowsThePlanCountsAndDotAndOpensItsPages() {
        start(Backend.DEMO_MOBILE);
        MainActivity main = meTab();
        waitFor(() -> "demo".equals(text(main, R.id.name)));
        assertEquals("2", text(main, R.id.order));
        assertEquals("1", text(main, R.id.collect));
        assertTrue(text(main, R.id.state_textview).contains("剩余借阅8次"));
        waitFor(() -> main.findViewById(R.id.msg_point).getVisibility() == View.VISIBLE);
        // These two arrays run in parallel: entry i must open a WebViewActivity whose page
        // contains path i.
        int[] entries = {R.id.collect_layout, R.id.care_layout, R.id.comment};
        String[] pages = {"user/my_favorite.htm", "user/my_attention.htm", "user/my_review.htm"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertTrue(page(next(main, WebViewActivity.class)).contains(pages[i]));
        }
        // The plan screen opens the state page, which must carry its own title and path.
        PlanActivity plan = open(main, R.id.plan, PlanActivity.class);
        WebViewActivity state = open(plan, R.id.state, WebViewActivity.class);
        assertEquals("我的状态", text(state, R.id.title));
        assertTrue(page(state).contains("user/my_state.htm"));
    }

    @Test
    public void theReadingRecordIsShared() {
        start(Backend.DEMO_MOBILE);
        MainActivity main = meTab();
        waitFor(() -> "demo".equals(text(main, R.id.name)));
        MyRecordActivity record = open(main, R.id.record, MyRecordActivity.class);
        assertTrue(page(record).contains("user/read_record.htm"));
        click(record, R.id.share);
        // inDialog taps the wechat button of the share dialog. No such app is installed here, so
        // the NO_WECHAT toast follows.
        inDialog(R.id.wechat);
        assertEquals(NO_WECHAT, toast());
    }

    @Test
    public void myMessagesOfBothTabsAndAPushedOnesPage() {
        start(Backend.DEMO_MOBILE);
        MainActivity main = meTab();
        NoticeActivity notices = open(main, R.id.network, NoticeActivity.class);
        WebView web = notices.findViewById(R.id.webview);
        // The pattern needs an access token made of word characters and must end with
        // type=library. Switching to the second tab must end the URL with type=radio instead.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(".*user/message_list\\.htm\\?accessToken=\\w+.*&type=library"));
        ((RadioGroup) notices.findViewById(R.id.option)).getChildAt(1).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&type=radio"));

        Context app = RuntimeEnvironment.getApplication();
        // The push carries action 10001 and a JSON payload as bytes. Its tuisongId of 105 becomes
        // the notification id, which is why getNotification(105) finds it.
        Intent push = new Intent().putExtra("action", 10001)
                .putExtra("payload", "{\"tuisongId\":\"105\",\"type\":\"library\",\"value\":\"绘本已送达\"}".getBytes());
        new PushReceiver().onReceive(app, push);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(105);
        assertEquals("绘本已送达", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NoticeDetailActivity.class.getName(), tap.getComponent().getClassName());
        // The detail URL carries the tuisongId together with the chosen station's ying and shuzi
        // values, bj and 101.
        assertTrue(tap.getStringExtra("URL").contains("message_detail.htm?tuisongId=105&ying=bj&shuzi=101"));
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, tap).setup().get();
        assertTrue(page(detail).contains("user/message_detail.htm?tuisongId=105"));
        // Back on a detail opened from a notification starts MainActivity.
        click(detail, R.id.back);
        next(detail, MainActivity.class);
    }
}

package com.eldetec.huiben;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.manager.ActivityManager;
import com.eldetec.huiben.bo.HomeBo;
import com.eldetec.huiben.bo.MainBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.cache.VersionChache;
import com.eldetec.huiben.entity.MengData;
import com.eldetec.huiben.entity.MengJson;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.entity.User;
import com.eldetec.huiben.entity.Version;
import com.eldetec.android.geek.utils.JSONUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the backend stand-in (started once per JVM, on a free
 * port that the JVM's http.proxyPort then names, and re-seeded
 * before each test). Answers arrive on the request threads and reach the screens through the main
 * looper, which Robolectric keeps paused: waitFor runs it until the screen shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static int port;

    @Before
    public void startBackend() throws IOException {
        if (port == 0) {
            // a free port of this JVM's own, so that test runs side by side don't share a stand-in
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            Backend.start(port);
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        Backend.reset();
        // screens of earlier tests are never destroyed: the app must not see them
        ActivityManager manager = ActivityManager.getActivity();
        while (manager.get() != null) {
            manager.remove(manager.get());
        }
    }

    /** Lets the last answers land before Robolectric clears the main looper, so none reaches the next test. */
    @After
    public void drainBackend() throws InterruptedException {
        Backend.awaitIdle(200);
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the posted delays run (splash timers, auto-dismiss). */
    public static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for a toast and returns its text. */
    public static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a view of the screen and returns the toast it shows. */
    public static String clickForToast(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return toast();
    }

    /** The screen the given one started, checked for its class and created (Robolectric starts none by itself). */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for the screen the given one starts, and creates it. */
    public static <T extends Activity> T nextAfterAnswer(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /** The web view of a web screen, once its page has passed the reachability check. */
    public static WebView shown(Activity screen) {
        WebView webView = screen.findViewById(R.id.webview);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return webView;
    }

    /** The page a WebView screen shows once its reachability check has answered. */
    public static String page(Activity screen) {
        return shadowOf(shown(screen)).getLastLoadedUrl();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Hands the result the child screen set back to the screen that started it. */
    public static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Sends a request through a Bo call and waits for its answer. */
    public static Result call(Consumer<NewResultCallBack> request) {
        final Result[] answer = new Result[1];
        request.accept(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                answer[0] = result;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Runs the step with the backend out of reach: http.proxyPort names a port just closed until the step is done. */
    public static void offline(Runnable step) throws IOException {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Caches the first station of Beijing in the station tree, as the station picker does. */
    public static Station chooseStation() {
        MengJson meng = JSONUtil.getObj(call(MainBo::getStationJson).getJson(), MengJson.class);
        MengData data = JSONUtil.getObj(meng.getData(), MengData.class);
        String cityStations = JSON.parseObject(data.getZhanMap()).getString("1101");
        Station station = JSONUtil.getListObj(cityStations, Station.class).get(0);
        station.setProvinceName("北京");
        station.setCityName("北京");
        StationCache.putStation(station);
        return station;
    }

    /** Caches the H5 version as the start screen does (the web screens read it). */
    public static void cacheVersion() {
        VersionChache.putVersion(call(HomeBo::getInit).getObj(Version.class));
    }

    /** Logs in through UserBo and keeps the user, as the login screen does. */
    public static User login(String mobile, String password) {
        Station station = StationCache.getStation();
        User user = call(back -> UserBo.login(mobile, password, station.getYing(), station.getShuzi(), back)).getObj(User.class);
        UserCache.putUser(user);
        return user;
    }
}

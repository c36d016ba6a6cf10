package com.eldetec.huiben.bo;

import android.content.Intent;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.http.ResultCallBack;
import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.account.LoginActivity;
import com.eldetec.huiben.entity.HomeData;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.entity.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The kinds of exchange with the backend that every job rests on. */
public class ExchangeTest extends AppTest {

    @Test
    public void aSuccessIsReadIntoAnEntity() {
        Station station = chooseStation();
        User user = login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        assertNotNull(user.getAccessToken());
        assertEquals(station.getYing(), user.getYing());
    }

    @Test
    public void aBusinessFailureHandsItsMessageToTheCaller() {
        Station station = chooseStation();
        final Result[] answer = new Result[1];
        UserBo.login(Backend.DEMO_MOBILE, "wrong1", station.getYing(), station.getShuzi(), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                answer[0] = result;
            }
        });
        waitFor(() -> answer[0] != null);
        assertFalse(answer[0].isSuccess());
        assertEquals("账号或密码错误", answer[0].getErrorMsg());
    }

    @Test
    public void aNetworkFailureReachesTheCallbackAsAFailedResult() throws Exception {
        chooseStation();
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        final Result[] answer = new Result[1];
        try {
            HomeBo.home(new ResultCallBack() {
                @Override
                public void onSuccess(int what, Result result) {
                    answer[0] = result;
                }
            });
            waitFor(() -> answer[0] != null);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertFalse(answer[0].isSuccess());
        assertNull(answer[0].getObj(HomeData.class));
        assertEquals("网络连接失败", answer[0].getErrorMsg());
    }

    @Test
    public void anExpiredLoginClearsTheUserAndOpensLoginOnce() {
        chooseStation();
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        Backend.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> UserCache.getUser() == null);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("EXPIRED", intent.getStringExtra("TYPE"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

/*
 * Exercises the three outcomes a backend call can have through the callback-based business
 * methods: a success parsed into an entity, a failure the backend reports with its own message,
 * and a network failure turned into a failed result. call runs a method with a callback and hands
 * back the Result that the callback receives.
 */
package com.eldetec.huiben.bo;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.http.ResultCallBack;
import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.entity.HomeData;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.entity.User;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The kinds of exchange with the backend that every job rests on. */
public class ExchangeTest extends AppTest {

    @Test
    public void aSuccessIsReadIntoAnEntity() {
        Station station = chooseStation();
        User user = login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        assertNotNull(user.getAccessToken());
        // The logged-in user carries the same station code as the station chosen first.
        assertEquals(station.getYing(), user.getYing());
    }

    @Test
    public void aBusinessFailureHandsItsMessageToTheCaller() {
        Station station = chooseStation();
        Result answer = call(back -> UserBo.login(Backend.DEMO_MOBILE, "wrong1", station.getYing(), station.getShuzi(), back));
        assertFalse(answer.isSuccess());
        // The backend's message reaches getErrorMsg unchanged.
        assertEquals("账号或密码错误", answer.getErrorMsg());
    }

    @Test
    public void aNetworkFailureReachesTheCallbackAsAFailedResult() throws Exception {
        chooseStation();
        // A one-element array lets the anonymous callback store its result, because a captured
        // local must be effectively final.
        final Result[] answer = new Result[1];
        offline(() -> {
            HomeBo.home(new ResultCallBack() {
                @Override
                public void onSuccess(int what, Result result) {
                    answer[0] = result;
                }
            });
            // Waiting inside the offline block keeps the network down until the callback has run.
            waitFor(() -> answer[0] != null);
        });
        assertFalse(answer[0].isSuccess());
        // A failed result yields no entity.
        assertNull(answer[0].getObj(HomeData.class));
        assertEquals("网络连接失败", answer[0].getErrorMsg());
    }
}

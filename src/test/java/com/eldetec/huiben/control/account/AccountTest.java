/*
 * Drives the account screens as a user would, typing into fields, tapping buttons and reading
 * toasts while the backend answers each request. Results that screens post with a delay are
 * awaited with waitForDelayed, which advances the clock on each poll. Pickers opened for a result
 * are handled by pick, which taps a row and hands the finished picker back so the caller fills its
 * field. Logins made through the login helper or UserBo set up state, and the screens are then
 * checked against UserCache.
 */
package com.eldetec.huiben.control.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.book.SelectDeliveryTimeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in, registering, binding the mobile and recovering the account, through the screens. */
public class AccountTest extends AppTest {

    /** Waits while time passes, for the results the screens post with a delay. */
    static void waitForDelayed(Callable<Boolean> condition) {
        // Unlike plain waitFor, each poll first moves the clock 200 ms on, so delayed posts get
        // their turn.
        waitFor(() -> {
            passTime(200);
            return condition.call();
        });
    }

    /** Follows a picker the screen started for a result, taps a row of its list and hands the result back. */
    static void pick(Activity from, Class<? extends Activity> picker, int list, int row) {
        Activity p = next(from, picker);
        ViewGroup rows = p.findViewById(list);
        // The picker's rows arrive asynchronously, and the row must exist before it can be tapped.
        waitFor(() -> rows.getChildCount() > row);
        rows.getChildAt(row).performClick();
        // Tapping a row finishes the picker with its choice as the result.
        assertTrue(p.isFinishing());
        // back hands the finished picker's result to the screen that started it.
        back(from, p);
    }

    @Test
    public void loginKeepsTheUserAndTheTabsShowIt() {
        chooseStation();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View loginButton = main.get().findViewById(R.id.login);
        // When logged out, the home tab shows a login button.
        assertEquals(View.VISIBLE, loginButton.getVisibility());
        loginButton.performClick();
        LoginActivity login = next(main.get(), LoginActivity.class);

        View submit = login.findViewById(R.id.login);
        // The submit button stays disabled until both fields hold text.
        assertFalse(submit.isEnabled());
        type(login, R.id.username, Backend.DEMO_MOBILE);
        type(login, R.id.password, "12345");
        assertTrue(submit.isEnabled());
        // A five-character password enables submit, but the screen refuses it with a length
        // message before any request is sent.
        assertEquals("密码长度为6-20", clickForToast(login, R.id.login));
        type(login, R.id.password, "654321");
        // A long enough but wrong password reaches the backend, and the backend's error comes back
        // as the toast.
        assertEquals("账号或密码错误", clickForToast(login, R.id.login));

        type(login, R.id.password, Backend.DEMO_PASSWORD);
        submit.performClick();
        // The login screen closes after a delay, so the clock is advanced while waiting.
        waitForDelayed(login::isFinishing);
        assertEquals(Backend.DEMO_MOBILE, UserCache.getUser().getMob());
        // Pausing and resuming makes the main screen re-read the cached user and hide its login
        // button.
        main.pause().resume();
        assertEquals(View.GONE, loginButton.getVisibility());
        ((RadioGroup) main.get().findViewById(R.id.option)).getChildAt(3).performClick();
        waitFor(() -> main.get().findViewById(R.id.loging_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void registerInThreeStepsThenLogIn() {
        chooseStation();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        RegisterOneActivity one = next(login, RegisterOneActivity.class);
        type(one, R.id.email, "mia@example.com");
        type(one, R.id.name, Backend.DEMO_USER);
        type(one, R.id.password, "abc123");
        type(one, R.id.con_password, "abc123");
        ((CheckBox) one.findViewById(R.id.checkbox)).setChecked(true);
        // The demo user's name is already taken, so the first step refuses it, and a fresh name
        // lets the step go on.
        assertEquals("用户名已被注册", clickForToast(one, R.id.next));
        type(one, R.id.name, "mia");
        one.findViewById(R.id.next).performClick();

        // nextAfterAnswer waits for the backend's reply before it expects the next screen to
        // start.
        RegisterTwoActivity two = nextAfterAnswer(one, RegisterTwoActivity.class);
        two.findViewById(R.id.birthday_layout).performClick();
        // Confirming the date dialog as it opens keeps its preset date.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        type(two, R.id.name, "小米");
        two.findViewById(R.id.sex_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.female).performClick();
        two.findViewById(R.id.next).performClick();

        RegisterThreeActivity three = next(two, RegisterThreeActivity.class);
        three.findViewById(R.id.area_layout).performClick();
        // Row 1 of the area picker yields the district checked on the next line.
        pick(three, SelectAreaByStationActivity.class, R.id.area_layout, 1);
        assertEquals("北京市西城区", text(three, R.id.area_textview));
        type(three, R.id.address, "西四北大街9号");
        type(three, R.id.mobile, "13700000001");
        type(three, R.id.name, "王五");
        three.findViewById(R.id.time_layout).performClick();
        // Row 0 of the delivery time picker and row 1 of the channel picker are chosen, and their
        // values are not checked.
        pick(three, SelectDeliveryTimeActivity.class, R.id.time_layout, 0);
        three.findViewById(R.id.channel_layout).performClick();
        pick(three, SelectChannelActivity.class, R.id.layout, 1);
        three.findViewById(R.id.submit).performClick();
        waitFor(three::isFinishing);
        // Submitting step three finishes all three register screens and leaves the login screen
        // underneath.
        assertTrue(one.isFinishing() && two.isFinishing());
        // The binding screen opens with the mobile entered in step three already filled in.
        assertEquals("13700000001", text(next(three, BindingMobileActivity.class), R.id.mobile));

        // the new account logs in, and is asked to bind its mobile first
        type(login, R.id.username, "mia");
        type(login, R.id.password, "abc123");
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        // The new account has not bound its mobile, so logging in leads to the binding screen
        // again, prefilled the same way.
        assertEquals("13700000001", text(next(login, BindingMobileActivity.class), R.id.mobile));
    }

    @Test
    public void bindTheMobileWithTheSmsCode() {
        chooseStation();
        login(Backend.GUEST_USER, Backend.GUEST_PASSWORD);
        // a mobile changed in the profile must be bound again
        call(back -> UserBo.updateUserInfo(null, null, null, null, "13700000009", null, null, null, null, back));
        // Clearing the cached user makes the main screen show its login button, so the login runs
        // through the screens.
        UserCache.clean();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.login).performClick();
        LoginActivity login = next(main.get(), LoginActivity.class);
        type(login, R.id.username, Backend.GUEST_USER);
        type(login, R.id.password, Backend.GUEST_PASSWORD);
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);

        BindingMobileActivity bind = next(login, BindingMobileActivity.class);
        // Submitting with no code is refused on the screen with a toast.
        assertEquals("短信验证码没有填", clickForToast(bind, R.id.submit));
        bind.findViewById(R.id.send).performClick();
        // The send button stops being clickable once the code has been requested.
        waitFor(() -> !bind.findViewById(R.id.send).isClickable());
        // The backend hands out the code it sent to that number, so the test can type it in.
        type(bind, R.id.code, Backend.smsCode("13700000009"));
        assertEquals("绑定手机号成功", clickForToast(bind, R.id.submit));
        assertTrue(bind.isFinishing());
        // A successful bind updates the mobile in the cached user.
        assertEquals("13700000009", UserCache.getUser().getMob());
        main.pause().resume();
        assertEquals(View.GONE, main.get().findViewById(R.id.login).getVisibility());
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() {
        chooseStation();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget).performClick();
        ForgetPasswodActivity forget = next(login, ForgetPasswodActivity.class);
        type(forget, R.id.loginNo, Backend.DEMO_USER);
        type(forget, R.id.mobile, "1380000000");
        // The screen refuses a ten-digit mobile before any code is sent.
        assertEquals("手机号码格式不对", clickForToast(forget, R.id.send));
        type(forget, R.id.mobile, Backend.DEMO_MOBILE);
        forget.findViewById(R.id.send).performClick();
        waitFor(() -> !forget.findViewById(R.id.send).isClickable());
        type(forget, R.id.code, Backend.smsCode(Backend.DEMO_MOBILE));
        type(forget, R.id.password, "newpass1");
        assertEquals("重置密码成功", clickForToast(forget, R.id.submit));
        assertTrue(forget.isFinishing());

        // This login uses the user name rather than the mobile, together with the new password.
        type(login, R.id.username, Backend.DEMO_USER);
        type(login, R.id.password, "newpass1");
        login.findViewById(R.id.login).performClick();
        waitForDelayed(login::isFinishing);
        assertEquals(Backend.DEMO_MOBILE, UserCache.getUser().getMob());
    }

    @Test
    public void anExpiredLoginLogsInAgainBackToTheMainScreen() {
        chooseStation();
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        // Resetting the backend drops the session it knew, so the token still in UserCache is
        // refused on the next request.
        Backend.reset();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen's first request comes back expired, which clears the user and opens the
        // login screen.
        LoginActivity login = nextAfterAnswer(main.get(), LoginActivity.class);
        // the user is cleared and login opened once, for the expiry
        assertNull(UserCache.getUser());
        assertEquals("EXPIRED", login.getIntent().getStringExtra("TYPE"));
        // No second activity is queued, so the expiry opened the login screen only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        type(login, R.id.username, Backend.DEMO_MOBILE);
        type(login, R.id.password, Backend.DEMO_PASSWORD);
        login.findViewById(R.id.login).performClick();
        waitForDelayed(login::isFinishing);

        main.pause().resume();
        TextView bookcaseCount = main.get().findViewById(R.id.number);
        waitFor(() -> bookcaseCount.getVisibility() == View.VISIBLE);
        // After the new login, the resumed main screen reloads and the badge again shows the
        // shelf's one book.
        assertEquals("1", bookcaseCount.getText().toString());
        assertEquals(View.GONE, main.get().findViewById(R.id.login).getVisibility());
    }
}

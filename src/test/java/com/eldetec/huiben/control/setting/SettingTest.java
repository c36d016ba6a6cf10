/*
 * Covers the screens reached from settings: push toggle, cache size, password change, feedback,
 * share and logout. Each test reaches settings through openSettings, which builds MainActivity,
 * switches to the fourth tab and taps the settings entry. The main field keeps that activity so
 * the logout test can still check its tabs and count after SettingActivity finishes. Several tests
 * check an effect beyond the screen afterwards: the saved push flag, a login with the new
 * password, the feedback the Backend stored, or a home-info call made with the dropped user.
 */
package com.eldetec.huiben.control.setting;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.http.ResultCallBack;
import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.account.ModifyPasswordActivity;
import com.eldetec.huiben.entity.User;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The settings jobs, from the me tab's settings entry. */
public class SettingTest extends AppTest {

    /**
     * Set by each openSettings call; a second call replaces it with a new MainActivity.
     */
    private MainActivity main;

    /** Starts the app, opens the me tab (waiting for the user's data when logged in) and taps settings. */
    private SettingActivity openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.option)).getChildAt(3).performClick();
        // Logged out, the wait ends as soon as the settings entry exists. Logged in, it also waits
        // for the name to be filled, so the user's data has loaded before settings opens.
        waitFor(() -> main.findViewById(R.id.setting) != null && (UserCache.getUser() == null
                || text(main, R.id.name).length() > 0));
        main.findViewById(R.id.setting).performClick();
        return next(main, SettingActivity.class);
    }

    @Test
    public void pushIsSwitchedOffAndShownOffOnTheNextVisit() {
        chooseStation();
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        SettingActivity settings = openSettings();
        ToggleButton push = settings.findViewById(R.id.push);
        assertTrue(push.isToggleOn());

        // Push starts on for the demo user; one tap turns it off and toasts success.
        assertEquals("设置成功", clickForToast(settings, R.id.push));
        assertFalse(push.isToggleOn());
        // The choice is also kept in the "getui" preferences under "push". It is read with a
        // default of true, so a missing key fails the assert as well.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("getui", Context.MODE_PRIVATE)
                .getBoolean("push", true));
        // A second openSettings builds a new settings screen, which must read the off state back.
        assertFalse(((ToggleButton) openSettings().findViewById(R.id.push)).isToggleOn());
    }

    @Test
    public void aFailedPushChangeFlipsTheToggleBack() throws Exception {
        chooseStation();
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        SettingActivity settings = openSettings();
        ToggleButton push = settings.findViewById(R.id.push);
        // The tap fails offline. The toggle, flipped by the tap itself, must flip back so it still
        // shows on.
        offline(() -> assertEquals("设置失败", clickForToast(settings, R.id.push)));
        assertTrue(push.isToggleOn());
    }

    @Test
    public void clearingTheCacheDropsTheSizeShown() throws Exception {
        chooseStation();
        File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
        // 3072 bytes written into the cache directory show as 3 KB (3072 / 1024).
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "image.png"))) {
            out.write(new byte[3072]);
        }
        SettingActivity settings = openSettings();
        assertEquals("3 KB", text(settings, R.id.cache_textview));

        settings.findViewById(R.id.cache_layout).performClick();
        // The size is read again only after a second has passed; by then it must show 0 KB and the
        // directory must be empty.
        passTime(1000);
        assertEquals("0 KB", text(settings, R.id.cache_textview));
        assertEquals(0, cacheDir.list().length);
    }

    /** The demo user's password screen, opened from settings, with the old password typed. */
    private ModifyPasswordActivity modifyPassword() {
        chooseStation();
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.edit).performClick();
        ModifyPasswordActivity modify = next(settings, ModifyPasswordActivity.class);
        type(modify, R.id.old_password, Backend.DEMO_PASSWORD);
        return modify;
    }

    @Test
    public void theChangedPasswordLogsIn() {
        ModifyPasswordActivity modify = modifyPassword();
        // Eight characters, inside the 6-20 range, typed the same twice.
        type(modify, R.id.password, "abc12345");
        type(modify, R.id.con_password, "abc12345");

        assertEquals("修改密码成功", clickForToast(modify, R.id.submit));
        assertTrue(modify.isFinishing());
        // Logging in with the new password must return a user that holds an access token.
        assertNotNull(login(Backend.DEMO_MOBILE, "abc12345").getAccessToken());
    }

    @Test
    public void aShortOrUnconfirmedPasswordIsRefused() {
        ModifyPasswordActivity modify = modifyPassword();
        // Five characters is below the minimum of six, so the length toast comes first. The next
        // pair has a valid length but differs in its last character.
        type(modify, R.id.password, "abc12");
        type(modify, R.id.con_password, "abc12");
        assertEquals("密码长度为6-20", clickForToast(modify, R.id.submit));

        type(modify, R.id.password, "abc123");
        type(modify, R.id.con_password, "abc124");
        assertEquals("2次密码输入不一致", clickForToast(modify, R.id.submit));
        // Neither refusal closes the screen.
        assertFalse(modify.isFinishing());
    }

    @Test
    public void feedbackIsStored() {
        chooseStation();
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        // Eleven digits are accepted here; the next test's ten-digit number is refused.
        type(feedback, R.id.mobile, "13700000000");
        type(feedback, R.id.content, "书很好");
        // The count shows the content's length in characters: three.
        assertEquals("3", text(feedback, R.id.count));

        assertEquals("反馈意见已经提交", clickForToast(feedback, R.id.confirm));
        assertTrue(feedback.isFinishing());
        assertEquals(1, Backend.feedback().size());
        String[] stored = Backend.feedback().get(0);
        // Each stored entry is a String[] with the mobile at index 0 and the content at index 1.
        assertEquals("13700000000 书很好", stored[0] + " " + stored[1]);
    }

    @Test
    public void aShortMobileOrEmptyFeedbackIsRefused() {
        chooseStation();
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        type(feedback, R.id.mobile, "1370000000");
        type(feedback, R.id.content, "书很好");
        assertEquals("手机号输入不正确", clickForToast(feedback, R.id.confirm));

        type(feedback, R.id.mobile, "13700000000");
        // Empty content is refused even with a valid mobile, and neither refused submission
        // reaches the Backend.
        type(feedback, R.id.content, "");
        assertEquals("反馈内容没有填", clickForToast(feedback, R.id.confirm));
        assertTrue(Backend.feedback().isEmpty());
    }

    @Test
    public void sharingToWechatShowsThatWechatIsMissing() {
        chooseStation();
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.share).performClick();
        ShareActivity share = next(settings, ShareActivity.class);

        // The test environment has no wechat app installed, so the share entry can only toast that
        // the app is missing or too old.
        assertEquals("目前您的微信版本过低或未安装微信，需要安装最新版微信才能使用",
                clickForToast(share, R.id.wechat_layout));
    }

    @Test
    public void logoutDropsTheTokenAndShowsTheLoggedOutTabs() {
        chooseStation();
        User user = login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        SettingActivity settings = openSettings();
        assertEquals("1.0", text(settings, R.id.version_textview));
        // Waiting for the bookcase count to show first means that its hiding after logout is a
        // real change.
        waitFor(() -> main.numberTv.getVisibility() == View.VISIBLE);

        assertEquals("已退出", clickForToast(settings, R.id.logout));
        assertTrue(settings.isFinishing());
        assertNull(UserCache.getUser());
        assertNotEquals(View.VISIBLE, main.numberTv.getVisibility());
        RadioGroup tabs = main.findViewById(R.id.option);
        // After logout the main screen is back on its first tab.
        assertEquals(tabs.getChildAt(0).getId(), tabs.getCheckedRadioButtonId());
        tabs.getChildAt(3).performClick();
        waitFor(() -> main.findViewById(R.id.no_loging_layout).getVisibility() == View.VISIBLE);
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.loging_layout).getVisibility());

        // The logged-out user is put back in the cache so that getHomeInfo sends its old
        // credentials, and the answer's retCode must be 10002. The callback stores the result in a
        // one-element array because the anonymous class can only capture effectively final locals.
        UserCache.putUser(user);
        final Result[] answer = new Result[1];
        UserBo.getHomeInfo(new ResultCallBack() {
            @Override
            public void onSuccess(int what, Result result) {
                answer[0] = result;
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals("10002", answer[0].getRetCode());
    }
}

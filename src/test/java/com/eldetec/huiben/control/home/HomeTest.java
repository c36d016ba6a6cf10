/*
 * Drives MainActivity under Robolectric after chooseStation and checks the home tab against the
 * Backend's demo data. The first test reads the grid, the circular pager and the two lamp texts
 * while logged out. It then logs in, pulls to refresh and cycles pause/resume until the unread
 * marker and the bookcase count show, opens a book's details, and finally waits for the update
 * check's log line. The second test drives the Back key: from another tab it returns to the first
 * tab, and on the first tab a press only toasts until a second press comes within two seconds.
 */
package com.eldetec.huiben.control.home;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.WelcomeTest;
import com.eldetec.huiben.view.viewpager.CircleViewPager;
import com.eldetec.huiben.view.viewpager.SimpleCirclePageAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's home tab, its Back key and its update check. */
public class HomeTest extends AppTest {

    @Test
    public void theHomeTabShowsTheStationsPageRefreshesAndOpensABook() {
        chooseStation();
        ActivityController<MainActivity> controller = WelcomeTest.launch(MainActivity.class);
        MainActivity main = controller.get();
        GridView grid = main.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(1, ((SimpleCirclePageAdapter) ((CircleViewPager) main.findViewById(R.id.shop_viewpager)).getAdapter()).getRealCount());
        assertEquals("新馆开张", text(main, R.id.lamp_text_1));
        assertEquals("五一配送安排", text(main, R.id.lamp_text_2));
        View unread = main.findViewById(R.id.read_msg);
        TextView count = main.findViewById(R.id.number);
        // Logged out, neither the unread marker nor the bookcase count is shown.
        assertEquals(View.INVISIBLE, unread.getVisibility());
        assertEquals(View.INVISIBLE, count.getVisibility());

        // logged in, a pull loads the page again with the user's unread message; back on the screen, the bookcase count
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        ((PullToRefreshScrollView) main.findViewById(R.id.scrollView)).setRefreshing();
        waitFor(() -> unread.getVisibility() == View.VISIBLE);
        controller.pause().resume();
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());

        // Position 2 and id 2 pick the third book; its name is filled in only after the details
        // screen loads, so the test waits for it instead of asserting at once.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        HuiBenDetailsActivity details = next(main, HuiBenDetailsActivity.class);
        TextView name = details.findViewById(R.id.book_name);
        waitFor(() -> "大卫，不可以".equals(name.getText().toString()));

        // the update check at the start found no update
        waitFor(() -> ShadowLog.getLogsForTag("UpdateHelper").stream()
                .anyMatch(log -> log.msg.equals("com.eldetec.huiben: no update")));
    }

    @Test
    public void backReturnsToTheHomeTabAndOnlyASecondBackWithinTwoSecondsLeaves() {
        chooseStation();
        MainActivity main = WelcomeTest.launch(MainActivity.class).get();
        RadioGroup tabs = main.findViewById(R.id.option);
        tabs.getChildAt(1).performClick();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次,退出应用", toast());
        // The first Back on the home tab toasts and opens a two-second window. After
        // passTime(2000) that window has run out, so the next press only toasts again and leaves
        // the activity running. The press after that, with no time passed, finishes it.
        passTime(2000);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}

/*
 * Walks a first launch from the splash through the guide, the walk screen and the city and station
 * pickers to the main screen, then launches again to show that the next start goes straight to the
 * main screen. afterSplash advances the clock until the splash starts its next screen, next
 * follows each started activity, and show waits for the home grid and collects its book titles.
 * The second launch passes only because the first run left the chosen station and the first-launch
 * state behind.
 */
package com.eldetec.huiben.control;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.setting.GuideActivity;
import com.eldetec.huiben.control.setting.WalkActivity;
import com.eldetec.huiben.control.user.ChooseCityActivity;
import com.eldetec.huiben.control.user.ChooseStationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as a new user meets it, printed as it goes: `mvn -q test -Dtest=StartTest` is also the
 * way to start the app here (README).
 */
public class StartTest extends AppTest {

    @Test
    public void aNewUserIsGuidedToAStationAndTheNextLaunchOpensTheMainScreen() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        GuideActivity guide = afterSplash(welcome, GuideActivity.class);
        guide.findViewById(R.id.enter).performClick();
        WalkActivity walk = next(guide, WalkActivity.class);
        walk.findViewById(R.id.choose_station).performClick();

        ChooseCityActivity city = next(walk, ChooseCityActivity.class);
        ViewGroup grid = city.findViewById(R.id.grid_layout);
        // The first city cell is tapped twice before the station picker is expected to open.
        grid.getChildAt(0).performClick();
        grid.getChildAt(0).performClick();
        ChooseStationActivity station = next(city, ChooseStationActivity.class);
        ListView stations = station.findViewById(R.id.list_view);
        // Robolectric does not lay out a ListView on its own, so its rows are populated here
        // before getChildAt can return one.
        shadowOf(stations).populateItems();
        stations.getChildAt(0).performClick();
        station.findViewById(R.id.next).performClick();

        MainActivity main = next(station, MainActivity.class);
        List<String> titles = show(main);
        assertEquals("示例绘本馆", text(main, R.id.location));
        assertTrue(titles.contains("好饿的毛毛虫"));
        // Reaching the main screen finishes the setup screens, so pressing back does not return
        // into the pickers.
        assertTrue(station.isFinishing() && walk.isFinishing() && city.isFinishing());

        Activity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // This time the splash opens the main screen directly and skips the guide and walk
        // screens.
        show(afterSplash(again, MainActivity.class));
    }

    /** The next screen once the splash has passed. */
    private static <T extends Activity> T afterSplash(final Activity welcome, Class<T> expected) {
        waitFor(() -> {
            // Each poll moves the scheduler clock 100 ms forward, so the splash's delayed start
            // fires after enough polls.
            passTime(100);
            return shadowOf(welcome).peekNextStartedActivity() != null;
        });
        // next checks that the started intent names the expected class and returns that activity.
        T reached = next(welcome, expected);
        System.out.println("start reached " + expected.getSimpleName());
        return reached;
    }

    /** Prints what the home tab shows and returns its book titles. */
    private static List<String> show(MainActivity main) {
        final GridView books = main.findViewById(R.id.gridview);
        waitFor(() -> books.getAdapter() != null && books.getAdapter().getCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < books.getAdapter().getCount(); i++) {
            // getView with no view to reuse inflates a fresh row for each position, so the titles
            // can be read even though the grid is never laid out.
            View row = books.getAdapter().getView(i, null, books);
            titles.add(text(row, R.id.book_describe));
        }
        System.out.println("home tab of " + text(main, R.id.location) + ": " + titles);
        return titles;
    }
}

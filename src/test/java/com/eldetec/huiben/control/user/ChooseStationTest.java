/*
 * Follows the location picker from MainActivity's home tab. ChooseCityActivity takes a province
 * tap and a city tap, ChooseStationActivity lists that city's stations, and the chosen station is
 * saved in StationCache. Choosing a station clears the logged-in user, and the city screen
 * finishes once the station screen's result is handed back to it. The home tab shows the new
 * station's name only after a full stop and restart cycle, and a station marked as in preparation
 * cannot be chosen.
 */
package com.eldetec.huiben.control.user;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.WelcomeTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChooseStationTest extends AppTest {

    /** Taps the cell of the picker's grid that shows the given name. */
    private static void tap(Activity picker, String name) {
        // Cells are matched by their checkbox's text and the loop stops at the first match, so a
        // duplicate name picks the first cell. A name not found fails the test with an
        // AssertionError naming it.
        ViewGroup grid = picker.findViewById(R.id.grid_layout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(text(grid.getChildAt(i), R.id.checkbox))) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void theHomeTabSwitchesToTheStationChosenInTheProvinceAndCity() {
        chooseStation();
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        ActivityController<MainActivity> controller = WelcomeTest.launch(MainActivity.class);
        MainActivity main = controller.get();
        TextView location = main.findViewById(R.id.location);
        assertEquals("示例绘本馆", location.getText().toString());

        location.performClick();
        ChooseCityActivity city = next(main, ChooseCityActivity.class);
        // The same name is tapped twice, once when the grid lists provinces and once when it lists
        // that province's cities.
        tap(city, "上海");
        tap(city, "上海");
        ChooseStationActivity station = next(city, ChooseStationActivity.class);
        station.findViewById(R.id.next).performClick();
        // Next with no station picked only toasts.
        assertEquals("还没有选择站点", toast());

        ListView list = station.findViewById(R.id.list_view);
        // populateItems makes the ListView create its rows so that getChildAt returns them.
        shadowOf(list).populateItems();
        assertEquals("浦东绘本馆(试运行)", text(list.getChildAt(0), R.id.station_name));
        list.getChildAt(0).performClick();
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        station.findViewById(R.id.next).performClick();
        assertTrue(station.isFinishing());
        assertEquals("201", StationCache.getStation().getShuzi());
        assertEquals("上海", StationCache.getStation().getCityName());
        // Changing the station logs the user out.
        assertNull(UserCache.getUser());
        // The station screen's result is passed to the city screen by hand through its shadow.
        shadowOf(city).receiveResult(station.getIntent(), Activity.RESULT_OK, null);
        assertTrue(city.isFinishing());

        // The label changes only after the controller runs the main screen through a full stop and
        // restart cycle.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "浦东绘本馆".equals(location.getText().toString()));

        // a station in preparation cannot be chosen
        location.performClick();
        ChooseCityActivity again = next(main, ChooseCityActivity.class);
        tap(again, "北京");
        tap(again, "北京");
        ChooseStationActivity beijing = next(again, ChooseStationActivity.class);
        ListView rows = beijing.findViewById(R.id.list_view);
        shadowOf(rows).populateItems();
        assertEquals("海淀绘本馆(筹备中)", text(rows.getChildAt(1), R.id.station_name));
        // Tapping a station in preparation does not select it, so Next toasts the same message as
        // before.
        rows.getChildAt(1).performClick();
        assertEquals("还没有选择站点", clickForToast(beijing, R.id.next));
    }
}

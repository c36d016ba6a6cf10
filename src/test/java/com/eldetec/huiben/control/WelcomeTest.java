package com.eldetec.huiben.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.cache.VersionChache;
import com.eldetec.huiben.control.setting.WalkActivity;
import com.eldetec.huiben.entity.Station;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's routes besides the first launch and the plain return to the main screen. */
public class WelcomeTest extends AppTest {

    /**
     * Starts the app as a launch after the first one and follows the splash to the screen it opens,
     * once the station tree and the version have come (the splash's two seconds are meant for them).
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> expected) {
        StringCache.put("ISFIRST", "1");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> {
            passTime(500);
            return shadowOf(welcome).peekNextStartedActivity() != null && VersionChache.getVersion() != null
                    && !StringCache.isValue("STATION_JSON");
        });
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    @Test
    public void anAdFromTheStartCallShowsBeforeTheMainScreen() {
        chooseStation();
        Backend.advert("http://api.picbook.example/img/ad.png");
        AdActivity ad = launch(AdActivity.class).get();
        assertEquals("http://api.picbook.example/img/ad.png", StringCache.get("SPLASH_IMAGE"));
        ImageView image = ad.findViewById(R.id.ad_image);
        waitFor(() -> image.getDrawable() != null);
        waitFor(() -> {
            passTime(500);
            return shadowOf(ad).peekNextStartedActivity() != null;
        });
        next(ad, MainActivity.class);
    }

    @Test
    public void withoutAStationTheWalkScreenOpens() {
        WalkActivity walk = launch(WalkActivity.class).get();
        assertEquals(View.GONE, walk.findViewById(R.id.offline_hint).getVisibility());
        // the station tree and the version are kept for the picker and the pages
        assertEquals("1", StringCache.get("STATION_VERSION"));
        assertTrue(StringCache.get("STATION_JSON").contains("shengList"));
        assertEquals("1", VersionChache.getVersion().getH5Version());
    }

    @Test
    public void aStationReportedOfflineClearsTheUserAndStation() {
        Station station = chooseStation();
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        station.setShuzi("999");
        StationCache.putStation(station);
        WalkActivity walk = launch(WalkActivity.class).get();
        assertNull(StationCache.getStation());
        assertNull(UserCache.getUser());
        assertEquals(View.VISIBLE, walk.findViewById(R.id.offline_hint).getVisibility());
    }
}

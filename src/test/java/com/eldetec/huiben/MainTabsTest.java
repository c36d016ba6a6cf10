/*
 * Logs in with the demo account, opens the main screen and switches through its four tabs by
 * index, waiting on each for content that arrives asynchronously: books in the home grid with the
 * shelf badge, a catalogue web page, the shelf list and the account panel. Each tab's view is
 * looked up only after switching, because it exists only once that tab is shown.
 */
package com.eldetec.huiben;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each of the main screen's four tabs opens with the stand-in's data for a logged-in user. */
public class MainTabsTest extends AppTest {

    @Test
    public void everyTabOpensWithItsData() {
        chooseStation();
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        // setup drives the activity through create, start and resume, so the tabs begin loading at
        // once.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        final GridView books = main.findViewById(R.id.gridview);
        waitFor(() -> books.getAdapter() != null && books.getAdapter().getCount() > 0);
        waitFor(() -> main.numberTv.getVisibility() == View.VISIBLE);
        // The badge counts the one book already on the demo account's shelf.
        assertEquals("1", main.numberTv.getText().toString());

        main.setChildAt(1);
        waitFor(() -> main.findViewById(R.id.webview) != null);
        WebView catalogue = main.findViewById(R.id.webview);
        // The URL is checked by substring, so the host and any further parameters may differ.
        assertTrue(shadowOf(catalogue).getLastLoadedUrl().contains("choice_book/list.htm?ying=bj&shuzi=101"));

        main.setChildAt(2);
        waitFor(() -> {
            ListView shelf = main.findViewById(R.id.listview);
            // The adapter's count includes footer views, so they are subtracted to count only
            // books.
            return shelf != null && shelf.getAdapter() != null && shelf.getAdapter().getCount() - shelf.getFooterViewsCount() == 1;
        });

        main.setChildAt(3);
        waitFor(() -> {
            View me = main.findViewById(R.id.loging_layout);
            // The panel counts as loaded only once its name field matches the demo user's name.
            return me != null && Backend.DEMO_USER.equals(text(me, R.id.name));
        });
        assertEquals(View.VISIBLE, main.findViewById(R.id.loging_layout).getVisibility());
    }
}

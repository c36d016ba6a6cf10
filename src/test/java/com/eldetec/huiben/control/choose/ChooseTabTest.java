/*
 * Exercises the choose-books tab of MainActivity and the search screen, reading each web view's
 * content through BookTest.page. Links are followed with tap, which hands the resolved address to
 * the web view's client the way a tap would. The filter screen's form is sent by building its
 * address with submit. After the main screen restarts, the tab is checked to have loaded that same
 * address. Search is driven both by typing a keyword and by the hot-word checkboxes.
 */
package com.eldetec.huiben.control.choose;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.cache.ScreenChache;
import com.eldetec.huiben.control.home.BookTest;
import com.eldetec.huiben.control.home.HuiBenDetailsActivity;
import com.eldetec.huiben.control.user.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The choose-books tab: the catalogue, the series, the filter; and search. */
public class ChooseTabTest extends BookTest {

    @Test
    public void theTabListsTheCatalogueSeriesAndFilteredBooks() throws Exception {
        // Both the station and the cached version are set before buildActivity, so setup runs with
        // them in place.
        chooseStation();
        cacheVersion();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.setChildAt(1);
        // The fragment attaches after setChildAt(1), so tab is polled until it stops returning
        // null.
        waitFor(() -> tab(main) != null);
        View tab = tab(main);
        WebView list = tab.findViewById(R.id.webview);
        assertTrue(page(list).contains("<h1>有库存绘本</h1>"));
        RadioGroup options = tab.findViewById(R.id.option);
        // Option 1 switches the list to the hottest books, whose first link goes to book b3.
        options.getChildAt(1).performClick();
        assertTrue(page(list).contains("<h1>最热绘本</h1><ul><li><a href=\"/bookstore/book_detail.htm?from=list&amp;bookId=b3\">"));

        // Option 2 opens the series in their own WebViewActivity. Following a series and then a
        // book inside it opens that book's details, whose series button finishes the details
        // screen.
        options.getChildAt(2).performClick();
        WebViewActivity seriesScreen = next(main, WebViewActivity.class);
        WebView series = shown(seriesScreen);
        assertTrue(page(series).contains("<h1>系列绘本</h1><ul><li><a href=\"/smallclass/find_cplist_by_id.htm?"));
        tap(series, "classid=c1");
        tap(series, "bookId=b5");
        HuiBenDetailsActivity nap = nextAfterAnswer(seriesScreen, HuiBenDetailsActivity.class);
        nap.findViewById(R.id.series).performClick();
        assertTrue(nap.isFinishing());

        // Option 3 opens the filter screen. Main is stopped here so that restart().resume() below
        // runs the tab through its lifecycle again; the test expects that to load the filter's
        // address.
        options.getChildAt(3).performClick();
        controller.pause().stop();
        WebViewActivity filter = next(main, WebViewActivity.class);
        WebView form = shown(filter);
        // The age field nianling is set to a3 and the built address is handed to the client as a
        // followed link. The filter screen finishes and stores the choice in ScreenChache.
        String submitted = submit(form, "nianling", "a3");
        shadowOf(form).getWebViewClient().shouldOverrideUrlLoading(form, submitted);
        assertTrue(filter.isFinishing());
        assertEquals("a3", ScreenChache.getScreen().getNianling());
        controller.restart().resume();
        assertEquals(submitted, shadowOf(list).getLastLoadedUrl());
        assertTrue(page(list).contains("<h1>筛选结果</h1><ul><li><a href=\"/bookstore/book_detail.htm?from=list&amp;bookId=b6\">"));
        // The first book link of the filtered list opens details with BOOKID b6.
        tap(list, "bookId=");
        assertEquals("b6", next(main, HuiBenDetailsActivity.class).getIntent().getStringExtra("BOOKID"));
        // The screen button opens the filter page again in a WebViewActivity.
        tab.findViewById(R.id.screen).performClick();
        assertTrue(next(main, WebViewActivity.class).getIntent().getStringExtra("URL").contains("/choice_book/filter.htm?"));
    }

    /**
     * A submit with an empty field loads nothing. The first of the two hot words fills the field
     * and loads its results. A typed keyword then replaces them, and its first result opens book
     * b1.
     */
    @Test
    public void searchFindsBooksByKeywordAndByHotWord() throws Exception {
        chooseStation();
        SearchActivty search = Robolectric.buildActivity(SearchActivty.class).setup().get();
        WebView results = search.findViewById(R.id.webview);
        EditText field = search.findViewById(R.id.message);
        search.findViewById(R.id.submit).performClick();
        assertNull(shadowOf(results).getLastLoadedUrl());

        ViewGroup hotWords = search.findViewById(R.id.grid_layout);
        waitFor(() -> hotWords.getChildCount() == 2);
        hotWords.getChildAt(0).findViewById(R.id.checkbox).performClick();
        assertEquals("小熊宝宝", field.getText().toString());
        assertTrue(page(results).contains(">小熊宝宝·刷牙</a>"));
        field.setText("毛毛虫");
        search.findViewById(R.id.submit).performClick();
        assertTrue(page(results).contains("<h1>搜索：毛毛虫</h1><ul><li><a href=\"/bookstore/book_detail.htm?from=list&amp;bookId=b1\">"));
        tap(results, "bookId=");
        assertEquals("b1", nextAfterAnswer(search, HuiBenDetailsActivity.class).getIntent().getStringExtra("BOOKID"));
    }

    /**
     * The fragment is found by type. The method returns null until a ChooseFragment is attached,
     * which the first test's wait relies on.
     */
    private static View tab(MainActivity main) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof ChooseFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The address the page's form goes to, as a browser builds it with one choice made. */
    private static String submit(WebView webView, String name, String value) throws Exception {
        String html = page(webView);
        // Only the first form's action is used. If the page has no form, the assertion fails the
        // test.
        Matcher action = Pattern.compile("<form action=\"([^\"]*)\"").matcher(html);
        assertTrue(action.find());
        StringBuilder query = new StringBuilder();
        // Every name attribute becomes a query field, in page order. A value counts only when it
        // directly follows the name after one space. For example, fields nianling value="a1" and
        // sort with no value, with nianling chosen as a3, give ?nianling=a3&sort=.
        Matcher field = Pattern.compile("name=\"(\\w+)\"(?: value=\"([^\"]*)\")?").matcher(html);
        while (field.find()) {
            String v = field.group(1).equals(name) ? value : field.group(2) == null ? "" : field.group(2);
            query.append(query.length() == 0 ? "?" : "&").append(field.group(1)).append('=').append(v);
        }
        // The action is resolved against the page's own address, so a relative action keeps that
        // page's scheme and host. The query is then appended as built, without encoding.
        return URI.create(shadowOf(webView).getLastLoadedUrl()).resolve(action.group(1)) + query.toString();
    }
}

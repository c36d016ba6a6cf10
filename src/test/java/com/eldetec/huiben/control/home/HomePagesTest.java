/*
 * Checks which address each home-tab entry of MainActivity, and of the screens it opens, loads.
 * Each check clicks a view, takes the next started screen and compares the address it loaded.
 * STATION is the query part that station-bound addresses must carry. Other tests cover the error
 * asset when pages cannot be fetched, the ranking screen's month and year tabs, and the service
 * and about screens. main chooses the station first, so every test starts from the same station.
 */
package com.eldetec.huiben.control.home;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.eldetec.android.geek.utils.JSONUtil;

import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.WelcomeTest;
import com.eldetec.huiben.control.choose.SearchActivty;
import com.eldetec.huiben.control.user.WebViewActivity;
import com.eldetec.huiben.control.user.WebViewOneActivity;
import com.eldetec.huiben.entity.Notice;
import com.eldetec.huiben.view.HorizontalLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The pages the home tab opens: each screen asks for the page the code builds and the stand-in serves it. */
public class HomePagesTest extends BookTest {
    /**
     * This is the station query part expected verbatim inside station-bound addresses.
     */
    private static final String STATION = "ying=bj&shuzi=101";

    /** Clicks the view and returns the page of the screen it opens. */
    private static <T extends Activity> String open(Activity from, int view, Class<T> screen) {
        // The tests compare the result with full addresses, so open gives the address the new
        // screen loaded.
        from.findViewById(view).performClick();
        return page(next(from, screen));
    }

    private static MainActivity main() {
        chooseStation();
        return WelcomeTest.launch(MainActivity.class).get();
    }

    @Test
    public void theHomeTabsPagesOpenInTheirScreens() {
        MainActivity main = main();
        String shop = "http://api.shop.example";
        // Shop addresses end with h5Version=1 twice, while library and storybook ones have it
        // once. The expected strings keep this exactly.
        assertEquals(shop + "/bookstore/special_book.htm?" + STATION + "&h5Version=1&h5Version=1", open(main, R.id.special, WebViewActivity.class));
        assertEquals(shop + "/bookstore/newbook.htm?" + STATION + "&h5Version=1&h5Version=1", open(main, R.id.new_book, WebViewActivity.class));
        assertEquals(shop + "/notice/list.htm?" + STATION + "&h5Version=1&h5Version=1", open(main, R.id.layout_news, WebViewActivity.class));
        // The library page carries no station part, and its query begins with "&".
        assertEquals("http://www.library.example/app/ziyuanku.htm?&h5Version=1", open(main, R.id.library, WebViewActivity.class));

        // The reviews screen shows its search button, which opens SearchActivty.
        main.findViewById(R.id.vip).performClick();
        WebViewActivity reviews = next(main, WebViewActivity.class);
        assertEquals(shop + "/bookstore/member_review.htm?" + STATION + "&h5Version=1&h5Version=1", page(reviews));
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.search).getVisibility());
        reviews.findViewById(R.id.search).performClick();
        next(reviews, SearchActivty.class);

        main.findViewById(R.id.price).performClick();
        WebViewOneActivity prices = next(main, WebViewOneActivity.class);
        assertEquals(shop + "/bookstore/borrow_price.htm?" + STATION + "&h5Version=1&h5Version=1", page(prices));
        assertEquals("http://api.storybook.example/other/instructions.htm?" + STATION + "&h5Version=1",
                open(prices, R.id.title_right, WebViewActivity.class));
        // Back first goes back through the pages followed inside the screen
        WebView priceView = shown(prices);
        // History entries are pushed before and after a link is followed inside the page. Back
        // then goes back once in the web view and leaves the screen open.
        shadowOf(priceView).pushEntryToHistory(shadowOf(priceView).getLastLoadedUrl());
        shadowOf(priceView).getWebViewClient().shouldOverrideUrlLoading(priceView, shop + "/bookstore/newbook.htm?" + STATION);
        shadowOf(priceView).pushEntryToHistory(shadowOf(priceView).getLastLoadedUrl());
        prices.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(prices.isFinishing());
        assertEquals(1, shadowOf(priceView).getGoBackInvocations());

        // the notice ticker and the banner open the notice
        assertEquals("http://api.picturebooks.example/bookstore/notice_detail.htm?id=n1&shuzi=101&h5Version=1",
                open(main, R.id.lamp_text_1, WebViewActivity.class));
        // The first banner opens the same notice n1, but on the shop host.
        ViewGroup banners = main.findViewById(R.id.shop_viewpager);
        banners.getChildAt(0).performClick();
        assertEquals(shop + "/bookstore/notice_detail.htm?id=n1&shuzi=101&h5Version=1", page(next(main, WebViewActivity.class)));

        // the ticker turns to the second notice; a shorter list then opens the notice on show
        passTime(3000);
        // After the ticker has moved to its second slot, a list of one notice is set. lamp_text_2
        // then opens n2, the notice now on show.
        HorizontalLayout ticker = main.findViewById(R.id.notice);
        ticker.setData(JSONUtil.getListObj("[{\"id\":\"n2\",\"title\":\"五一配送安排\"}]", Notice.class));
        assertEquals("http://api.picturebooks.example/bookstore/notice_detail.htm?id=n2&shuzi=101&h5Version=1",
                open(main, R.id.lamp_text_2, WebViewActivity.class));
    }

    @Test
    public void aPageThatCannotBeHadShowsTheErrorAsset() throws Exception {
        MainActivity main = main();
        // offline runs the block with pages unreachable. Both a WebViewActivity and a
        // WebViewOneActivity then load the bundled error asset.
        offline(() -> {
            assertEquals("file:///android_asset/error.html", open(main, R.id.layout_news, WebViewActivity.class));
            assertEquals("file:///android_asset/error.html", open(main, R.id.price, WebViewOneActivity.class));
        });
    }

    @Test
    public void theRankingByMonthAndYearOpensARankedBook() throws Exception {
        MainActivity main = main();
        String rank = "http://api.library.example/bookstore/borrow_rank.htm?" + STATION;
        main.findViewById(R.id.row).performClick();
        RowActivity row = next(main, RowActivity.class);
        // The wait dialog shown while the month ranking loads is kept so it can be checked after
        // the tab switch.
        Dialog monthWait = ShadowDialog.getLatestDialog();
        assertEquals(rank + "&type=month&h5Version=1", page(row));
        RadioGroup tabs = row.findViewById(R.id.option);
        tabs.getChildAt(1).performClick();
        // the month page's wait goes with the tab taken before it loaded
        assertFalse(monthWait.isShowing());
        // The year tab loads the same ranking address with type=year.
        String year = rank + "&type=year&h5Version=1";
        assertEquals(year, page(row));

        // The first book link on the year page opens details with BOOKID b3.
        tap(row.findViewById(R.id.webview), "bookId");
        HuiBenDetailsActivity details = next(row, HuiBenDetailsActivity.class);
        assertEquals("b3", details.getIntent().getStringExtra("BOOKID"));
    }

    @Test
    public void theServiceAndAboutPagesOpen() {
        MainActivity main = main();
        String library = "http://api.library.example/other/";
        // The three labels of the service screen each open their page on the library host with a
        // single h5Version.
        main.findViewById(R.id.layout_explain).performClick();
        ServicesActivity services = next(main, ServicesActivity.class);
        assertEquals("服务范围和时间 关于本馆 联系本站", text(services, R.id.time) + " " + text(services, R.id.about) + " " + text(services, R.id.contact));
        assertEquals(library + "range_time.htm?" + STATION + "&h5Version=1", open(services, R.id.time, WebViewActivity.class));
        assertEquals(library + "about_guan.htm?" + STATION + "&h5Version=1", open(services, R.id.about, WebViewActivity.class));
        assertEquals(library + "tel_zhan.htm?" + STATION + "&h5Version=1", open(services, R.id.contact, WebViewActivity.class));

        // The about screen itself loads a page with no version parameter. Its two buttons open
        // pages that carry h5Version=1 once and no station.
        main.findViewById(R.id.about_image).performClick();
        AboutAcitivity about = next(main, AboutAcitivity.class);
        assertEquals("http://www.bookclub.example/app/about.htm", page(about));
        assertEquals("http://api.bookclub.example/other/about.htm?h5Version=1", open(about, R.id.about, WebViewActivity.class));
        assertEquals("http://api.bookclub.example/other/join.htm?h5Version=1", open(about, R.id.contact, WebViewActivity.class));
    }
}

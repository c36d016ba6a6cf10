/*
 * Opens HuiBenDetailsActivity for a given book id through open, which waits for the book name to
 * fill in, then checks what the screen shows and what its bar does. Results are read from toasts
 * and dialogs through the BookTest helpers, which poll until the expected text appears, so each
 * click is checked before the next one. One test runs logged in and toggles each bar action.
 * Another runs logged out and expects every action to be refused by a login dialog.
 */
package com.eldetec.huiben.control.home;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.eldetec.huiben.R;
import com.eldetec.huiben.control.account.LoginActivity;
import com.eldetec.huiben.control.user.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A book's details: the book, its comments, its series, and the bar's actions. */
public class BookDetailsTest extends BookTest {

    @Test
    public void theDetailsShowTheBookItsCommentsAndItsSeries() throws Exception {
        // The version is cached as well as the station, since the series screen below loads web
        // pages.
        chooseStation();
        cacheVersion();
        HuiBenDetailsActivity details = open("b1");
        assertEquals("条码：9787533259563", text(details, R.id.book_code));
        // Book b1 belongs to no series, so its series button is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.series).getVisibility());
        ListView comments = details.findViewById(R.id.listview);
        waitFor(() -> comments.getAdapter().getCount() == 3); // the header, one comment, the footer
        assertEquals("孩子很喜欢，每天都要读一遍。", text(comments.getAdapter().getView(1, null, comments), R.id.comment_content));
        // This simulates the list's end: first item 0, three visible of three in all, then idle.
        // After 2000 ms of simulated time the no-more-comments toast is expected.
        AbsListView.OnScrollListener scroll = shadowOf(comments).getOnScrollListener();
        scroll.onScroll(comments, 0, 3, 3);
        scroll.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        passTime(2000);
        toasted("已无更多评论");

        // Book b4 is part of a series, so its series button is visible. Following a book from that
        // list and pressing series again finishes the new details screen.
        HuiBenDetailsActivity bear = open("b4");
        assertEquals(View.VISIBLE, bear.findViewById(R.id.series).getVisibility());
        bear.findViewById(R.id.series).performClick();
        WebViewActivity series = next(bear, WebViewActivity.class);
        WebView list = shown(series);
        assertTrue(page(list).contains("<h1>小熊宝宝</h1>"));
        tap(list, "bookId=b5");
        HuiBenDetailsActivity nap = nextAfterAnswer(series, HuiBenDetailsActivity.class);
        nap.findViewById(R.id.series).performClick();
        assertTrue(nap.isFinishing());
    }

    @Test
    public void theBarBorrowsCollectsFollowsCommentsAndShares() {
        chooseStation();
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        HuiBenDetailsActivity details = open("b7");
        // Borrowing is confirmed by a dialog and relabels the borrow text.
        details.findViewById(R.id.borrow).performClick();
        assertEquals("绘本已加入借书架", dialogText());
        assertEquals("已加入借书架", text(details, R.id.borrow_tv));
        // Collect and follow are each clicked twice, and each answer has its own toast. The
        // checkboxes must follow the answers: collection is off after the second click, and follow
        // is on after the first.
        CheckBox collected = details.findViewById(R.id.collection_tv), followed = details.findViewById(R.id.follow_tv);
        details.findViewById(R.id.collection).performClick();
        toasted("收藏成功");
        details.findViewById(R.id.collection).performClick();
        toasted("取消收藏成功");
        assertFalse(collected.isChecked());
        details.findViewById(R.id.follow).performClick();
        toasted("关注成功");
        assertTrue(followed.isChecked());
        details.findViewById(R.id.follow).performClick();
        toasted("取消关注成功");

        // add_comment shows the comment layout. Releasing with nothing typed gives the fill-in
        // toast.
        details.findViewById(R.id.add_comment).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.comment_layout).getVisibility());
        details.findViewById(R.id.release).performClick();
        toasted("请填写留言");
        details.findViewById(R.id.add_comment).performClick();
        type(details, R.id.content, "比萝丝还淡定的是狐狸");
        // After a successful release, the new comment is at adapter position 1, just after the
        // header.
        details.findViewById(R.id.release).performClick();
        toasted("留言成功");
        ListView comments = details.findViewById(R.id.listview);
        assertEquals("比萝丝还淡定的是狐狸", text(comments.getAdapter().getView(1, null, comments), R.id.comment_content));

        // The share dialog's wechat button ends in a toast when no suitable client is installed.
        details.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        toasted("目前您的微信版本过低或未安装微信，需要安装最新版微信才能使用");
    }

    @Test
    public void loggedOutTheBarAndCommentAskToLogIn() {
        chooseStation();
        HuiBenDetailsActivity details = open("b1");
        // These are parallel arrays. The i-th action must open a dialog ending in the i-th prompt,
        // and cancel closes it so the next click shows a fresh one.
        int[] actions = {R.id.collection, R.id.follow, R.id.borrow, R.id.add_comment};
        String[] prompts = {"收藏本书", "关注本书", "进行借阅", "发布评论"};
        for (int i = 0; i < actions.length; i++) {
            details.findViewById(actions[i]).performClick();
            assertEquals("您还没有登录，无法" + prompts[i], dialogText());
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        }
        // The login dialog's action button leads to LoginActivity.
        details.findViewById(R.id.collection).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action).performClick();
        next(details, LoginActivity.class);
    }

    private static HuiBenDetailsActivity open(String bookId) {
        // The book id travels as the BOOKID extra, the same extra the other tests read from
        // started details screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuiBenDetailsActivity.class).putExtra("BOOKID", bookId);
        HuiBenDetailsActivity details = Robolectric.buildActivity(HuiBenDetailsActivity.class, intent).setup().get();
        // The screen is returned only once the name field holds text, so callers see a loaded
        // book.
        waitFor(() -> text(details, R.id.book_name).length() > 0);
        return details;
    }
}

/*
 * Covers the bookcase tab both logged out and logged in: its empty messages, the shelf list and
 * the badge on the main screen, removing ticked books, adding a book by scanning a code, and
 * borrowing books of the last loan again. mainOf logs in and builds the main screen, shelf
 * switches to the bookcase tab and returns its view, and rows counts the books in a list. scan
 * fakes the round trip to the scanner and moves the main screen through the lifecycle it would go
 * through while the scanner is in front.
 */
package com.eldetec.huiben.control.book;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.account.LoginActivity;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The bookcase tab: the shelf, removing, scanning and borrowing again. */
public class BookCaseTest extends ShelfTest {

    @Test
    public void loggedOutTheShelfAndTheScannerLeadToLogin() {
        chooseStation();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View shelf = shelf(main);
        // When logged out, the shelf shows a login prompt in place of books.
        assertEquals("您还没有登录，无法使用借书架功能", text(shelf, R.id.nodata_textview));
        shelf.findViewById(R.id.choose).performClick();
        // The TYPE extra tells the login screen that it was opened from the bookcase.
        assertEquals("BOOKCASE", next(main, LoginActivity.class).getIntent().getStringExtra("TYPE"));
        shelf.findViewById(R.id.scanning).performClick();
        next(main, LoginActivity.class);
    }

    @Test
    public void loggedInTheShelfListsTheBooksWithTheBadge() {
        MainActivity main = mainOf(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD).get();
        View shelf = shelf(main);
        ListView list = shelf.findViewById(R.id.listview);
        waitFor(() -> rows(list) == 1);
        assertEquals("小熊宝宝·刷牙", text(list.getChildAt(0), R.id.name));
        assertEquals("可借", text(list.getChildAt(0), R.id.state));
        assertEquals("1", main.numberTv.getText().toString());
        // The restore button is shown because the demo account has a previous loan.
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.restore).getVisibility());
    }

    @Test
    public void tickedBooksAreRemovedAndDoneWithNoneTickedSendsNothing() {
        MainActivity main = mainOf(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD).get();
        View shelf = shelf(main);
        ListView list = shelf.findViewById(R.id.listview);
        waitFor(() -> rows(list) == 1);
        View remove = shelf.findViewById(R.id.remove);
        // The first tap turns on removal mode and relabels the button, and the second tap with
        // nothing ticked just leaves that mode.
        remove.performClick();
        assertEquals("完成", text(shelf, R.id.remove));
        remove.performClick();
        // An always-true condition lets pending work run once, so any request or toast would have
        // appeared by now.
        waitFor(() -> true);
        assertEquals("移除", text(shelf, R.id.remove));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, rows(list));

        remove.performClick();
        // Rows are ticked through their checkbox layout rather than through the checkbox itself.
        list.getChildAt(0).findViewById(R.id.checkbox_layout).performClick();
        remove.performClick();
        assertEquals("删除书籍成功", toast());
        waitFor(() -> shelf.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
        assertEquals("您的借书架还没有书，快去选书吧", text(shelf, R.id.nodata_textview));
        // With no books on the shelf, the badge turns invisible rather than gone.
        assertEquals(View.INVISIBLE, main.numberTv.getVisibility());
        // an empty shelf can't be ordered
        shelf.findViewById(R.id.next).performClick();
        // On an empty shelf, the order button opens a dialog instead of an order screen, and its
        // message is read from the dialog's window.
        assertEquals("您所选择的绘本不符合“约定借阅数”，所以不能提交订单", text(dialog().getWindow().getDecorView(), R.id.message));
    }

    @Test
    public void aScannedBookJoinsTheShelfAndACancelledScanKeepsIt() {
        ActivityController<MainActivity> controller = mainOf(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        MainActivity main = controller.get();
        View shelf = shelf(main);
        ListView list = shelf.findViewById(R.id.listview);
        waitFor(() -> rows(list) == 1);

        // Backing out of the scanner adds nothing, and the shelf still holds its one book.
        scan(controller, shelf, null);
        waitFor(() -> rows(list) == 1);
        assertEquals("小熊宝宝·刷牙", text(list.getChildAt(0), R.id.name));

        scan(controller, shelf, "9787533255497");
        // The scanned code adds its book to the shelf and shows a toast.
        assertEquals("添加借书架成功", toast());
        waitFor(() -> rows(list) == 2);
        assertEquals("小熊宝宝·午睡", text(list.getChildAt(1), R.id.name));
        // The badge follows the shelf up to two books.
        assertEquals("2", main.numberTv.getText().toString());
    }

    /** Scans the code, or backs out of the scanner when it is null, and returns to the main screen. */
    private static void scan(ActivityController<MainActivity> controller, View shelf, String code) {
        MainActivity main = controller.get();
        shelf.findViewById(R.id.scanning).performClick();
        CaptureActivity capture = next(main, CaptureActivity.class);
        // The main screen is paused and stopped as if the scanner covered it, so the restart and
        // resume below follow the order Android uses on return.
        controller.pause().stop();
        if (code == null) {
            capture.onBackPressed();
        } else {
            // The scanner's content holds a form with the code field first and the confirm button
            // second.
            ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText(code);
            form.getChildAt(1).performClick();
        }
        assertTrue(capture.isFinishing());
        // Restart comes before the result is handed back and resume comes after it, as when a
        // started activity returns.
        controller.restart();
        back(main, capture);
        // Resuming makes the main screen reload the shelf, which the caller then waits on.
        controller.resume();
    }

    @Test
    public void booksOfTheLastLoanAreBorrowedAgainOnceTicked() {
        ActivityController<MainActivity> controller = mainOf(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        MainActivity main = controller.get();
        View shelf = shelf(main);
        ListView shelfList = shelf.findViewById(R.id.listview);
        waitFor(() -> shelf.findViewById(R.id.restore).getVisibility() == View.VISIBLE);
        shelf.findViewById(R.id.restore).performClick();
        RestoreBookActivity restore = next(main, RestoreBookActivity.class);
        ListView list = restore.findViewById(R.id.listview);
        // The restore screen lists the two books of the last loan.
        waitFor(() -> rows(list) == 2);
        assertEquals("好饿的毛毛虫", text(list.getChildAt(0), R.id.name));

        View confirm = restore.findViewById(R.id.confirm);
        // Confirming with nothing ticked sends nothing and keeps the screen open.
        confirm.performClick();
        waitFor(() -> true);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(restore.isFinishing());

        list.getChildAt(0).findViewById(R.id.checkbox_layout).performClick();
        confirm.performClick();
        assertEquals("续借成功", toast());
        assertTrue(restore.isFinishing());
        // Resuming reloads the shelf, which now holds the ticked book after the earlier one.
        controller.pause().resume();
        waitFor(() -> rows(shelfList) == 2);
        // The book borrowed again joins as the second row and is marked with the re-borrow state.
        assertEquals("续借", text(shelfList.getChildAt(1), R.id.state));
    }
}

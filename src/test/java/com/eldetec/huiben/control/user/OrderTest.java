/*
 * Covers the orders list, paying for an order, and the plan's pause, pause-cancel and return
 * screens against the Backend's demo data. Static helpers open screens and wait for answers.
 * myOrders goes through the me tab, tab picks an order tab and waits for its rows, and dormancy
 * opens the plan page's pause entry and returns the screen it leads to. pickTime and pickAddress
 * fill a form by going through the picker screens and back. Tests first set up server state
 * through UserBo, BookCaseBo, Cashier or another login, then check what the screens show.
 */
package com.eldetec.huiben.control.user;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.BookCaseBo;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.control.book.PayActivity;
import com.eldetec.huiben.control.book.SelectDeliveryTimeActivity;
import com.eldetec.huiben.control.home.HuiBenDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J48-J51, J57-J59: my orders, paying and sharing one; pausing the plan, cancelling the pause, returning the books. */
public class OrderTest extends UserScreensTest {

    /**
     * Opens the orders screen from the me tab's orders entry; the user must already be logged in.
     */
    static MyOrderActivity myOrders() {
        MainActivity main = meTab();
        click(main, R.id.order_layout);
        return next(main, MyOrderActivity.class);
    }

    /** The list once the tab's first page has answered (the wait dialog gone) with this many rows. */
    static ListView tab(MyOrderActivity orders, int index, int rows) {
        ((RadioGroup) orders.findViewById(R.id.option)).getChildAt(index).performClick();
        ListView list = orders.findViewById(R.id.listview);
        // The list must hold one child more than the data rows, so a wait for 0 rows needs exactly
        // one child. Requiring the wait dialog to be gone keeps the previous tab's list, which may
        // have the same count, from ending the wait early.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getChildCount() == rows + 1);
        return list;
    }

    @Test
    public void theOrdersOfEachTabArePagedSharedAndDetailed() throws InterruptedException {
        start(Backend.DEMO_MOBILE);
        MyOrderActivity orders = myOrders();
        // The demo user has no orders on the first tab, so the hint shows there.
        tab(orders, 0, 0);
        waitFor(() -> orders.findViewById(R.id.hint_textview).getVisibility() == View.VISIBLE);
        // Tab 2 is loaded before tab 1, and both hold one order.
        tab(orders, 2, 1);
        ListView list = tab(orders, 1, 1);
        View row = list.getChildAt(0);
        assertEquals("借书订单", text(row, R.id.sort));
        assertEquals("已支付", text(row, R.id.state));

        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // Reporting first 0, 2 visible and 2 in total puts the end of the list on screen. The idle
        // state that follows asks for the next page.
        scroll.onScroll(list, 0, 2, 2);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // a touch that does not move the list leaves it idle again: the page is asked for once
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Toasts are reset here so that the count afterwards covers only the page request.
        ShadowToast.reset();
        passTime(2000);
        assertEquals("没有更多数据", toast());
        // Waiting for the Backend and running pending tasks gives any second request time to
        // answer. A single toast then shows that the page was asked for only once.
        Backend.awaitIdle(200);
        passTime(0);
        assertEquals(1, ShadowToast.shownToastCount());
        click(row, R.id.share);
        inDialog(R.id.wechat);
        waitFor(() -> NO_WECHAT.equals(ShadowToast.getTextOfLatestToast()));

        row.performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        waitFor(() -> "正阅读".equals(text(detail, R.id.state)));
        GridLayout borrowed = detail.findViewById(R.id.borrow_layout);
        assertEquals("好饿的毛毛虫", text(borrowed.getChildAt(0), R.id.name));
        // Besides the borrowed book, the detail lists two books to return.
        assertEquals(2, ((GridLayout) detail.findViewById(R.id.return_layout)).getChildCount());
        borrowed.getChildAt(0).performClick();
        // Tapping a borrowed book passes its id, b1, as the BOOKID extra.
        assertEquals("b1", next(detail, HuiBenDetailsActivity.class).getIntent().getStringExtra("BOOKID"));
    }

    @Test
    public void anUnpaidOrderOffersTheWaysAndOnlineOnesLeaveItUnpaid() {
        start(Backend.DEMO_MOBILE);
        // Placing a pause through UserBo.dormancy leaves an unpaid order, the only row on the
        // first tab.
        call(back -> UserBo.dormancy("北京市东城区馆前路8号", null, "face", "2030-01-01 周二 18:00-21:00", back));
        MyOrderActivity orders = myOrders();
        View row = tab(orders, 0, 1).getChildAt(0);
        assertEquals("未支付", text(row, R.id.state));
        click(row, R.id.pay);
        PayActivity pay = next(orders, PayActivity.class);
        // The station's account text comes from the Backend, so its arrival marks the pay screen
        // as loaded.
        waitFor(() -> "账户：pay@station.example".equals(text(pay, R.id.alipay_transfers_content)));
        int[] ways = {R.id.alipay_layout, R.id.wechat_layout, R.id.alipy_transfers_layout, R.id.readcard_layout,
                R.id.cash_layout, R.id.bank_tramsfers_layout};
        for (int way : ways) {
            assertEquals(View.VISIBLE, pay.findViewById(way).getVisibility());
        }
        // Cash is ticked before any way is chosen.
        assertTrue(((CheckBox) pay.findViewById(R.id.cash_cb)).isChecked());

        // Online ways leave the order unpaid: the first toasts failure, and the second closes its
        // wait dialog without finishing the screen. Only cash finishes it.
        click(pay, R.id.alipay_layout);
        click(pay, R.id.pay);
        assertEquals("支付失败", toast());
        click(pay, R.id.wechat_layout);
        click(pay, R.id.pay);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pay.isFinishing());
        click(pay, R.id.cash_layout);
        click(pay, R.id.pay);
        waitFor(pay::isFinishing);

        tab(orders, 2, 1);
        // Moving to tab 2 and back reloads the first tab; choosing cash has not paid the order.
        View unpaid = tab(orders, 0, 1).getChildAt(0);
        assertEquals("未支付", text(unpaid, R.id.state));

        // paid at the station, the order drops its pay bar when its page is back on screen
        unpaid.performClick();
        // The detail is built from the intent the orders screen started, so its controller can
        // drive the lifecycle below.
        ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup();
        View bar = detail.get().findViewById(R.id.bottom_layout);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        // Cashier.payAll pays on the Backend's side. The detail sees it only after a stop and
        // restart cycle, which also hides the pay bar.
        Cashier.payAll(Backend.DEMO_MOBILE);
        detail.pause().stop().restart().start().resume();
        waitFor(() -> "已支付".equals(text(detail.get(), R.id.count_state)));
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** The screen the plan page's dormancy entry opens, once the state has answered. */
    static <T extends Activity> T dormancy(Class<T> expected) {
        // A new PlanActivity each time, so each call reads the plan's current state; the caller
        // names the screen the pause entry is expected to open.
        PlanActivity plan = Robolectric.buildActivity(PlanActivity.class).setup().get();
        click(plan, R.id.dormancy);
        return nextAfterAnswer(plan, expected);
    }

    /** Picks the first time offered, as the time row's screen shows them. */
    static void pickTime(Activity form) {
        // The picker's row container also uses the time_layout id; its rows arrive asynchronously,
        // so the first one is tapped only after they are laid out.
        SelectDeliveryTimeActivity times = open(form, R.id.time_layout, SelectDeliveryTimeActivity.class);
        LinearLayout rows = times.findViewById(R.id.time_layout);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        back(form, times);
    }

    /** Picks the second address of the order-address list. */
    static void pickAddress(Activity form) {
        DeliveryAddressActivity addresses = open(form, R.id.address_layout, DeliveryAddressActivity.class);
        ListView list = addresses.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 2);
        // Position and id 1 pick the second of the two addresses.
        list.performItemClick(list.getChildAt(1), 1, 1);
        back(form, addresses);
    }

    @Test
    public void thePlanIsPausedWithTimeAddressAndPaymentThenTheCancelIsConfirmed() {
        start(Backend.DEMO_MOBILE);
        DormancyActivity sleep = dormancy(DormancyActivity.class);
        // 0 is View.VISIBLE; the confirm button shows only after the pause form has loaded.
        waitFor(() -> sleep.findViewById(R.id.confirm).getVisibility() == 0);
        assertEquals("取书地址：北京市东城区馆前路8号", text(sleep, R.id.address));
        assertEquals("账户：pay@station.example", text(sleep, R.id.alipay_transfers_content));
        assertEquals("6222 0000 0000 0000", text(sleep, R.id.bank_transfers_content));

        // Checks come in order: payment way first, then pick-up time.
        click(sleep, R.id.confirm);
        assertEquals("请选择支付方式", toast());
        click(sleep, R.id.cash_layout);
        click(sleep, R.id.confirm);
        assertEquals("请选择取书时间", toast());
        pickTime(sleep);
        pickAddress(sleep);
        assertEquals("取书地址：北京市西四北大街2号", text(sleep, R.id.address));
        click(sleep, R.id.confirm);
        waitFor(sleep::isFinishing);
        assertEquals("计划休眠成功", toast());
        MyOrderActivity orders = next(sleep, MyOrderActivity.class);
        // The new pause order heads the first tab.
        assertEquals("计划休眠", text(tab(orders, 0, 1).getChildAt(0), R.id.sort));

        DormancyCancelActivity cancel = dormancy(DormancyCancelActivity.class);
        // The cancel screen shows the pause's length; the dialog's left button confirms the
        // cancel.
        waitFor(() -> "1个月".equals(text(cancel, R.id.month)));
        click(cancel, R.id.submit);
        inDialog(R.id.left);
        waitFor(cancel::isFinishing);
        assertEquals("取消休眠成功", toast());
        // With the cancel pending, the pause entry shows the processing hint instead of a form.
        assertEquals("您的休眠订单正在处理中", hint(dormancy(DormancyActivity.class)));
    }

    static String hint(Activity form) {
        // 0 is View.VISIBLE, set once the state has answered.
        waitFor(() -> form.findViewById(R.id.hint_textview).getVisibility() == 0);
        return text(form, R.id.hint_textview);
    }

    @Test
    public void aPauseIsRefusedWithTheCodesMessage() {
        // Each account gets its own refusal: the guest has no plan, and the two other demo
        // accounts have a plan that cannot pause or no pauses left.
        start(Backend.GUEST_MOBILE);
        assertEquals("您还没有加入计划", hint(dormancy(DormancyActivity.class)));
        login("13600000001", Backend.DEMO_PASSWORD);
        assertEquals("您加入的计划不支持休眠", hint(dormancy(DormancyActivity.class)));
        login("13600000002", Backend.DEMO_PASSWORD);
        assertEquals("您的休眠次数已用完", hint(dormancy(DormancyActivity.class)));
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        // Submitting a book order for the demo user leaves an unprocessed order, which blocks a
        // pause.
        assertTrue(call(back -> BookCaseBo.submitOrder("北京市东城区馆前路8号", "2030-01-01 周二 18:00-21:00", "", "b4", "face", back)).isSuccess());
        assertEquals("您有未处理的订单", hint(dormancy(DormancyActivity.class)));
    }

    @Test
    public void booksAreReturnedWithTheDepositsWayTimeAndAddress() {
        start(Backend.DEMO_MOBILE);
        PlanActivity plan = Robolectric.buildActivity(PlanActivity.class).setup().get();
        RepayActivity repay = open(plan, R.id.repay, RepayActivity.class);
        // The return screen opens a dialog first; its right button continues to the form.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        inDialog(R.id.right);
        assertEquals("退还押金：100元", text(repay, R.id.fee));
        assertEquals("取书地址：北京市东城区馆前路8号", text(repay, R.id.address));
        click(repay, R.id.confirm);
        // The deposit way is checked before the pick-up time.
        assertEquals("请选择押金退还方式", toast());
        click(repay, R.id.alipay_layout);
        click(repay, R.id.confirm);
        assertEquals("请选择取书时间", toast());
        pickTime(repay);
        pickAddress(repay);
        assertEquals("取书地址：北京市西四北大街2号", text(repay, R.id.address));
        click(repay, R.id.confirm);
        waitFor(repay::isFinishing);
        assertEquals("订单提交成功", toast());
        MyOrderActivity orders = next(repay, MyOrderActivity.class);
        View row = tab(orders, 0, 1).getChildAt(0);
        assertEquals("还书退押金", text(row, R.id.sort));
        // The return order shows the deposit as a negative fee and offers no pay button.
        assertEquals("￥-100", text(row, R.id.fee));
        assertEquals(View.GONE, row.findViewById(R.id.pay).getVisibility());
    }
}

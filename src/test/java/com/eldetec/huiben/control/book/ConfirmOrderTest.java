/*
 * Drives the borrowing-order flow of MainActivity's bookcase tab through Robolectric. Each test
 * logs a user in with the ShelfTest helpers, presses the shelf's next button and checks what
 * follows. For the demo user the click leads to ConfirmOrderActivity, where the test changes the
 * address, delivery time, remark and payment way by opening child screens and coming back.
 * Submitting then opens MyOrderActivity, whose newest row is read back. Other accounts get a
 * dialog instead, and the test checks which screen each of its buttons starts. newestOrder can
 * only follow a submit on the screen that confirm returned.
 */
package com.eldetec.huiben.control.book;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.user.DeliveryAddressActivity;
import com.eldetec.huiben.control.user.DormancyCancelActivity;
import com.eldetec.huiben.control.user.MyOrderActivity;
import com.eldetec.huiben.control.user.RepayActivity;
import com.eldetec.huiben.control.user.WebViewActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering the shelf: confirm, address, time, remark and the ways to pay. */
public class ConfirmOrderTest extends ShelfTest {

    /** The demo user's shelf ordered: the confirm screen. */
    private static ConfirmOrderActivity confirm(MainActivity main) {
        View shelf = shelf(main);
        // The shelf fills in after the answer arrives, so the test waits for exactly one row (rows
        // leaves the footer out) before clicking next.
        waitFor(() -> rows(shelf.findViewById(R.id.listview)) == 1);
        shelf.findViewById(R.id.next).performClick();
        return nextAfterAnswer(main, ConfirmOrderActivity.class);
    }

    /** The newest order of the list the submit opened. */
    private static View newestOrder(ConfirmOrderActivity confirm) {
        MyOrderActivity orders = nextAfterAnswer(confirm, MyOrderActivity.class);
        ListView list = orders.findViewById(R.id.listview);
        // The test waits for more than one adapter entry and at least one laid-out child, so
        // getChildAt(0) below is never null.
        waitFor(() -> list.getAdapter().getCount() > 1 && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    @Test
    public void anOrderWithAddressTimeRemarkAndPaymentIsSubmitted() {
        // The demo account starts with a shelf that can be ordered, so the first screen reached is
        // the confirm screen.
        ActivityController<MainActivity> controller = mainOf(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        ConfirmOrderActivity confirm = confirm(controller.get());
        // These are the values shown before any choice is made: the default pickup address, the
        // name, the book count and the two transfer accounts.
        assertEquals("取书地址：北京市东城区馆前路8号", text(confirm, R.id.address));
        assertEquals("张三", text(confirm, R.id.name));
        assertEquals("2本", text(confirm, R.id.book_number));
        assertEquals("账户：pay@station.example", text(confirm, R.id.alipay_transfers_content));
        assertEquals("6222 0000 0000 0000", text(confirm, R.id.bank_transfers_content));

        // Picking the second of the two listed addresses and coming back must replace the pickup
        // address line on the confirm screen.
        confirm.findViewById(R.id.address_layout).performClick();
        DeliveryAddressActivity addresses = next(confirm, DeliveryAddressActivity.class);
        ListView list = addresses.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        back(confirm, addresses);
        assertEquals("取书地址：北京市西四北大街2号", text(confirm, R.id.address));

        // The time screen lists four slots. The label of the third one is kept so it can be
        // compared with the confirm screen and later with the order row.
        confirm.findViewById(R.id.time_layout).performClick();
        SelectDeliveryTimeActivity times = next(confirm, SelectDeliveryTimeActivity.class);
        LinearLayout slots = times.findViewById(R.id.time_layout);
        waitFor(() -> slots.getChildCount() == 4);
        String slot = text(slots.getChildAt(2), R.id.name);
        slots.getChildAt(2).performClick();
        back(confirm, times);
        assertEquals(slot, text(confirm, R.id.time));

        // The four characters typed set the counter to "4", so the counter tracks the length of
        // the text in content.
        type(confirm, R.id.content, "放门卫室");
        assertEquals("4", text(confirm, R.id.count));
        // Submitting before any payment way is chosen is refused with a toast.
        confirm.findViewById(R.id.submit).performClick();
        assertEquals("请选择支付方式", toast());

        // The toast is cleared so the next toast check can only see the answer to the second
        // submit.
        ShadowToast.reset();
        confirm.findViewById(R.id.alipy_transfers_layout).performClick();
        confirm.findViewById(R.id.submit).performClick();
        assertEquals("订单提交成功", toast());
        // The order row must carry the chosen slot, the shelf's book, the transfer payment way and
        // the unpaid state.
        View order = newestOrder(confirm);
        assertEquals("配送时间：" + slot, text(order, R.id.peisong));
        assertEquals("小熊宝宝·刷牙", text(order.findViewById(R.id.book_layout), R.id.name));
        assertEquals("打入本站书香馆支付宝账户", text(order, R.id.fang));
        assertEquals("未支付", text(order, R.id.state));

        // the order is being dealt with: no other can be submitted
        controller.pause().resume();
        View shelf = shelf(controller.get());
        waitFor(() -> shelf.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        shelf.findViewById(R.id.next).performClick();
        assertEquals("您之前的订单正在处理中，故不能提交新的借阅订单", text(dialog().getWindow().getDecorView(), R.id.message));
    }

    /**
     * Online payment answers "not paid": the toast reports the failure, yet the order is still
     * listed, with the online payment way and the unpaid state.
     */
    @Test
    public void alipayAnswersNotPaidAndTheOrderStaysUnpaid() {
        ConfirmOrderActivity confirm = confirm(mainOf(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD).get());
        confirm.findViewById(R.id.alipay_layout).performClick();
        confirm.findViewById(R.id.submit).performClick();
        assertEquals("支付失败", toast());
        View order = newestOrder(confirm);
        assertEquals("支付宝（在线支付）", text(order, R.id.fang));
        assertEquals("未支付", text(order, R.id.state));
    }

    /**
     * With no client installed for the wechat_layout choice, the submit ends in a toast and the
     * confirm screen stays open.
     */
    @Test
    public void weChatIsNotInstalledAndNothingIsPaid() {
        ConfirmOrderActivity confirm = confirm(mainOf(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD).get());
        confirm.findViewById(R.id.wechat_layout).performClick();
        confirm.findViewById(R.id.submit).performClick();
        assertEquals("微信客户端未安装，请安装后进行充值", toast());
        assertFalse(confirm.isFinishing());
    }

    /**
     * A guest with no plan sees an empty shelf. Next opens a dialog whose action button closes it
     * and starts WebViewActivity on the state page, with the access token in its URL.
     */
    @Test
    public void aUserInNoPlanIsOfferedThePlanPage() {
        MainActivity main = mainOf(Backend.GUEST_MOBILE, Backend.GUEST_PASSWORD).get();
        View shelf = shelf(main);
        waitFor(() -> shelf.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        shelf.findViewById(R.id.next).performClick();
        Dialog plan = dialog();
        assertEquals("您还没有加入借阅计划", text(plan.getWindow().getDecorView(), R.id.title));
        plan.findViewById(R.id.action).performClick();
        assertFalse(plan.isShowing());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("URL").contains("/user/my_state.htm?accessToken="));
    }

    /**
     * Two accounts go through the same prompt helper with different messages. For the dormant
     * account, the left button opens DormancyCancelActivity.
     */
    @Test
    public void aDormantOrSpentPlanIsSentToCancelTheDormancyRenewOrRepay() {
        MainActivity main = mainOf(Backend.SLEEPER_MOBILE, Backend.SLEEPER_PASSWORD).get();
        Dialog prompt = prompt(main, "您当前状态正在休眠中，如果您要提交新的借阅订单，请先取消休眠，才能提交订单");
        prompt.findViewById(R.id.left).performClick();
        next(main, DormancyCancelActivity.class);

        // For the account with no borrowings left, the left button closes the prompt and starts a
        // WebViewActivity.
        main = mainOf(Backend.SPENT_MOBILE, Backend.SPENT_PASSWORD).get();
        String spent = "您的借阅次数为0次，您可以续计划或还书退押金";
        prompt = prompt(main, spent);
        prompt.findViewById(R.id.left).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The prompt is raised again because the left click closed it. Its right button starts
        // RepayActivity.
        prompt(main, spent).findViewById(R.id.right).performClick();
        assertEquals(RepayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The prompt the (empty) shelf's next step shows. */
    private static Dialog prompt(MainActivity main, String content) {
        View shelf = shelf(main);
        waitFor(() -> shelf.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        shelf.findViewById(R.id.next).performClick();
        Dialog prompt = dialog();
        // This prompt keeps its text in R.id.content, whereas the plan dialog uses title and the
        // order-in-progress dialog uses message.
        assertEquals(content, text(prompt.getWindow().getDecorView(), R.id.content));
        return prompt;
    }
}

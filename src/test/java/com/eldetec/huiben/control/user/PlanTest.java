package com.eldetec.huiben.control.user;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.BookCaseBo;
import com.eldetec.huiben.control.book.SelectDeliveryTimeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.eldetec.huiben.control.user.MeTabTest.back;
import static com.eldetec.huiben.control.user.MeTabTest.call;
import static com.eldetec.huiben.control.user.MeTabTest.click;
import static com.eldetec.huiben.control.user.MeTabTest.inDialog;
import static com.eldetec.huiben.control.user.MeTabTest.open;
import static com.eldetec.huiben.control.user.MeTabTest.start;
import static com.eldetec.huiben.control.user.MeTabTest.text;
import static com.eldetec.huiben.control.user.OrderTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J57-J59: pausing the plan, cancelling the pause, returning the books. */
public class PlanTest extends AppTest {

    /** The screen the plan page's dormancy entry opens, once the state has answered. */
    static <T extends Activity> T dormancy(Class<T> expected) {
        PlanActivity plan = Robolectric.buildActivity(PlanActivity.class).setup().get();
        click(plan, R.id.dormancy);
        waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);
        return next(plan, expected);
    }

    /** Picks the first time offered, as the time row's screen shows them. */
    static void pickTime(Activity form) {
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
        list.performItemClick(list.getChildAt(1), 1, 1);
        back(form, addresses);
    }

    @Test
    public void thePlanIsPausedWithTimeAddressAndPaymentThenTheCancelIsConfirmed() {
        start(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        DormancyActivity sleep = dormancy(DormancyActivity.class);
        waitFor(() -> sleep.findViewById(R.id.confirm).getVisibility() == 0);
        assertEquals("取书地址：北京市东城区馆前路8号", text(sleep, R.id.address));
        assertEquals("2本", text(sleep, R.id.book_number));
        assertEquals("账户：pay@station.example", text(sleep, R.id.alipay_transfers_content));
        assertEquals("6222 0000 0000 0000", text(sleep, R.id.bank_transfers_content));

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
        assertEquals("计划休眠", text(tab(orders, 0, 1).getChildAt(0), R.id.sort));

        DormancyCancelActivity cancel = dormancy(DormancyCancelActivity.class);
        waitFor(() -> "1个月".equals(text(cancel, R.id.month)));
        click(cancel, R.id.submit);
        inDialog(R.id.left);
        waitFor(cancel::isFinishing);
        assertEquals("取消休眠成功", toast());
        assertEquals("您的休眠订单正在处理中", hint(dormancy(DormancyActivity.class)));
    }

    static String hint(Activity form) {
        waitFor(() -> form.findViewById(R.id.hint_textview).getVisibility() == 0);
        return text(form, R.id.hint_textview);
    }

    @Test
    public void aPauseIsRefusedWithTheCodesMessage() {
        start(Backend.GUEST_MOBILE, Backend.GUEST_PASSWORD);
        assertEquals("您还没有加入计划", hint(dormancy(DormancyActivity.class)));
        login("13600000001", Backend.GUEST_PASSWORD);
        assertEquals("您加入的计划不支持休眠", hint(dormancy(DormancyActivity.class)));
        login("13600000002", Backend.GUEST_PASSWORD);
        assertEquals("您的休眠次数已用完", hint(dormancy(DormancyActivity.class)));
        login(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        assertTrue(call(back -> BookCaseBo.submitOrder("北京市东城区馆前路8号", "2030-01-01 周二 18:00-21:00", "", "b4", "face", back)).isSuccess());
        assertEquals("您有未处理的订单", hint(dormancy(DormancyActivity.class)));
    }

    @Test
    public void booksAreReturnedWithTheDepositsWayTimeAndAddress() {
        start(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        PlanActivity plan = Robolectric.buildActivity(PlanActivity.class).setup().get();
        RepayActivity repay = open(plan, R.id.repay, RepayActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        inDialog(R.id.right);
        assertEquals("退还押金：100元", text(repay, R.id.fee));
        assertEquals("取书地址：北京市东城区馆前路8号", text(repay, R.id.address));
        click(repay, R.id.confirm);
        assertEquals("请选择押金退还方式", toast());
        click(repay, R.id.alipay_layout);
        click(repay, R.id.confirm);
        assertEquals("请选择取书时间", toast());
        pickTime(repay);
        pickAddress(repay);
        assertEquals("取书地址：北京市西四北大街2号", text(repay, R.id.address));
        ((EditText) repay.findViewById(R.id.content)).setText("周末在家");
        click(repay, R.id.confirm);
        waitFor(repay::isFinishing);
        assertEquals("订单提交成功", toast());
        MyOrderActivity orders = next(repay, MyOrderActivity.class);
        View row = tab(orders, 0, 1).getChildAt(0);
        assertEquals("还书退押金", text(row, R.id.sort));
        assertEquals("￥-100", text(row, R.id.fee));
        row.performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        waitFor(() -> "处理中".equals(text(detail, R.id.state)));
        assertEquals("周末在家", text(detail, R.id.remark));
    }
}

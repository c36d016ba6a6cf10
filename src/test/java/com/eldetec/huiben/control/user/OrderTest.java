package com.eldetec.huiben.control.user;

import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.control.book.PayActivity;
import com.eldetec.huiben.control.home.HuiBenDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.eldetec.huiben.control.user.MeTabTest.call;
import static com.eldetec.huiben.control.user.MeTabTest.meTab;
import static com.eldetec.huiben.control.user.MeTabTest.click;
import static com.eldetec.huiben.control.user.MeTabTest.inDialog;
import static com.eldetec.huiben.control.user.MeTabTest.open;
import static com.eldetec.huiben.control.user.MeTabTest.start;
import static com.eldetec.huiben.control.user.MeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J48-J51: my orders, an order's details, paying and sharing an order. */
public class OrderTest extends AppTest {

    static MyOrderActivity myOrders() {
        MainActivity main = meTab();
        click(main, R.id.order_layout);
        return next(main, MyOrderActivity.class);
    }

    /** The list once the tab's first page has answered (the wait dialog gone) with this many rows. */
    static ListView tab(MyOrderActivity orders, int index, int rows) {
        ((RadioGroup) orders.findViewById(R.id.option)).getChildAt(index).performClick();
        ListView list = orders.findViewById(R.id.listview);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getChildCount() == rows + 1);
        return list;
    }

    @Test
    public void theOrdersOfEachTabPageAndDetails() {
        start(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        MyOrderActivity orders = myOrders();
        tab(orders, 0, 0);
        waitFor(() -> orders.findViewById(R.id.hint_textview).getVisibility() == View.VISIBLE);
        tab(orders, 2, 1);
        ListView list = tab(orders, 1, 1);
        View row = list.getChildAt(0);
        assertEquals("借书订单", text(row, R.id.sort));
        assertEquals("已支付", text(row, R.id.state));
        assertEquals("共2本", text(row, R.id.borrow_number));

        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScroll(list, 0, 2, 2);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        passTime(2000);
        assertEquals("没有更多数据", toast());

        row.performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        waitFor(() -> "正阅读".equals(text(detail, R.id.state)));
        assertEquals("上门送书", text(detail, R.id.type));
        GridLayout borrowed = detail.findViewById(R.id.borrow_layout);
        assertEquals("好饿的毛毛虫", text(borrowed.getChildAt(0), R.id.name));
        assertEquals(2, ((GridLayout) detail.findViewById(R.id.return_layout)).getChildCount());
        borrowed.getChildAt(0).performClick();
        assertEquals("b1", next(detail, HuiBenDetailsActivity.class).getIntent().getStringExtra("BOOKID"));
    }

    @Test
    public void anOrderIsShared() {
        start(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        MyOrderActivity orders = myOrders();
        View row = tab(orders, 2, 1).getChildAt(0);
        click(row, R.id.share);
        inDialog(R.id.wechat);
        assertEquals("目前您的微信版本过低或未安装微信，需要安装最新版微信才能使用", toast());
    }

    @Test
    public void anUnpaidOrderOffersTheWaysAndOnlineOnesLeaveItUnpaid() {
        start(Backend.DEMO_MOBILE, Backend.DEMO_PASSWORD);
        call(back -> UserBo.dormancy("北京市东城区馆前路8号", null, "face", "2030-01-01 周二 18:00-21:00", back));
        MyOrderActivity orders = myOrders();
        View row = tab(orders, 0, 1).getChildAt(0);
        assertEquals("未支付", text(row, R.id.state));
        click(row, R.id.pay);
        PayActivity pay = next(orders, PayActivity.class);
        waitFor(() -> "账户：pay@station.example".equals(text(pay, R.id.alipay_transfers_content)));
        int[] ways = {R.id.alipay_layout, R.id.wechat_layout, R.id.alipy_transfers_layout, R.id.readcard_layout,
                R.id.cash_layout, R.id.bank_tramsfers_layout};
        for (int way : ways) {
            assertEquals(View.VISIBLE, pay.findViewById(way).getVisibility());
        }
        assertTrue(((CheckBox) pay.findViewById(R.id.cash_cb)).isChecked());

        click(pay, R.id.alipay_layout);
        click(pay, R.id.pay);
        assertEquals("支付失败", toast());
        click(pay, R.id.wechat_layout);
        click(pay, R.id.pay);
        passTime(100);
        assertFalse(pay.isFinishing());
        click(pay, R.id.cash_layout);
        click(pay, R.id.pay);
        waitFor(pay::isFinishing);

        tab(orders, 2, 1);
        assertEquals("未支付", text(tab(orders, 0, 1).getChildAt(0), R.id.state));
    }
}

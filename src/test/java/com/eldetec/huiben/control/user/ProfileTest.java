/*
 * Drives the me tab's profile screens through Robolectric for two seeded users, the demo user and
 * the guest user, each test logging in with start and reaching the user page through userPage.
 * From there each test taps into one screen with open and checks what it shows: button states,
 * dialog choices, toast texts and the values listed after returning. Most checks wait with waitFor
 * before reading a view, because the screens fill in their data only after a backend answer
 * arrives. Each edit is confirmed on the calling screen after back, or by opening the page again.
 */
package com.eldetec.huiben.control.user;

import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.account.BindingMobileActivity;
import com.eldetec.huiben.control.account.SelectAreaByStationActivity;
import com.eldetec.huiben.control.book.SelectDeliveryTimeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J42-J47: the profile, the mobile, the baby, the addresses and the delivery time. */
public class ProfileTest extends UserScreensTest {

    /**
     * Waits until the me tab shows the logged-in user's name, so the login row is tapped only once
     * the profile has loaded; the screen started by that tap is returned as the user page.
     */
    static UserActivity userPage(String name) {
        MainActivity main = meTab();
        waitFor(() -> name.equals(text(main, R.id.name)));
        click(main, R.id.loging_layout);
        return next(main, UserActivity.class);
    }

    @Test
    public void accountInfoIsEditedWhenItPassesTheChecks() {
        start(Backend.DEMO_MOBILE);
        UserActivity user = userPage("demo");
        UserInfoActivity info = open(user, R.id.userinfo, UserInfoActivity.class);
        // The info page fills in later, so the test waits for the seeded email before editing it.
        waitFor(() -> "demo@example.com".equals(text(info, R.id.email)));

        EditInfoActivity edit = open(info, R.id.email_layout, EditInfoActivity.class);
        // An unchanged address and one with no dot after the @ both keep the submit button
        // disabled; only the new, well-formed address is submitted.
        type(edit, R.id.content, "demo@example.com");
        assertFalse(edit.findViewById(R.id.edit).isEnabled());
        type(edit, R.id.content, "demo@example");
        assertFalse(edit.findViewById(R.id.edit).isEnabled());
        type(edit, R.id.content, "mama@example.com");
        click(edit, R.id.edit);
        assertEquals("修改成功", toast());
        back(info, edit);
        // Read straight after back with no wait, so the info page must show the edited email at
        // once on return.
        assertEquals("mama@example.com", text(info, R.id.email));

        int[] rows = {R.id.qq_layout, R.id.wechat_layout, R.id.contact_layout};
        // Each pair sits on either side of what its row accepts: for qq, "12" keeps the button
        // disabled while "123" enables it; for the contact, the empty string is refused and "王"
        // accepted.
        String[][] tries = {{"12", "123"}, {"w", "wx"}, {"", "王"}};
        for (int i = 0; i < rows.length; i++) {
            info.findViewById(rows[i]).performClick();
            EditInfoActivity field = next(info, EditInfoActivity.class);
            type(field, R.id.content, tries[i][0]);
            assertFalse(field.findViewById(R.id.edit).isEnabled());
            type(field, R.id.content, tries[i][1]);
            assertTrue(field.findViewById(R.id.edit).isEnabled());
        }
    }

    @Test
    public void theMobileIsChangedWithItsCodeAndThePassword() throws Exception {
        start(Backend.DEMO_MOBILE);
        UserActivity user = userPage("demo");
        // the mobile row opens even when the profile could not be had
        offline(() -> open(open(user, R.id.userinfo, UserInfoActivity.class), R.id.mobile_layout, UserMobileActivity.class));
        UserInfoActivity info = open(user, R.id.userinfo, UserInfoActivity.class);
        // Opening the mobile screen before the profile has loaded would test the offline case
        // again, so the test waits for the seeded mobile first.
        waitFor(() -> Backend.DEMO_MOBILE.equals(text(info, R.id.mobile)));
        UserMobileActivity mobile = open(info, R.id.mobile_layout, UserMobileActivity.class);
        BindingMobileActivity bind = open(mobile, R.id.change, BindingMobileActivity.class);
        type(bind, R.id.mobile, "13700000000");
        click(bind, R.id.send);
        // The code is only known once the send request has run, so the test polls the backend for
        // the code recorded for this number.
        waitFor(() -> Backend.smsCode("13700000000") != null);
        type(bind, R.id.code, Backend.smsCode("13700000000"));
        click(bind, R.id.submit);
        // A correct code alone is refused, because a change of mobile also needs the account
        // password.
        assertEquals("密码没有填", toast());
        type(bind, R.id.password, Backend.DEMO_PASSWORD);
        click(bind, R.id.submit);
        // The success toast appears only after the request returns, so the test polls the latest
        // toast rather than reading it once.
        waitFor(() -> "修改手机号成功".equals(ShadowToast.getTextOfLatestToast()));
        // A freshly opened info page fetches the profile again, which proves the backend stored
        // the new number.
        UserInfoActivity reloaded = open(user, R.id.userinfo, UserInfoActivity.class);
        waitFor(() -> "13700000000".equals(text(reloaded, R.id.mobile)));
    }

    @Test
    public void theBabysNameSexAndBirthdayAreSaved() {
        start(Backend.DEMO_MOBILE);
        UserActivity user = userPage("demo");
        BabyActivity baby = open(user, R.id.babyinfo, BabyActivity.class);
        waitFor(() -> "男".equals(text(baby, R.id.sex)));

        click(baby, R.id.sex);
        inDialog(R.id.male);
        click(baby, R.id.sex);
        inDialog(R.id.female);
        assertEquals("修改成功", toast());
        // A count of one shows that the first pick, which repeats the current sex, raised no
        // toast, and only the change to female was saved.
        assertEquals(1, ShadowToast.shownToastCount());

        click(baby, R.id.birthday);
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(2016, 0, 9);
        inDialog(R.id.confirm);
        assertEquals("2016-01-09", text(baby, R.id.birthday));

        EditInfoActivity name = open(baby, R.id.name, EditInfoActivity.class);
        type(name, R.id.content, "");
        assertFalse(name.findViewById(R.id.edit).isEnabled());
        type(name, R.id.content, "大宝");
        click(name, R.id.edit);
        // The name screen closes itself after a successful save; going back before that would read
        // the old name.
        waitFor(name::isFinishing);
        back(baby, name);
        assertEquals("大宝", text(baby, R.id.name));
    }

    @Test
    public void anAddressIsEditedOnlyWithAreaAndDetail() {
        start(Backend.GUEST_MOBILE);
        UserActivity user = userPage("guest");
        DeliveryAddressActivity addresses = open(user, R.id.delivery_add, DeliveryAddressActivity.class);
        ListView list = addresses.findViewById(R.id.listview);
        // Two rows, one for each address slot of the user; position 1 opens the second slot for
        // editing.
        waitFor(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        AddAddressActivity edit = next(addresses, AddAddressActivity.class);
        // The checks run in a fixed order: an empty area is reported before an empty detail
        // address.
        click(edit, R.id.submit);
        assertEquals("区域不能为空", toast());
        SelectAreaByStationActivity area = open(edit, R.id.region_layout, SelectAreaByStationActivity.class);
        ((LinearLayout) area.findViewById(R.id.area_layout)).getChildAt(0).performClick();
        back(edit, area);
        click(edit, R.id.submit);
        assertEquals("详细地址不能为空", toast());
        type(edit, R.id.address, "东四十条3号");
        click(edit, R.id.submit);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        back(addresses, edit);
        waitFor(() -> "东四十条3号".equals(text(list.getChildAt(1), R.id.region)));
        // In a row, the region view holds the detail address, while the city view holds the city
        // and area together.
        assertEquals("北京市东城区", text(list.getChildAt(1), R.id.city));
    }

    @Test
    public void anotherAddressBecomesTheDefault() {
        start(Backend.DEMO_MOBILE);
        UserActivity user = userPage("demo");
        DeliveryAddressActivity addresses = open(user, R.id.delivery_add, DeliveryAddressActivity.class);
        ListView list = addresses.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("设为默认", text(list.getChildAt(1), R.id.address_title));
        // Making the second address the default swaps the two slots, so the former second address,
        // "西四北大街2号", moves to row 0 and takes the default title.
        list.getChildAt(1).findViewById(R.id.selected).performClick();
        assertEquals("修改成功", toast());
        waitFor(() -> "西四北大街2号".equals(text(list.getChildAt(0), R.id.region)));
        assertEquals("默认地址", text(list.getChildAt(0), R.id.address_title));
    }

    @Test
    public void theDefaultDeliveryTimeIsChosen() {
        start(Backend.DEMO_MOBILE);
        UserActivity user = userPage("demo");
        SelectDeliveryTimeActivity times = open(user, R.id.delivery_time, SelectDeliveryTimeActivity.class);
        LinearLayout rows = times.findViewById(R.id.time_layout);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("周六、周日 全天", text(rows.getChildAt(1), R.id.name));
        rows.getChildAt(1).performClick();
        back(user, times);
        // The success toast is checked only after going back to the user page.
        assertEquals("修改配送时间成功", toast());
    }
}

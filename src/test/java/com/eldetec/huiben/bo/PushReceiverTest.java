package com.eldetec.huiben.bo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.control.user.NoticeDetailActivity;
import com.eldetec.huiben.entity.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void aPushedMessageBecomesANotificationOpeningItsPage() {
        Context app = RuntimeEnvironment.getApplication();
        Station station = new Station();
        station.setYing("bj");
        station.setShuzi("101");
        StationCache.putStation(station);
        Intent push = new Intent();
        push.putExtra("action", 10001);
        push.putExtra("payload", "{\"tuisongId\":\"7\",\"type\":\"library\",\"value\":\"新书到站\"}".getBytes());
        new PushReceiver().onReceive(app, push);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("新书到站", shadowOf(notification).getContentText());
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NoticeDetailActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getStringExtra("URL").contains("message_detail.htm?tuisongId=7&ying=bj&shuzi=101"));
    }
}

/*
 * Turns push broadcasts into app state and notifications, with the integer "action" extra choosing
 * one of two paths. For action 10001 the byte payload is read as JSON into a NoticeEntity, whose
 * id, type and text drive a system notification; for the types "library" and "radio", tapping it
 * opens NoticeDetailActivity on a detail URL built from the id. For action 10002 the pushed client
 * id is stored in StringCache under "clientid". The message id serves as both the notification id
 * and the PendingIntent request code, so a later message with the same id replaces the earlier
 * one.
 */
package com.eldetec.huiben.bo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.user.NoticeDetailActivity;
import com.eldetec.huiben.entity.NoticeEntity;
import com.eldetec.huiben.util.H5Util;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Written only in the 10002 branch and copied straight into StringCache.
     */
    private String clientid;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Any action other than 10001 and 10002 is ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传消息(payload)
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    PrintUtil.log("====个推消息>>>" + data);
                    //解析个推消息
                    NoticeEntity noticeEntity = JSONUtil.getObj(data, NoticeEntity.class);
                    final String idStr = noticeEntity.getTuisongId();
                    final String type = noticeEntity.getType();
                    final String value = noticeEntity.getValue();
                    // Stays 0 when tuisongId is null or empty; "42" gives 42.
                    int id = 0;
                    if (!TextUtils.isEmpty(idStr)) {
                        id = Integer.parseInt(idStr);
                    }
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                    mBuilder.setSmallIcon(R.mipmap.ic_icon);
                    mBuilder.setContentTitle("老约翰消息");
                    mBuilder.setContentText(value);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setWhen(System.currentTimeMillis());
                    mBuilder.setDefaults(Notification.DEFAULT_ALL);
                    Intent mainIntent = new Intent();
                    // Both known types build the same detail intent, passing the raw idStr to
                    // H5Util for the URL.
                    switch (type) {
                        case "library":
                            mainIntent.setClass(context, NoticeDetailActivity.class);
                            mainIntent.putExtra("TITLE", "消息详情页");
                            mainIntent.putExtra("URL", H5Util.getUrlNotifycationMessage(idStr));
                            break;
                        case "radio":
                            mainIntent.setClass(context, NoticeDetailActivity.class);
                            mainIntent.putExtra("TITLE", "消息详情页");
                            mainIntent.putExtra("URL", H5Util.getUrlNotifycationMessage(idStr));
                            break;
                    }
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // With FLAG_CANCEL_CURRENT and request code id, an older PendingIntent from a
                    // message with the same id is cancelled, so the notification carries the
                    // newest extras.
                    PendingIntent pendingIntent = PendingIntent
                            .getActivity(context, id, mainIntent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                    mBuilder.setContentIntent(pendingIntent);
                    // Messages without an id all use id 0, so each one replaces the previous
                    // notification.
                    manager.notify(id, mBuilder.build());
                }
                break;
            case 10002:
                clientid = bundle.getString("clientid");
                StringCache.put("clientid", clientid);
                break;
        }

    }
}

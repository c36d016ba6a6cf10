/*
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk.PushManager). There is no push
 * server here: initialize gives this install a client id and hands it to the app's receiver by the
 * broadcast the push service sends (action "com.igexin.sdk.action.<package>", int extra "action"
 * 10002, String extra "clientid"); turnOnPush / turnOffPush keep whether push is on.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).commit();
        }
        Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("push", true).commit();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("push", false).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui", Context.MODE_PRIVATE);
    }
}

package com.eldetec.huiben.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.eldetec.android.geek.utils.PrintUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class CommUtil {

    /**
     * The app's versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Needs both an installed WeChat and a supported API level; shows a toast when it returns false.
     */
    public static boolean isWXAppInstalledAndSupported(IWXAPI msgApi) {
        boolean installedAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
        if (!installedAndSupported) {
            PrintUtil.toastMakeText("微信客户端未安装，请安装后进行充值");
        }
        return installedAndSupported;
    }
}

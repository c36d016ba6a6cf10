package com.eldetec.huiben.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache directories. The SharedPreferences (user, station) are not
 * touched.
 */
public class DataClearManager {

    /**
     * The size of the cache directories as text, e.g. "0 KB", "12.5 KB", "1.2 MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        double kb = size / 1024d;
        if (kb < 1024) {
            return format(kb) + " KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return format(mb) + " MB";
        }
        return format(mb / 1024) + " GB";
    }

    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    private static File[] cacheDirs(Context context) {
        File external = context.getExternalCacheDir();
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static String format(double value) {
        return BigDecimal.valueOf(value).setScale(value < 1 ? 0 : 1, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}

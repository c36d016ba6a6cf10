/*
 * Measures and empties the internal cache directory and, when one exists, the external one. Both
 * public methods walk the same list from cacheDirs, so what is sized is what gets cleared.
 */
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
        // Units climb by 1024: 1536 bytes is 1.5 KB, and 5,242,880 bytes is 5120 KB, so it is
        // shown as 5 MB.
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
            deleteChildren(dir);
        }
    }

    private static File[] cacheDirs(Context context) {
        File external = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is not available, and then only
        // the internal directory is listed.
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // listFiles gives null for a plain file, which ends the recursion with that file's
            // length.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Deletes all that a directory holds, the directory itself staying. */
    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete removes a directory only when it is empty.
                deleteChildren(child);
                child.delete();
            }
        }
    }

    private static String format(double value) {
        // Values under 1 round to whole units, others to one decimal, then trailing zeros go: 0.4
        // gives "0", 0.6 gives "1", 12.46 gives "12.5", 3.0 gives "3".
        return BigDecimal.valueOf(value).setScale(value < 1 ? 0 : 1, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}

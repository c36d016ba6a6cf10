package com.eldetec.huiben.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    /**
     * Joins the items with "," and no spaces, e.g. ["1","2"] → "1,2".
     */
    public static String listToString(List<String> list) {
        return TextUtils.join(",", list);
    }

    /**
     * Splits a ","-separated text into its trimmed, non-empty items; null or "" gives an empty list.
     */
    public static List<String> strToList(String str) {
        List<String> list = new ArrayList<>();
        if (str == null) {
            return list;
        }
        for (String item : str.split(",")) {
            if (item.trim().length() > 0) {
                list.add(item.trim());
            }
        }
        return list;
    }
}

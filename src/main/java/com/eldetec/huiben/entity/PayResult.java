/*
 * Splits a raw payment result at ';' and keeps the text inside the braces of the resultStatus,
 * memo and result parts. Each starts as "", so null or empty input, or a missing part, still
 * leaves "" rather than null.
 */
package com.eldetec.huiben.entity;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析 resultStatus={9000};memo={…};result={…}
 */
public class PayResult {
    private String resultStatus = "";
    private String memo = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Order matters: "resultStatus" also starts with "result", so it must be tested first
            // or the result branch would take it.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        // Uses the last '}' so braces inside a value survive: "memo={a}b}" gives "a}b". A part
        // without the exact prefix or a closing brace gives "".
        int end = part.lastIndexOf("}");
        return part.startsWith(prefix) && end >= prefix.length() ? part.substring(prefix.length(), end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

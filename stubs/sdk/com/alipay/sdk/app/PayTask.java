/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask): payment is a service not had
 * here, so every order comes back not paid (resultStatus 4000), in Alipay's result-string form.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={payment is not available};result={}";
    }
}

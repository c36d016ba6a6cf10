package com.eldetec.huiben.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search screen's wrapping row of hot topics; it wraps like LineFeedLayout.
 */
public class AutoNextLineLinearlayout extends LineFeedLayout {

    public AutoNextLineLinearlayout(Context context) {
        super(context);
    }

    public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.eldetec.huiben.dialog;

import android.os.Handler;
import android.os.Looper;

import com.eldetec.android.geek.GeekActivity;
import com.eldetec.android.geek.GeekDialog;
import com.eldetec.huiben.R;

/**
 * Loading spinner. show(long) dismisses it by itself after the timeout, for loads that may never
 * report back. dismiss() may come from any thread.
 */
public class WaitDialog extends GeekDialog {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public WaitDialog(GeekActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_wait, WRAP_CONTENT, WRAP_CONTENT, false);
    }

    public static WaitDialog show(GeekActivity activity) {
        WaitDialog dialog = new WaitDialog(activity);
        dialog.show();
        return dialog;
    }

    public void show(long timeoutMillis) {
        show();
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, timeoutMillis);
    }

    @Override
    public void show() {
        // A dialog shown on a closing activity has no window to attach to.
        if (!mActivity.isFinishing()) {
            super.show();
        }
    }
}

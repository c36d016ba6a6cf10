/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform): with no client app and no
 * network account here, share and showUser answer the listener with the platform's error, on the
 * main thread; nothing is ever shared or signed in.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    /** No account is ever authorized. */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public PlatformDb getDb() {
        return db;
    }

    /** What the platform reports when it can't be reached. */
    protected Throwable offlineError() {
        return new Throwable(getClass().getSimpleName() + " is not available");
    }

    private void fail(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, offlineError());
            }
        });
    }

    /** Nothing is ever shared, so what is set is not kept. */
    public static class ShareParams {
        public void setTitle(String s) {
        }

        public void setTitleUrl(String s) {
        }

        public void setText(String s) {
        }

        public void setImageUrl(String s) {
        }

        public void setUrl(String s) {
        }

        public void setShareType(int type) {
        }
    }
}

/*
 * Wraps every response to catch an expired login, retCode "10002". The first such response clears
 * the cached user, hides MainActivity's badges, opens LoginActivity with TYPE EXPIRED and shows a
 * toast. Any other retCode resets the expiry flag and is passed to onResultSuccess.
 */
package com.eldetec.huiben.bo;

import android.content.Intent;

import com.eldetec.android.geek.cache.BooleanCache;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.http.ResultCallBack;
import com.eldetec.android.geek.manager.ActivityManager;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.account.LoginActivity;

/**
 * 网络请求回调封装
 *
 */
public abstract class NewResultCallBack extends ResultCallBack {
    @Override
    public void onSuccess(int what, Result result) {
        if ("10002".equals(result.getRetCode())) {

            // EXPIRED_TAG lets only the first expired response act. For example, if three requests
            // return 10002 together, login opens once and the other two responses are dropped
            // without reaching onResultSuccess.
            if (!BooleanCache.is("EXPIRED_TAG", false)) {
                // 更新过期标志
                BooleanCache.put("EXPIRED_TAG", true);
                UserCache.clean();
                BaseActivity mActivity = (BaseActivity) ActivityManager.getActivity()
                        .get();
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).logout();
                } else {
                    // Otherwise MainActivity is looked up by class and used without a null check,
                    // so it must still be in the activity stack.
                    MainActivity mainActivity = (MainActivity) ActivityManager.getActivity()
                            .get(MainActivity.class);
                    mainActivity.logout();
                }
                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.putExtra("TYPE", "EXPIRED");
                mActivity.startActivity(intent);
                PrintUtil.toastMakeText("请重新登录");

            }

        } else {
            // 更新过期标志
            BooleanCache.put("EXPIRED_TAG", false);
            // Subclasses also receive failed results, so they must check result.isSuccess()
            // themselves, as MainActivity does.
            onResultSuccess(what, result);
        }
    }

    public abstract void onResultSuccess(int what, Result result);
}

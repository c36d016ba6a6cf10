/*
 * Hosts the app's four main screens as fragments swapped inside R.id.content by a bottom
 * RadioGroup. Children 0 to 3 of the group map to home, choose, bookcase and user. onCreate builds
 * the fragments, shows home, attaches the tab listener and starts an automatic update check. Each
 * onResume refreshes the count badge through BookCaseBo.checkNumber, or hides the badges when no
 * user is cached. The back key returns to home from any other tab, and on home it exits only on a
 * second press within two seconds.
 */
package com.eldetec.huiben;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.manager.ActivityManager;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.bo.BaseApplication;
import com.eldetec.huiben.bo.BookCaseBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.book.BookCaseFragment;
import com.eldetec.huiben.control.choose.ChooseFragment;
import com.eldetec.huiben.control.home.HomeFragment;
import com.eldetec.huiben.control.user.UserFragment;
import com.eldetec.huiben.entity.Key;
import com.qihoo.updatesdk.lib.UpdateHelper;

public class MainActivity extends BaseActivity {

    /**
     * Unread-message indicator. setUnreadMsg and logout switch it between VISIBLE and INVISIBLE,
     * so it keeps its layout space while hidden.
     */
    @FindViewById(id = R.id.read_msg)
    private View msgIv;
    @FindViewById(id = R.id.number)
    public TextView numberTv;
    @FindViewById(id = R.id.option)
    private RadioGroup optionRg;
    private HomeFragment home;
    private ChooseFragment chooseFragment;
    private BookCaseFragment bookFragment;
    private UserFragment userFragment;
    /**
     * Set by the first back press on the home tab and cleared 2000 ms later. A back press while it
     * is true finishes every activity.
     */
    private boolean isExit = false;
    /**
     * Matches the checked id against the children by position, so reordering the group's children
     * in the layout changes which fragment each button shows. An id that matches none of the first
     * four children does nothing.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (optionRg.getChildAt(0).getId() == checkedId) {
                switchFragment(home, R.id.content);

            } else if (optionRg.getChildAt(1).getId() == checkedId) {
                switchFragment(chooseFragment, R.id.content);
            } else if (optionRg.getChildAt(2).getId() == checkedId) {
                switchFragment(bookFragment, R.id.content);
            } else if (optionRg.getChildAt(3).getId() == checkedId) {
                switchFragment(userFragment, R.id.content);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init must run first: setDefaultFragment and the tab listener use the fragment fields,
        // which are null until then.
        init();
        setDefaultFragment(home, R.id.content);
        optionRg.setOnCheckedChangeListener(checkedChangeListener);
        ((RadioButton) optionRg.getChildAt(0)).setChecked(true);

        // 自动检查更新
        UpdateHelper.getInstance()
                .autoUpdate(BaseApplication.getPackage());

    }

    private void init() {
        home = new HomeFragment();
        chooseFragment = new ChooseFragment();
        bookFragment = new BookCaseFragment();
        userFragment = new UserFragment();
    }

    /**
     * Checking the button fires checkedChangeListener, which switches the fragment. An index with
     * no child makes getChildAt return null, and the call then throws NullPointerException.
     */
    public void setChildAt(int index) {
        ((RadioButton) optionRg.getChildAt(index)).setChecked(true);
    }

    /**
     * 显示是否有未读消息
     *
     * @param isUnread
     */
    public void setUnreadMsg(String isUnread) {
        // Only the exact string "y" shows the indicator; null, "n" or any other value hides it.
        if ("y".equals(isUnread)) {
            msgIv.setVisibility(View.VISIBLE);
        } else {
            msgIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Only hides the two badges. Clearing the cached user is done by the caller, as
        // NewResultCallBack does before it calls this.
        msgIv.setVisibility(View.INVISIBLE);
        numberTv.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkNumber();
    }

    /**
     * Asks for the count only when a user is cached. Because the callback is a NewResultCallBack,
     * an expired-token response is handled there and never reaches onResultSuccess.
     */
    private void checkNumber() {
        if (UserCache.getUser() != null) {
            BookCaseBo.checkNumber(new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    // A failed result leaves the badge unchanged. Data "0" hides the badge; any
                    // other value, for example "3", becomes the badge text.
                    if (result.isSuccess()) {
                        String data = result.getData();
                        if ("0".equals(data)) {
                            numberTv.setVisibility(View.INVISIBLE);
                        } else {
                            numberTv.setText(data);
                            numberTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            logout();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Key.CAPTURE results are forwarded, to the bookcase fragment; every other request
        // code is dropped here.
        switch (requestCode) {
            case Key.CAPTURE:
                bookFragment.onActivityResult(requestCode, resultCode, data);
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTerminate = true;
        // Only the first down event of a back press is handled here. Auto-repeats of a held back
        // key, and all other keys, go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            RadioButton radioBtm = (RadioButton) optionRg.getChildAt(0);
            if (optionRg.getCheckedRadioButtonId() == radioBtm.getId()) {
                if (isExit) {
                    ActivityManager.getActivity()
                            .finishAll();

                } else {
                    isExit = true;
                    PrintUtil.toastMakeText(mActivity, "再按一次,退出应用");
                    // Clears isExit after 2000 ms. A press at 0 ms shows the toast and a second
                    // press at 1500 ms exits, but a press at 2500 ms only shows the toast again.
                    new Handler()
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isExit = false;
                                }
                            }, 2000);
                }
            } else {
                // On any other tab, back checks the home tab, so the listener switches to the home
                // fragment instead of leaving.
                radioBtm.setChecked(true);
            }
        } else {
            isTerminate = super.onKeyDown(keyCode, event);
        }
        // True marks a handled back press as consumed; other keys return whatever super returns.
        return isTerminate;
    }
}

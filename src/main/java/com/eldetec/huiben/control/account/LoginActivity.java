/*
 * Login screen: it shows the cached station, keeps the login button enabled only while both fields
 * hold text, and sends the credentials plus two station values to UserBo.login. A successful reply
 * goes one of two ways. If the user is bound to a mobile, it is cached after a 1 s delay and the
 * screen closes. Otherwise the user is handed to BindingMobileActivity. The intent extra "TYPE"
 * shapes both the post-login step and back navigation. "BOOKCASE" switches a MainActivity tab, and
 * "EXPIRED" closes everything except MainActivity.
 */
package com.eldetec.huiben.control.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.manager.ActivityManager;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.user.ChooseCityActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.entity.User;
import com.eldetec.huiben.util.Validate;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    @FindViewById(id = R.id.back)
    private View backIv;

    @FindViewById(id = R.id.station_layout)
    private View stationLayout;

    @FindViewById(id = R.id.station_textview)
    private TextView stationTv;

    @FindViewById(id = R.id.area)
    private TextView areaTv;

    @FindViewById(id = R.id.username)
    private EditText userNameEt;

    @FindViewById(id = R.id.password)
    private EditText passwordEt;

    @FindViewById(id = R.id.forget)
    private View forgetTv;

    @FindViewById(id = R.id.login)
    private View loginTv;

    @FindViewById(id = R.id.register)
    private View registerTv;

    private WaitDialog waitDialog;

    private Station station;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots of this window and blanks it in the recent-apps list, so
        // the typed password is not captured there.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_login);

        // One dialog is created here and reused for every attempt. login() shows it before the
        // request, and each branch of the callback dismisses it.
        waitDialog = new WaitDialog(mActivity);

        // All five views share one listener that dispatches on the view id.
        stationLayout.setOnClickListener(onClickListener);
        registerTv.setOnClickListener(onClickListener);
        loginTv.setOnClickListener(onClickListener);
        forgetTv.setOnClickListener(onClickListener);
        backIv.setOnClickListener(onClickListener);

        // Both fields share the same watcher, so an edit to either one re-evaluates the login
        // button state.
        userNameEt.addTextChangedListener(textWatcher);
        passwordEt.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The station is reread on every onStart rather than once in onCreate, so a station picked
        // in ChooseCityActivity shows up on return. If the cache returns null, the texts keep
        // their old values and the field becomes null.
        station = StationCache.getStation();
        if (station != null) {
            stationTv.setText(station.getZhan());
            areaTv.setText(station.getFanwei());
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Both values are trimmed, so surrounding spaces are neither validated nor sent.
        String loginNo = userNameEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();

        // A true result from Validate.isPassword stops here, before the dialog or any request. The
        // username gets no check beyond the watcher's emptiness rule.
        if (Validate.isPassword(password)) {
            return;
        }

        waitDialog.show();
        // station.getYing() and station.getShuzi() come from the field assigned in onStart.
        UserBo.login(loginNo, password, station.getYing(), station.getShuzi(), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    final User user = result.getObj(User.class);
                    // Only the exact lowercase "y" counts as bound; any other value, including
                    // null, takes the binding path.
                    if ("y".equals(user.getIsBindingMob())) {
                        // Caching the user and closing wait 1000 ms while the wait dialog stays
                        // up. Posting on passwordEt runs the Runnable on the UI thread.
                        passwordEt.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UserCache.putUser(user);
                                // For "BOOKCASE", the MainActivity instance found through
                                // ActivityManager is switched to child index 2 before this screen
                                // closes.
                                if ("BOOKCASE".equals(getIntent().getStringExtra("TYPE"))) {
                                    ((MainActivity) ActivityManager.getActivity().get(MainActivity.class)).setChildAt(2);
                                }
                                finish();
                                waitDialog.dismiss();
                            }
                        }, 1000);
                    } else {
                        // This screen's own intent is reused, so extras such as "TYPE" travel on
                        // to BindingMobileActivity. On this path the user is not cached; it is
                        // passed as the "USER" extra along with its mobile.
                        Intent intent = getIntent();
                        intent.setClass(mActivity, BindingMobileActivity.class);
                        intent.putExtra("REGISTER_MOBILE", user.getMob());
                        intent.putExtra("USER", user);
                        startActivity(intent);
                        finish();
                        waitDialog.dismiss();
                    }
                } else {
                    // On failure only the dialog is dismissed, so the screen stays open with its
                    // input for another try.
                    result.printErrorMsg();
                    waitDialog.dismiss();
                }
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A fresh intent is built per click, but only the three navigation cases use it.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.back:
                    back();
                    break;
                case R.id.station_layout:
                    intent.setClass(mActivity, ChooseCityActivity.class);
                    startActivity(intent);
                    break;
                case R.id.login:
                    login();
                    break;
                case R.id.forget:
                    intent.setClass(mActivity, ForgetPasswodActivity.class);
                    startActivity(intent);
                    break;
                case R.id.register:
                    intent.setClass(mActivity, RegisterOneActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The fields are read and trimmed exactly as login() reads them, so the button state
            // matches what would be sent.
            String loginNo = userNameEt.getText().toString().trim();
            String password = passwordEt.getText().toString().trim();

            // The length checks repeat what isEmpty already covers: if either trimmed value is
            // empty, the button is disabled.
            if (TextUtils.isEmpty(loginNo) || loginNo.length() <= 0
                    || TextUtils.isEmpty(password) || password.length() <= 0) {
                loginTv.setEnabled(false);
            } else {
                loginTv.setEnabled(true);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() runs first, and the event is then still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击返回
     */
    private void back() {
        // "BOOKCASE" finishes this screen and switches MainActivity to child 0. "EXPIRED" hands
        // closing to ActivityManager.finishExceptOne with MainActivity. Any other or missing TYPE
        // just finishes.
        if ("BOOKCASE".equals(getIntent().getStringExtra("TYPE"))) {
            finish();
            ((MainActivity) ActivityManager.getActivity().get(MainActivity.class)).setChildAt(0);
        } else if ("EXPIRED".equals(getIntent().getStringExtra("TYPE"))) {
            ActivityManager.getActivity().finishExceptOne(MainActivity.class);
        } else {
            finish();
        }
    }
}

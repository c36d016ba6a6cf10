/*
 * First registration step: it shows the cached station and collects email, user name, password and
 * confirmation. It checks them in on-screen order and requires the terms checkbox. It then asks
 * the server through UserBo.checkUnique whether the email and name are accepted. When they are,
 * the values go to RegisterTwoActivity under the REGISTER_* keys that RegisterThreeActivity later
 * reads back from its own intent.
 */
package com.eldetec.huiben.control.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.user.WebViewActivity;
import com.eldetec.huiben.dialog.HintDialog;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.util.H5Util;
import com.eldetec.huiben.util.Validate;

/**
 * 注册第一步
 */
public class RegisterOneActivity extends BaseActivity {

    @FindViewById(id = R.id.station_name)
    private TextView stationTv;

    @FindViewById(id = R.id.fanwei)
    private TextView fanweiTv;

    @FindViewById(id = R.id.email)
    private EditText emailEt;

    @FindViewById(id = R.id.name)
    private EditText nameEt;

    @FindViewById(id = R.id.password)
    private EditText passwordEt;

    @FindViewById(id = R.id.con_password)
    private EditText conPasswordEt;

    @FindViewById(id = R.id.checkbox)
    private CheckBox checkBox;

    @FindViewById(id = R.id.protocol)
    private View protocolTv;

    @FindViewById(id = R.id.next)
    private View nextTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_one);

        // The station is read from the cache once, and its getZhan() and getFanwei() values are
        // displayed.
        Station station = StationCache.getStation();

        stationTv.setText(station.getZhan());
        fanweiTv.setText(station.getFanwei());

        nextTv.setOnClickListener(onClickListener);

        // The terms link opens WebViewActivity, passing a fixed title and the URL from H5Util
        // under the "TITLE" and "URL" extras.
        protocolTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("TITLE", "小书虫会员注册条款");
                intent.putExtra("URL", H5Util.getUrlRegisterProtocol());
                startActivity(intent);
            }
        });
    }

    /**
     * This listener is attached only to the next button.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toNext();
        }
    };

    /**
     * 下一步
     */
    private void toNext() {
        // Values here are not trimmed, unlike on the login screen, so surrounding spaces are part
        // of what is validated and forwarded.
        final String email = emailEt.getText().toString();
        // Checks run field by field; the first true result from a Validate method stops, and later
        // fields are not examined.
        if (Validate.isEmail(email)) {
            return;
        }

        final String name = nameEt.getText().toString();
        if (Validate.isUserName(name)) {
            return;
        }

        final String password = passwordEt.getText().toString();
        if (Validate.isPassword(password)) {
            return;
        }

        // The confirmation gets no Validate call: it is only tested for emptiness, then compared
        // with the password.
        String conPassword = conPasswordEt.getText().toString();
        if (TextUtils.isEmpty(conPassword)) {
            PrintUtil.toastMakeText("确认密码为空");
            return;
        }

        if (!password.equals(conPassword)) {
            PrintUtil.toastMakeText("2次输入密码不一致");
            return;
        }

        // The agreement check comes last, so the hint dialog appears only once every field has
        // passed.
        if (!checkBox.isChecked()) {
            HintDialog hintDialog = new HintDialog(mActivity);
            hintDialog.setTitle("您还没有同意条款", null);
            hintDialog.show();
            return;
        }

        // The station is read from the cache again at submit time, not reused from onCreate.
        Station station = StationCache.getStation();
        UserBo.checkUnique(email, name, station.getYing(), station.getShuzi(), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                // This screen is not finished here. It stays on the stack, and
                // RegisterThreeActivity closes it by class after a successful registration.
                if (result.isSuccess()) {
                    Intent intent = new Intent(mActivity, RegisterTwoActivity.class);
                    intent.putExtra("REGISTER_EMAIL", email);
                    intent.putExtra("REGISTER_USERNAME", name);
                    // The password is forwarded exactly as entered, with no trimming.
                    intent.putExtra("REGISTER_PASSWORD", password);
                    startActivity(intent);
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }
}

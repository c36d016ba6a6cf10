/*
 * Password reset screen where the user enters a login number, mobile, SMS code and new password.
 * Send requests a "findPwd" code through UserBo.checkcode and starts the countdown on success.
 * Submit runs find, which checks the inputs in order and calls UserBo.findPassword, closing the
 * screen once the reset succeeds.
 */
package com.eldetec.huiben.control.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.util.MyCountDownTimer;
import com.eldetec.huiben.util.Validate;

public class ForgetPasswodActivity extends BaseActivity {
    @FindViewById(id = R.id.loginNo)
    private EditText loginNoEt;
    @FindViewById(id = R.id.mobile)
    private EditText mobileEt;
    @FindViewById(id = R.id.password)
    private EditText passwordEt;
    @FindViewById(id = R.id.code)
    private EditText codeEt;
    @FindViewById(id = R.id.send)
    private TextView sendTv;
    @FindViewById(id = R.id.submit)
    private View submitTv;
    private WaitDialog waitDialog;
    /**
     * Built with 60000, 1000 and the send button. It is started only from the successful code
     * callback.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_forget);
        waitDialog = new WaitDialog(mActivity);

        myCountDownTimer = new MyCountDownTimer(60000, 1000, sendTv);

        sendTv.setOnClickListener(onClickListener);
        submitTv.setOnClickListener(onClickListener);
    }

    private void find() {
        // loginNo gets no local check and is sent trimmed, as typed.
        String loginNo = loginNoEt.getText().toString().trim();
        String mobile = mobileEt.getText().toString().trim();

        // Checks run in order: mobile, then code, then password. The first failing check stops the
        // request. The call proceeds only when Validate.isMobile and Validate.isPassword both
        // return false.
        if(!Validate.isMobile(mobile)) {
            String code = codeEt.getText().toString();
            // An empty code shows a toast and returns before any network call.
            if (TextUtils.isEmpty(code)) {
                PrintUtil.toastMakeText("短信验证码没有填");
                return;
            }
            String password = passwordEt.getText().toString().trim();
            if (!Validate.isPassword(password)) {
                UserBo.findPassword(loginNo, mobile, code, password, new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int what,Result result) {
                        // Only a successful reset closes the screen. Otherwise the error is
                        // printed and the form stays filled for another try.
                        if (result.isSuccess()) {
                            PrintUtil.toastMakeText("重置密码成功");
                            finish();
                        } else {
                            result.printErrorMsg();
                        }
                    }
                });

            }
        }
    }

    /**
     * Shared by both buttons and dispatches on the view id, so a new button needs its own case.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.submit:
                    find();
                    break;
                case R.id.send:
                    sendCode();
                    break;
                default:
                    break;
            }
        }
    };

    private void sendCode() {
        String mobile = mobileEt.getText().toString().trim();
        if(!Validate.isMobile(mobile)) {
            // The wait dialog covers the request and is dismissed in the callback whatever the
            // outcome.
            waitDialog.show();
            UserBo.checkcode("findPwd", mobile, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what,Result result) {
                    if(result.isSuccess()){
                        myCountDownTimer.start();
                    }else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        }
    }
}

/*
 * Binds or changes the account's mobile number using an SMS code. The "TYPE" extra picks the mode
 * once in onCreate. "MOBILE" means change, with a visible password field and code type
 * "changeMob". Any other value means binding, with the number fixed from "REGISTER_MOBILE" and
 * code type "bindingMob". Send requests a code and starts the countdown. Submit passes the token,
 * ids, number, code and optional password to UserBo.updateUserMobile, then caches the user and
 * closes.
 */
package com.eldetec.huiben.control.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.manager.ActivityManager;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.User;
import com.eldetec.huiben.util.MyCountDownTimer;
import com.eldetec.huiben.util.Validate;

public class BindingMobileActivity extends BaseActivity {

    @FindViewById(id = R.id.title)
    private TextView titleTv;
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
    /**
     * Shown around the code request only. Submit runs without it.
     */
    private WaitDialog waitDialog;
    /**
     * Built with 60000, 1000 and the send button. It is started only after a successful code
     * request.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Holds the "TYPE" extra. It also decides the "edit" or "binding" action sent on submit and
     * how success is handled.
     */
    private String type;
    /**
     * The code type passed to UserBo.checkcode, fixed in onCreate from type.
     */
    private String codeType;
    /**
     * Arrives as the "USER" extra. submit reads its token and ids and caches it on success, so it
     * must be present before Submit is pressed.
     */
    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);

        waitDialog = new WaitDialog(mActivity);

        myCountDownTimer = new MyCountDownTimer(60000, 1000, sendTv);
        type = getIntent().getStringExtra("TYPE");
        if(!"MOBILE".equals(type)){
            // In binding mode the number comes from the intent and cannot be edited, because both
            // focus flags are off.
            mobileEt.setFocusable(false);
            mobileEt.setFocusableInTouchMode(false);
            mobileEt.setText(getIntent().getStringExtra("REGISTER_MOBILE"));
            codeType = "bindingMob";
        }else {
            passwordEt.setVisibility(View.VISIBLE);
            titleTv.setText("更改手机号码");
            codeType = "changeMob";
        }
        user = (User) getIntent().getSerializableExtra("USER");

        submitTv.setOnClickListener(onClickListener);
        sendTv.setOnClickListener(onClickListener);
    }

    private void sendCode() {
        String mobile = mobileEt.getText().toString().trim();
        // The request goes out only when Validate.isMobile returns false. Otherwise the click does
        // nothing here.
        if(!Validate.isMobile(mobile)) {
            waitDialog.show();
            UserBo.checkcode(codeType, mobile, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what,Result result) {
                    if(result.isSuccess()){
                        myCountDownTimer.start();
                    }else {
                        result.printErrorMsg();
                    }
                    // Dismissed on both outcomes, so the dialog does not stay up after a reply.
                    waitDialog.dismiss();
                }
            });
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.submit:
                    submit();
                    break;
                case R.id.send:
                    sendCode();
                    break;
                default:
                    break;
            }
        }
    };

    private void submit() {
        String mobile = mobileEt.getText().toString().trim();
        if(!Validate.isMobile(mobile)) {
            String code = codeEt.getText().toString();
            if (TextUtils.isEmpty(code)) {
                PrintUtil.toastMakeText("短信验证码没有填");
                return;
            }
            String password = "";
            // A password is required only in change mode, where onCreate made the field visible.
            // In binding mode an empty string is sent.
            if(passwordEt.getVisibility() == View.VISIBLE){
                password =passwordEt.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    PrintUtil.toastMakeText("密码没有填");
                    return;
                }
            }
            UserBo.updateUserMobile(user.getAccessToken(), user.getYing(), user.getShuzi(), mobile, code,password, "MOBILE".equals(type) ? "edit" : "binding", new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what,Result result) {
                    if (result.isSuccess()) {
                        // Stores the same User object that came in the intent. Its fields are not
                        // updated from the response here.
                        UserCache.putUser(user);
                        // In change mode success only shows a toast. In binding mode it also
                        // switches MainActivity to child 0 and finishes LoginActivity, which
                        // requires MainActivity to be registered with ActivityManager.
                        if ("MOBILE".equals(type)) {
                            PrintUtil.toastMakeText("修改手机号成功");
                        } else {
                            ((MainActivity)ActivityManager.getActivity().get(MainActivity.class)).setChildAt(0);
                            ActivityManager.getActivity().finish(LoginActivity.class);
                            PrintUtil.toastMakeText("绑定手机号成功");
                        }
                        finish();
                    } else {
                        result.printErrorMsg();
                    }
                }
            });
        }

    }
}

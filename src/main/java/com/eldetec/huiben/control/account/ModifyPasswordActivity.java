/*
 * Password change screen: a single submit button reads the old, new and confirmation fields. It
 * validates the old and new values through Validate and requires the new password and confirmation
 * to match. It then sends all three to UserBo.modifyPass, closing the screen with a toast on
 * success.
 */
package com.eldetec.huiben.control.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.ModifySuccessDialog;
import com.eldetec.huiben.util.Validate;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {

    @FindViewById(id = R.id.old_password)
    private EditText oldPassEt;

    @FindViewById(id = R.id.password)
    private EditText passEt;

    @FindViewById(id = R.id.con_password)
    private EditText conPassEt;

    @FindViewById(id = R.id.submit)
    private View submitTv;

    private ModifySuccessDialog modifySuccessDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_modify);

        modifySuccessDialog = new ModifySuccessDialog(mActivity);

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    /**
     * 修改密码
     */
    private void modifyPassword() {
        // All three values are trimmed, so stray spaces affect neither validation nor the match
        // test.
        String oldPassword = oldPassEt.getText().toString().trim();
        String newPassword = passEt.getText().toString().trim();
        String conPassword = conPassEt.getText().toString().trim();

        // A true result from either check aborts. The confirmation is never passed to Validate; it
        // is only compared.
        if (Validate.isPassword(oldPassword) || Validate.isPassword(newPassword)) {
            return;
        }

        // The comparison runs on trimmed text, so "abc123" and "abc123 " count as equal.
        if (!newPassword.equals(conPassword)) {
            PrintUtil.toastMakeText("2次密码输入不一致");
            return;
        }

        // The confirmation is sent as well. On failure the error is printed and the screen stays
        // open with its input.
        UserBo.modifyPass(oldPassword, newPassword, conPassword, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    PrintUtil.toastMakeText("修改密码成功");
                    finish();
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

}

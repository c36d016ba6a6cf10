/*
 * A single-field editor for one user profile value, chosen by the "TYPE" intent extra and
 * prefilled from "DATA". onCreate sets the title, hint, prompt, input type and length limit for
 * that type. A TextWatcher then enables the edit button only when the trimmed text passes that
 * type's rule and differs from the original value. edit() puts the text into the matching argument
 * of UserBo.updateUserInfo and leaves the others empty or null. On success it hands the new text
 * back to the caller under "DATA" with RESULT_OK and closes.
 */
package com.eldetec.huiben.control.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.eldetec.huiben.util.Validate;

/**
 * 信息编辑页面
 */
public class EditInfoActivity extends BaseActivity {

    @FindViewById(id = R.id.edit) private View editTv;
    @FindViewById(id = R.id.title) private TextView titleTv;
    @FindViewById(id = R.id.prompt) private TextView promptTv;
    @FindViewById(id = R.id.content) private EditText contentEt;

    /**
     * Must be non-null. Both onCreate and edit() switch on it, and a switch on a null String
     * throws NullPointerException.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_edit);

        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });

        // The text is set before the TextWatcher is added, so prefilling does not run the
        // validation. The button keeps its layout state until the user first edits the text.
        contentEt.setText(getIntent().getStringExtra("DATA"));
        type = getIntent().getStringExtra("TYPE");

        // A TYPE that matches no case leaves the layout's default title, hint and prompt, and the
        // watcher below then never changes the button.
        switch (type){
            case "EMAIL":
                titleTv.setText("修改邮箱");
                contentEt.setHint("请填写邮箱");
                promptTv.setText("填写您要修改的邮箱");
                break;
            case "QQ":
                titleTv.setText("修改QQ号");
                contentEt.setHint("请填写QQ号");
                contentEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                promptTv.setText("填写您要修改的QQ号");
                break;
            case "WECHAT":
                titleTv.setText("修改微信号");
                contentEt.setHint("请填写微信号");
                promptTv.setText("填写您要修改的微信号");
                break;
            case "CONTACT":
                titleTv.setText("联系人");
                contentEt.setHint("请输入联系人姓名");
                promptTv.setText("姓名2-8字符之间");
                break;
            case "MOBILE":
                titleTv.setText("电话号码");
                contentEt.setHint("请输入电话号码");
                contentEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                promptTv.setText("电话号码不超过11位");
                // The LengthFilter stops input beyond 11 characters, which works together with the
                // watcher's exact-length check for MOBILE.
                InputFilter[] inputFilters = {new InputFilter.LengthFilter(11)};
                contentEt.setFilters(inputFilters);
                break;
            case "BABY_CONTACT":
                titleTv.setText("宝宝姓名");
                contentEt.setHint("请输入宝宝姓名");
                promptTv.setText("姓名2-8字符之间");
                break;
        }


        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = contentEt.getText().toString().trim();
                // The trimmed text is compared with the untrimmed original. With DATA "abc",
                // typing "abc " trims to "abc", matches, and disables the button. Empty text skips
                // this check and falls through to the per-type rules below.
                if (!TextUtils.isEmpty(content) && content.equals(getIntent().getStringExtra("DATA"))){
                    editTv.setEnabled(false);
                }else {
                    switch (type){
                        case "EMAIL":

                            if (Validate.matcherEmail(content)){
                                editTv.setEnabled(true);
                            }else {
                                editTv.setEnabled(false);
                            }

                            break;
                        case "QQ":
                            // Accepts lengths 3 through 12. "12345" (length 5) enables the button
                            // and "12" disables it.
                            if (2 < content.length() && content.length() <13) {
                                editTv.setEnabled(true);
                            }else {
                                editTv.setEnabled(false);
                            }
                            break;
                        case "WECHAT":
                            // Any trimmed text of two or more characters enables the button.
                            if (1 < content.length()){
                                editTv.setEnabled(true);
                            }else {
                                editTv.setEnabled(false);
                            }
                            break;
                        case "CONTACT":
                            // Any non-empty trimmed text enables the button. The 2-8 character
                            // range in the prompt is not checked here.
                            if (!TextUtils.isEmpty(content)){
                                editTv.setEnabled(true);
                            }else {
                                editTv.setEnabled(false);
                            }
                            break;
                        case "MOBILE":
                            // Only exactly 11 characters enable the button. A 10-digit entry stays
                            // disabled.
                            if (11 == (content.length())){
                                editTv.setEnabled(true);
                            }else {
                                editTv.setEnabled(false);
                            }
                            break;
                        case "BABY_CONTACT":
                            if (!TextUtils.isEmpty(content)){
                                editTv.setEnabled(true);
                            }else {
                                editTv.setEnabled(false);
                            }
                            break;
                    }
                }
            }
        });
    }


    private void edit() {
        // Only the argument matching TYPE receives the text. The other profile strings are sent as
        // empty strings.
        String useremail = "";
        String qq = "";
        String wechat = "";
        String xing = "";
        String mob = "";
        String baoxing = "";
        switch (type){
            case "EMAIL":
                // The text is sent untrimmed, even though validation looked at the trimmed form.
                useremail = contentEt.getText().toString();
                break;
            case "QQ":
                qq = contentEt.getText().toString();
                break;
            case "WECHAT":
                wechat = contentEt.getText().toString();
                break;
            case "CONTACT":
                xing = contentEt.getText().toString();
                break;
            case "MOBILE":
                mob = contentEt.getText().toString();
                break;
             case "BABY_CONTACT":
                 baoxing = contentEt.getText().toString();
                 break;
        }
        // Positions six, seven and nine are always passed as null from this page.
        UserBo.updateUserInfo(useremail,qq, wechat,xing,mob,null,null,baoxing,null,new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()){
                    Intent intent = getIntent();
                    // Reuses the starting intent, so TYPE is returned unchanged and DATA is
                    // overwritten with the new text for the caller to read.
                    intent.putExtra("DATA",contentEt.getText().toString());
                    setResult(RESULT_OK,intent);
                    finish();
                    PrintUtil.toastMakeText("修改成功");
                }else {
                    result.printErrorMsg();
                }
            }
        });
    }
}

/*
 * Shows and edits a child's profile. On create it loads UserHomeInfo from UserBo.getHomeInfo and
 * fills in birthday, name and sex. Birthday and sex are picked in dialogs and saved at once
 * through updata, which sends only the field that changed and nulls for the rest. The name is
 * edited in EditInfoActivity, and on return only the displayed text changes here. Sex is converted
 * between the "1"/"2" codes and the 男/女 labels in both directions, and the two mappings must stay
 * in step.
 */
package com.eldetec.huiben.control.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.BirthDayDialog;
import com.eldetec.huiben.dialog.SexDialog;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.UserHomeInfo;

public class BabyActivity extends BaseActivity {

    /**
     * Request code for the name editor, compared in onActivityResult.
     */
    private static final int EDIT_CONTACT = 33;

    @FindViewById(id = R.id.birthday)
    private TextView birthdayTv;

    @FindViewById(id = R.id.name)
    private TextView nameTv;

    @FindViewById(id = R.id.sex)
    private TextView sexTv;

    private WaitDialog waitDialog;

    private BirthDayDialog birthDayDialog;

    private SexDialog sexDialog;

    private UserHomeInfo userHomeInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby);


        waitDialog = new WaitDialog(mActivity);

        birthDayDialog = new BirthDayDialog(mActivity);
        // Both dialog callbacks are attached here, before either dialog can be shown, so every
        // selection reaches updata.
        birthDayDialog.setConfirmListener(birthdayListener);

        sexDialog = new SexDialog(mActivity);
        sexDialog.setSelectCallback(sexSelectCallback);

        birthdayTv.setOnClickListener(onClickListener);
        nameTv.setOnClickListener(onClickListener);
        sexTv.setOnClickListener(onClickListener);

        // Runs last because its callback writes into the text views bound above.
        initData();
    }

    private void initData() {
        UserBo.getHomeInfo(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    userHomeInfo = result.getObj(UserHomeInfo.class);
                    birthdayTv.setText(userHomeInfo.getBaochu());
                    nameTv.setText(userHomeInfo.getBaoxing());
                    if (!TextUtils.isEmpty(userHomeInfo.getXingbie())) {
                        // "1" maps to 男 and any other non-empty code to 女. An empty code leaves
                        // the label as it is.
                        sexTv.setText("1".equals(userHomeInfo.getXingbie()) ? "男" : "女");
                    }
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.birthday:
                    // The dialog is preloaded with the displayed date, so it opens on the value
                    // shown rather than a default.
                    birthDayDialog.setData(birthdayTv.getText().toString());
                    birthDayDialog.show();
                    break;
                case R.id.name:
                    Intent intent = new Intent(mActivity, EditInfoActivity.class);
                    // TYPE tells EditInfoActivity which field is being edited, and DATA carries
                    // the current name as its starting text.
                    intent.putExtra("TYPE", "BABY_CONTACT");
                    intent.putExtra("DATA", nameTv.getText().toString());
                    startActivityForResult(intent, EDIT_CONTACT);
                    break;
                case R.id.sex:
                    sexDialog.show();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (Activity.RESULT_OK == resultCode) {
            // DATA is read for any request code once the result is OK, but only EDIT_CONTACT uses
            // it. No update request is sent from here.
            String info = data.getStringExtra("DATA");
            switch (requestCode) {
                case EDIT_CONTACT:
                    nameTv.setText(info);
                    break;
                default:
                    break;
            }
        }
    }

    private BirthDayDialog.BirthdayListener birthdayListener = new BirthDayDialog.BirthdayListener() {
        @Override
        public void selectBirthday(String year, String month, String day) {
            // The three parts are joined with dashes: year "2015", month "03" and day "08" give
            // "2015-03-08". The same string is shown and sent.
            birthdayTv.setText(year + "-" + month + "-" + day);
            updata(year + "-" + month + "-" + day, null);
        }
    };

    private SexDialog.SexSelectCallback sexSelectCallback = new SexDialog.SexSelectCallback() {
        @Override
        public void sexSelect(String sex) {
            // Picking the label that is already shown does nothing, which avoids a redundant
            // request.
            if (!sex.equals(sexTv.getText().toString())) {
                sexTv.setText(sex);
                // 男 becomes "1" and anything else "2", the reverse of the mapping in initData.
                updata(null, "男".equals(sex) ? "1" : "2");
            }

        }
    };

    /**
     * Every other profile field is passed as null. Each caller sets only one of birthday and sex,
     * so only that field is sent.
     */
    private void updata(String birthday, String sex) {
        waitDialog.show();
        UserBo.updateUserInfo(null, null, null, null, null, null, birthday, null, sex, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    PrintUtil.toastMakeText("修改成功");
                } else {
                    result.printErrorMsg();
                }
                // Dismissed after both outcomes, so the dialog never stays up once the callback
                // runs.
                waitDialog.dismiss();
            }
        });
    }

}

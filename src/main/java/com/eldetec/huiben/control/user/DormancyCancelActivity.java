/*
 * Shows the user's current dormancy end date and length, loaded from the server, and lets the user
 * cancel the dormancy after confirming in a dialog. onCreate loads the state through initData,
 * then wires the submit button to a PromptDialog whose confirm action calls cancelDormancy. Both
 * server calls are asynchronous, and their callbacks update the views, switch screens or close the
 * page.
 */
package com.eldetec.huiben.control.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.utils.TimeUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.PromptDialog;
import com.eldetec.huiben.entity.UserDormancyState;

/**
 * 取消休眠页面
 */
public class DormancyCancelActivity extends BaseActivity {

    @FindViewById(id = R.id.time) private TextView timeTv;
    @FindViewById(id = R.id.month) private TextView monthTv;
    @FindViewById(id = R.id.submit) private TextView submitTv;

    /**
     * Null until initData's callback receives a successful result, and read only inside that
     * callback.
     */
    private UserDormancyState userDormancyState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dormancy_cancel);
        initData();

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final PromptDialog promptDialog = new PromptDialog(mActivity);
                // Confirming sends the cancel request and closes the dialog. No listener is
                // supplied for the second button, so what it does is left to PromptDialog.
                promptDialog.setContent("您确定要取消休眠吗？取消后重新计算结束时间。","确定","留在本页", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDormancy();
                        promptDialog.dismiss();
                    }
                },null);
                promptDialog.show();
            }
        });
    }


    private void initData(){
        // The request is asynchronous, so the two text views keep their layout contents until this
        // callback fills them.
        UserBo.getMyDormancyState(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()){

                    userDormancyState = result.getObj(UserDormancyState.class);
                    long time = userDormancyState.getXiukai();

                    timeTv.setText(TimeUtil.getDateToString(time, TimeUtil.DEFAULT_DAY_FORMAT));
                    // The month count gets the "个月" suffix, so a value of 3 is shown as "3个月".
                    monthTv.setText(userDormancyState.getSleepMonth()+"个月");
                }else {
                    // A failed lookup opens DormancyActivity instead of this page.
                    Intent intent = new Intent(mActivity,DormancyActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    private void cancelDormancy(){
        // On success the page shows a toast and closes. On failure it stays open and the Result
        // reports its own error message.
        UserBo.cancelDormancy(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()){
                    PrintUtil.toastMakeText("取消休眠成功");
                    finish();
                }else {
                    result.printErrorMsg();
                }
            }
        });
    }
}

/*
 * Menu screen for the user's plan with three entries. "State" opens WebViewActivity with the
 * "TITLE" and "URL" extras it reads, using the URL from H5Util, and "repay" opens RepayActivity.
 * "Dormancy" first asks the server for the user's dormancy state and then opens either the cancel
 * screen or the request screen.
 */
package com.eldetec.huiben.control.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.entity.UserDormancyState;
import com.eldetec.huiben.util.H5Util;

/**
 * 个人中心-我的计划
 *
 */
public class PlanActivity extends BaseActivity {

    @FindViewById(id = R.id.state)
    private View stateTv;
    @FindViewById(id = R.id.dormancy)
    private View dormancyTv;
    @FindViewById(id = R.id.repay)
    private View repayTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);

        stateTv.setOnClickListener(onClickListener);
        dormancyTv.setOnClickListener(onClickListener);
        repayTv.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh Intent with no target is created on every click; the dormancy case leaves it
            // unused and builds its own after the server replies.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.state:
                    intent.setClass(mActivity, WebViewActivity.class);
                    intent.putExtra("TITLE", "我的状态");
                    intent.putExtra("URL", H5Util.getUrlMyState());
                    startActivity(intent);
                    break;
                case R.id.dormancy:
                    getMyDormancyState();
                    break;
                case R.id.repay:
                    intent.setClass(mActivity, RepayActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Routing: an isHadXiu of "y" opens DormancyCancelActivity. Any other value, or a failed
     * result, opens DormancyActivity, so the user always lands on one of the two screens.
     */
    private void getMyDormancyState() {
        UserBo.getMyDormancyState(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    UserDormancyState state = result.getObj(UserDormancyState.class);
                    String isHadXiu = state.getIsHadXiu();
                    if ("y".equals(isHadXiu)) {
                        Intent intent = new Intent(mActivity, DormancyCancelActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, DormancyActivity.class);
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(mActivity, DormancyActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}

package com.eldetec.huiben.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldetec.android.geek.GeekActivity;
import com.eldetec.android.geek.GeekDialog;
import com.eldetec.android.geek.utils.Window;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.account.LoginActivity;
import com.eldetec.huiben.control.user.WebViewActivity;
import com.eldetec.huiben.util.H5Util;

/**
 * Prompt with one action button. Shown as built, it tells that the user has joined no plan and
 * leads to the plan page; setTitle with the action "login" turns it into a log-in prompt.
 */
public class PlanDialog extends GeekDialog {

    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.sub_title)
    private TextView subTitleTv;
    @FindViewById(id = R.id.action)
    private TextView actionTv;
    @FindViewById(id = R.id.cancel)
    private View cancelBtn;

    private String action;

    public PlanDialog(GeekActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_plan, Window.getWith() * 4 / 5, WRAP_CONTENT);
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if ("login".equals(action)) {
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    toPlan(mActivity);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title, String buttonText, String action) {
        setTitle(title, null, buttonText, action);
    }

    public void setTitle(String title, String subTitle, String buttonText, String action) {
        titleTv.setText(title);
        subTitleTv.setText(subTitle);
        subTitleTv.setVisibility(subTitle == null ? View.GONE : View.VISIBLE);
        actionTv.setText(buttonText);
        this.action = action;
    }

    /**
     * Joining or renewing a plan: the app has no page of its own for it, so this opens the user's
     * plan state page, the one PlanActivity shows.
     */
    static void toPlan(GeekActivity activity) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("TITLE", "我的状态");
        intent.putExtra("URL", H5Util.getUrlMyState());
        activity.startActivity(intent);
    }
}

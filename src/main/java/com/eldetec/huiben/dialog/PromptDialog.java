package com.eldetec.huiben.dialog;

import android.view.View;
import android.widget.TextView;

import com.eldetec.android.geek.GeekActivity;
import com.eldetec.android.geek.GeekDialog;
import com.eldetec.android.geek.utils.Window;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;

/**
 * A message with two buttons. A button given no listener just closes the dialog; a listener
 * closes it itself.
 */
public class PromptDialog extends GeekDialog {

    @FindViewById(id = R.id.content)
    private TextView contentTv;
    @FindViewById(id = R.id.left)
    private TextView leftTv;
    @FindViewById(id = R.id.right)
    private TextView rightTv;

    private final View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public PromptDialog(GeekActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_prompt, Window.getWith() * 4 / 5, WRAP_CONTENT);
    }

    public void setContent(String content, String leftButtonText, String rightButtonText,
                           View.OnClickListener leftListener, View.OnClickListener rightListener) {
        contentTv.setText(content);
        leftTv.setText(leftButtonText);
        rightTv.setText(rightButtonText);
        leftTv.setOnClickListener(leftListener != null ? leftListener : dismissListener);
        rightTv.setOnClickListener(rightListener != null ? rightListener : dismissListener);
    }

    /**
     * Renew the plan ("续计划"): closes the dialog and opens the plan page.
     */
    public void addPlan() {
        dismiss();
        PlanDialog.toPlan(mActivity);
    }
}

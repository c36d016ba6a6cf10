/*
 * Message dialog four fifths of the screen wide whose confirm button only dismisses it. setTitle
 * sets the message text and uses the type to show a green check, an orange exclamation mark, or no
 * icon.
 */
package com.eldetec.huiben.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.eldetec.android.geek.GeekActivity;
import com.eldetec.android.geek.GeekDialog;
import com.eldetec.android.geek.utils.Window;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;

/**
 * One message with a confirm button. The type picks the mark: "ok" a success, "hint" a warning,
 * null none.
 */
public class HintDialog extends GeekDialog {

    @FindViewById(id = R.id.icon)
    private TextView iconTv;
    @FindViewById(id = R.id.message)
    private TextView messageTv;
    @FindViewById(id = R.id.confirm)
    private View confirmBtn;

    public HintDialog(GeekActivity activity) {
        super(activity);
        // The multiplication comes first, so a 1080 px wide screen gives 4320 / 5 = 864 px.
        setContentView(R.layout.dialog_hint, Window.getWith() * 4 / 5, WRAP_CONTENT);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The type is compared with equals on the literal, so null and any unknown type take the last
     * branch.
     */
    public void setTitle(String message, String type) {
        messageTv.setText(message);
        if ("ok".equals(type)) {
            iconTv.setText("✓");
            iconTv.setTextColor(Color.parseColor("#2E9E4F"));
            iconTv.setVisibility(View.VISIBLE);
        } else if ("hint".equals(type)) {
            iconTv.setText("!");
            iconTv.setTextColor(Color.parseColor("#E08A00"));
            iconTv.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the message takes over the icon's space.
            iconTv.setVisibility(View.GONE);
        }
    }
}

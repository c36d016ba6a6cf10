/*
 * Notice dialog four fifths of the screen wide whose only button dismisses it; it passes nothing
 * back.
 */
package com.eldetec.huiben.dialog;

import android.view.View;

import com.eldetec.android.geek.GeekActivity;
import com.eldetec.android.geek.GeekDialog;
import com.eldetec.android.geek.utils.Window;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;

/**
 * "Password changed" notice with an OK button.
 */
public class ModifySuccessDialog extends GeekDialog {

    @FindViewById(id = R.id.confirm)
    private View confirmBtn;

    public ModifySuccessDialog(GeekActivity activity) {
        super(activity);
        // Integer arithmetic with the multiplication first: 1080 px gives 864 px.
        setContentView(R.layout.dialog_modify_success, Window.getWith() * 4 / 5, WRAP_CONTENT);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

/*
 * Lets the user pick a sex from a sheet shown at the bottom of the screen and hands the tapped
 * option's text to a callback registered with setSelectCallback. The constructor sets the layout
 * first and only then attaches one shared click listener to all three views.
 */
package com.eldetec.huiben.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eldetec.android.geek.GeekActivity;
import com.eldetec.android.geek.GeekDialog;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;

/**
 * Bottom sheet with the two sexes; the callback gets "男" or "女".
 */
public class SexDialog extends GeekDialog {

    @FindViewById(id = R.id.male)
    private TextView maleTv;
    @FindViewById(id = R.id.female)
    private TextView femaleTv;
    @FindViewById(id = R.id.cancel)
    private View cancelBtn;

    /**
     * Stays null until setSelectCallback is called; it can be set after the dialog is shown, as it
     * is read only at click time.
     */
    private SexSelectCallback callback;

    public SexDialog(GeekActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_sex, MATCH_PARENT, WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        maleTv.setOnClickListener(onClickListener);
        femaleTv.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it, although it is declared below.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            // Every click dismisses first, cancel included; the callback then gets the option's
            // shown text, and with no callback set a choice only closes the sheet.
            if (v != cancelBtn && callback != null) {
                callback.sexSelect(((TextView) v).getText().toString());
            }
        }
    };

    public void setSelectCallback(SexSelectCallback callback) {
        this.callback = callback;
    }

    public interface SexSelectCallback {
        void sexSelect(String sex);
    }
}

/*
 * Bottom sheet with a date picker that cannot go past the moment it was built. Confirm dismisses
 * first and then passes the year and padded month and day to the listener from setConfirmListener;
 * without a listener it only dismisses. setData preselects a date from text before the dialog is
 * shown.
 */
package com.eldetec.huiben.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;

import com.eldetec.android.geek.GeekActivity;
import com.eldetec.android.geek.GeekDialog;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;

/**
 * Date picker for the baby's birthday. On confirm the listener gets the year and the zero-padded
 * month and day, e.g. "2015", "03", "08".
 */
public class BirthDayDialog extends GeekDialog {

    @FindViewById(id = R.id.date_picker)
    private DatePicker datePicker;
    @FindViewById(id = R.id.confirm)
    private View confirmBtn;
    @FindViewById(id = R.id.cancel)
    private View cancelBtn;

    private BirthdayListener listener;

    public BirthDayDialog(GeekActivity activity) {
        super(activity);
        // Full width and wrapped height; this call also fills the annotated fields, so the picker
        // and buttons can be used from the next line on.
        setContentView(R.layout.dialog_birthday, MATCH_PARENT, WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        // The limit is taken when the dialog is built, so dates after that moment cannot be
        // picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // DatePicker counts months from 0, hence the +1: March comes back as 2 and is
                    // sent as "03".
                    listener.selectBirthday(String.valueOf(datePicker.getYear()),
                            pad(datePicker.getMonth() + 1), pad(datePicker.getDayOfMonth()));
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

    private static String pad(int value) {
        // Values below 10 get a leading zero: 8 gives "08", while 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public void setConfirmListener(BirthdayListener listener) {
        this.listener = listener;
    }

    /**
     * Preselects a date given as "yyyy-M-d" or "yyyy-MM-dd"; any other text leaves the picker as it is.
     */
    public void setData(String date) {
        // Example: "2015-3-8" splits into three parts and becomes updateDate(2015, 2, 8); null, or
        // "2015/03/08" as one part, returns without a change.
        String[] parts = date == null ? new String[0] : date.trim().split("-");
        if (parts.length != 3) {
            return;
        }
        // Only NumberFormatException is caught, so text such as "a-b-c" leaves the picker as it
        // was.
        try {
            datePicker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
                    Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            // not a date: keep the current one
        }
    }

    public interface BirthdayListener {
        void selectBirthday(String year, String month, String day);
    }
}

package com.eldetec.huiben.control.book;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the bookcase and order tests: the main screen on its bookcase tab. */
abstract class ShelfTest extends AppTest {

    /** The main screen of a user logged in at the first station. */
    static ActivityController<MainActivity> mainOf(String mobile, String password) {
        chooseStation();
        login(mobile, password);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Opens the bookcase tab and returns its view. */
    static View shelf(MainActivity main) {
        main.setChildAt(2);
        waitFor(() -> true);
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof BookCaseFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no bookcase tab");
    }

    /** The rows of a list, its footer left out. */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The dialog on show. */
    static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Hands the result a child screen set back to the screen that started it for a result. */
    static void back(Activity caller, Activity child) {
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Waits for the screen the given one starts, and creates it. */
    static <T extends Activity> T nextAfterAnswer(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }
}

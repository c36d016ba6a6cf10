package com.eldetec.huiben.control.book;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

    /** The dialog on show. */
    static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}

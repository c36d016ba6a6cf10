/*
 * Keyboard helpers built on InputMethodManager: hide the keyboard for an activity's focused view,
 * hide it for a given view, or toggle it.
 */
package com.eldetec.huiben.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftUtil {
	/**
	 * 点击其他地方键盘消失工具类
	 * @param mActivity
	 */
	public static void hideKeyboard(Activity mActivity) {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both checks are needed: without a focused view, or with one not attached to a window,
		// there is no window token to close the keyboard from.
		if (imm.isActive() && mActivity.getCurrentFocus() != null) {
			if (mActivity.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 隐藏输入法
	 * @param context
	 * @param view
	 */
	public static void hideInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 开关键盘
	 * @param context
	 */
	public static void toggleInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Because this toggles, calling it twice returns the keyboard to its earlier state.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}
}

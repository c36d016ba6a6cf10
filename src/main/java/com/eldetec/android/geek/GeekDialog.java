/*
 * Dialog base that takes the owning GeekActivity's inflater and builds its content from a layout
 * resource. setContentView inflates the layout without a parent, installs it, sizes the window to
 * the given width and height, then passes the dialog and the new root to InjectedView.init; the
 * three-argument form also lets a touch outside cancel the dialog.
 */
package com.eldetec.android.geek;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldetec.android.geek.view.InjectedView;

public class GeekDialog extends Dialog {
	/**
	 * Aliases of the ViewGroup constants, meant as the width and height arguments of
	 * setContentView.
	 */
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;

	public GeekActivity mActivity;
	public LayoutInflater mInflater;

	public GeekDialog(GeekActivity activity) {
		super(activity, R.style.FullScreenDialog);
		mActivity = activity;
		mInflater = mActivity.mInflater;
	}

	public void setContentView(int layoutResID, int layoutWidth, int layoutHeight) {
		setContentView(layoutResID, layoutWidth, layoutHeight, true);
	}

	public void setContentView(int layoutResID, int layoutWidth, int layoutHeight, boolean cancel) {
		setCanceledOnTouchOutside(cancel);
		View viewRoot = mInflater.inflate(layoutResID, null);
		setContentView(viewRoot);
		getWindow().setLayout(layoutWidth, layoutHeight);
		InjectedView.init(this, viewRoot);
	}

	protected void setAnimations(int anumStyleResID) {
		getWindow().setWindowAnimations(anumStyleResID);
	}

	protected void setGravity(int gravity) {
		getWindow().setGravity(gravity);
	}

}

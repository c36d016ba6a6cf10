/*
 * Base fragment that remembers its GeekActivity on attach and, through setContentView, inflates a
 * layout and fills its FindViewById fields from that view; the returned view is meant to be the
 * result of onCreateView.
 */
package com.eldetec.android.geek;

import android.app.Activity;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldetec.android.geek.view.InjectedView;

/**
 * Base fragment: inflates its layout and injects the annotated views.
 */
public class GeekFragment extends Fragment {
	protected GeekActivity mActivity;
	protected LayoutInflater mInflater;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a GeekActivity; any other activity throws
		// ClassCastException here.
		mActivity = (GeekActivity) activity;
	}

	public View setContentView(LayoutInflater inflater, int layoutResID, ViewGroup container) {
		mInflater = inflater;
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(layoutResID, container, false);
		InjectedView.init(this, view);
		return view;
	}

}

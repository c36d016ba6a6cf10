/*
 * Base for the app's screens: onCreate adds the activity to the ActivityManager and onDestroy
 * removes it, so the manager's list follows the live screens in creation order. Every
 * setContentView call fills the FindViewById fields from the decor view, so those fields stay null
 * until a layout is set. setDefaultFragment must run before switchFragment, because switching
 * hides the fragment it recorded; fragments switched away from stay added but hidden rather than
 * being replaced.
 */
package com.eldetec.android.geek;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.eldetec.android.geek.manager.ActivityManager;
import com.eldetec.android.geek.view.InjectedView;

/**
 * Base activity: keeps itself in the ActivityManager, injects annotated views after each setContentView
 * and shows one fragment at a time in a container.
 */
public class GeekActivity extends Activity {
	protected GeekActivity mActivity;
	protected LayoutInflater mInflater;
	private GeekFragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Kept as a field so anonymous listeners in subclasses can pass the activity as a context.
		mActivity = this;
		mInflater = LayoutInflater.from(this);
		ActivityManager.getActivity().add(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getActivity().remove(this);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection has to follow super.setContentView so findViewById sees the new layout; a
		// second setContentView refills the fields from the new tree.
		InjectedView.init(this, getWindow().getDecorView());
	}

	protected void setDefaultFragment(GeekFragment fragment, int containerId) {
		getFragmentManager().beginTransaction().add(containerId, fragment).commit();
		// commit only schedules the transaction, but currentFragment is updated at once so a
		// following switchFragment hides the right fragment.
		currentFragment = fragment;
	}

	protected void switchFragment(GeekFragment fragment, int containerId) {
		// Asking for the visible fragment again is a no-op, so it is never hidden and shown in one
		// transaction.
		if (fragment == currentFragment) {
			return;
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction().hide(currentFragment);
		// A fragment added earlier is only shown again and keeps its views and state; a new one is
		// added to containerId.
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(containerId, fragment);
		}
		transaction.commit();
		currentFragment = fragment;
	}

}

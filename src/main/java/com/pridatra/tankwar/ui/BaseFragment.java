package com.pridatra.tankwar.ui;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pridatra.tankwar.MenuListener;
import com.pridatra.tankwar.analytics.Analytics;

/**
 * Fragment base that owns at most one progress dialog and times how long the fragment stays
 * visible.
 */
public class BaseFragment extends Fragment{

	/**
	 * Both references are dropped after dismissing, so calling this twice is harmless.
	 */
	public void dismissProgress() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		
		if (progressFragment != null) {
			progressFragment.dismiss();
			progressFragment = null;	
		}		
	}
	
	DialogFragment dialog;
	ProgressDialogFragment progressFragment;
	
	
	protected void showProgressById(int id, boolean enableCancel) {
		showProgress(getString(id), enableCancel);
	}

	public MenuListener listener;

	public void setListener(MenuListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener handed in, or else the host, as for a fragment the system restored; a host
	 * that is not a MenuListener makes this throw.
	 */
	public MenuListener getListener() {
		if (listener == null)
			listener = (MenuListener) getActivity();
		return listener;
	}

	protected void showProgress(String msg, boolean enableCancel) {
		
		// Any earlier progress dialog is closed first, so only one stays on screen.
		dismissProgress();

		progressFragment = ProgressDialogFragment.newInstance(msg, enableCancel);
		progressFragment.show(this.getFragmentManager(), "progress");

	}
	
	protected View rootView;

	/**
	 * The root view is cached on first use; calling this before the fragment has a view yields
	 * null and then throws.
	 */
	public View findView(int id) {
		if (rootView== null) {
			rootView = getView();
		}
		
		return rootView.findViewById(id);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Starts the same timed event that onStop() ends, so these two must stay paired.
		Analytics.logTimedEvent("STAY_ON_FRAGMENT");
	}
	
	@Override
	public void onStop() {		
		super.onStop();
		Analytics.endTimedEvent("STAY_ON_FRAGMENT");
	}
}

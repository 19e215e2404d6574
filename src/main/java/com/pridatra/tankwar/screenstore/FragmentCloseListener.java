package com.pridatra.tankwar.screenstore;

import android.view.View;

/**
 * Closes the store fragment through its host activity's e().c() call.
 */
class FragmentCloseListener implements View.OnClickListener {
	final StoreFragment fragment;

	FragmentCloseListener(StoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.e().c();
	}
}

package com.pridatra.tankwar.screenstore;

import android.view.View;

/**
 * Closes the store fragment by popping its host activity's fragment back stack.
 */
class FragmentCloseListener implements View.OnClickListener {
	final StoreFragment fragment;

	FragmentCloseListener(StoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.getSupportFragmentManager().popBackStack();
	}
}

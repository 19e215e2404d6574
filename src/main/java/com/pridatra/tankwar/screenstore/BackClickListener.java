/*
 * Finishes the store activity when clicked, then overrides its exit with the same left-in,
 * right-out slide that onBackPressed uses.
 */
package com.pridatra.tankwar.screenstore;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final StoreActivity activity;

	BackClickListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}

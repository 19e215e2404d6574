/*
 * Closes the score activity on a click and applies the same slide animation that the activity uses
 * for the back key.
 */
package com.pridatra.tankwar.screenscore;

import android.view.View;

class ScoreBackListener implements View.OnClickListener {
	final ScoreActivity activity;
	
	ScoreBackListener(ScoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}

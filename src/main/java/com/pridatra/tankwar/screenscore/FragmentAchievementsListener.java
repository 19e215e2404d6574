/*
 * Passes a click on to the owning fragment's listener as an achievements request.
 */
package com.pridatra.tankwar.screenscore;

import android.view.View;

class FragmentAchievementsListener implements View.OnClickListener {
	final ScoreFragment fragment;
	
	FragmentAchievementsListener(ScoreFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.getListener().onAchievementsRequested();
	}
}

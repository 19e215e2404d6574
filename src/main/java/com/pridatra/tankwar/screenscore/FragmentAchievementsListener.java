package com.pridatra.tankwar.screenscore;

import android.view.View;

import com.pridatra.tankwar.MenuListener;

class FragmentAchievementsListener implements View.OnClickListener {
	final ScoreFragment fragment;
	
	FragmentAchievementsListener(ScoreFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// The host is looked up lazily; a host that is not a MenuListener makes this throw.
		if (fragment.listener == null)
			fragment.listener = (MenuListener)fragment.getActivity();
		fragment.listener.onAchievementsRequested();
	}
}

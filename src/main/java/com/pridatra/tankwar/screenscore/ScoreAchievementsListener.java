/*
 * On a click, opens the games client's all-leaderboards screen with the activity's achievements
 * request code when the player is signed in; otherwise it shows an alert with the
 * achievements_not_available text.
 */
package com.pridatra.tankwar.screenscore;

import android.view.View;

import com.pridatra.tankwar.R;

class ScoreAchievementsListener implements View.OnClickListener {
	final ScoreActivity activity;
	
	ScoreAchievementsListener(ScoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.isSignedIn()){
			activity.startActivityForResult(activity.getGamesClient().getAllLeaderboardsIntent(), activity.requestCodeAchievements);
		}
		else {
			activity.showAlert(activity.getString(R.string.achievements_not_available));
		}
	}
}

/*
 * Handles both back buttons of the result layout: it logs an analytics event, then closes the game
 * screen through GameActivity.finish.
 */
package com.pridatra.tankwar.screengame;

import android.view.View;

import com.pridatra.tankwar.analytics.Analytics;

class BackClickListener implements View.OnClickListener {

    final GameActivity activity;

    BackClickListener(GameActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Analytics.logEvent("ACTION_GAME_F_BACK");
        activity.finish();
    }
}

/*
 * Start button of the result layout: hides the buttons, advances to the next level and starts its
 * round countdown.
 */
package com.pridatra.tankwar.screengame;

import android.view.View;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.analytics.Analytics;

class StartNextClickListener implements View.OnClickListener {
    final GameActivity activity;

    StartNextClickListener(GameActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.resultLayout.findViewById(R.id.action_layout).setVisibility(
                View.GONE);
        activity.gameView.levelIndex++;
        // levelIndex stays at or below 149, so from 149 the button replays 149.
        if (activity.gameView.levelIndex >= 150) {
            activity.gameView.levelIndex = 149;
        }
        // Crossing a step boundary, say from level 9 to 10 while in step 1, resets the score, sets
        // step to 10 / 5 = 2 and marks resultOk.
        if (activity.gameView.levelIndex >= 5 * (activity.step + 1)) {
            activity.gameView.playerTank.resetScore();
            activity.step = activity.gameView.levelIndex / 5;
            activity.resultOk = true;
        }
        activity.startCountdown(false);
        Analytics.logEvent("ACTION_GAME_F_START");
    }
}

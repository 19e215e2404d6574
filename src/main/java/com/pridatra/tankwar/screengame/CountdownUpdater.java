/*
 * Tick of the rest timer, run on the UI thread, that shows the seconds left and ends the wait
 * between levels.
 */
package com.pridatra.tankwar.screengame;

import android.view.View;

import com.pridatra.tankwar.R;

class CountdownUpdater implements Runnable {
    final LevelTimerTask task;

    CountdownUpdater(LevelTimerTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.restTimerText.setText(""
                + (task.activity.countdownSeconds--) + " S ");

        // The tick that shows 0 S leaves the count at -1, so the action buttons appear in that
        // same tick and the timer stops.
        if (task.activity.countdownSeconds == -1) {
            task.activity.resultLayout.findViewById(R.id.action_layout)
                    .setVisibility(View.VISIBLE);
            task.activity.restTimerText.setVisibility(View.GONE);
            task.activity.countdownTimer.cancel();
        }

    }
}

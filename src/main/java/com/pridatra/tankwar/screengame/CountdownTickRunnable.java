/*
 * Advances the activity's ready countdown by one on the UI thread and starts the level when it
 * runs out.
 */
package com.pridatra.tankwar.screengame;

import android.view.View;

import com.pridatra.tankwar.R;

class CountdownTickRunnable implements Runnable {
    final CountdownTask task;

    CountdownTickRunnable(CountdownTask task, boolean newGame) {
        super();
        this.task = task;
        this.newGame = newGame;
    }

    private final boolean newGame;

    @Override
    public void run() {
        // A new game shows the count in waitingText; a later level shows it in restTimerText with
        // a step and level title. tankCount is post-decremented, so the value shown is the one
        // before the decrement.
        if (newGame) {
            task.activity.resultLayout.setVisibility(View.GONE);
            task.activity.waitingText.setText((new StringBuilder(String.valueOf(task.activity.getString(R.string.ready)))).append(" ").append(task.activity.tankCount--).toString());
        } else {
            task.activity.waitingText.setVisibility(View.GONE);
            task.activity.levelTitleText.setText("Step - " + task.activity.step + " / " + "Level - " + task.activity.gameView.levelIndex);
            task.activity.restTimerText.setVisibility(View.VISIBLE);
            task.activity.restTimerText.setText((new StringBuilder(String.valueOf(task.activity.getString(R.string.ready)))).append(" ").append(task.activity.tankCount--).toString());
        }
        // Trace from a start of 3: the ticks show 3, 2, 1, 0, and the tick that shows 0 leaves
        // tankCount at -1. That same tick hides the overlays, loads the level, refreshes inventory
        // and cancels roundTimer so no more ticks arrive.
        if (task.activity.tankCount == -1) {
            task.activity.waitingText.setVisibility(View.GONE);
            task.activity.resultLayout.setVisibility(View.GONE);
            task.activity.waitingText.invalidate();
            task.activity.gameView.loadLevel(task.activity.statusListener, newGame);
            task.activity.refreshInventory();
            task.activity.roundTimer.cancel();
        }
    }
}

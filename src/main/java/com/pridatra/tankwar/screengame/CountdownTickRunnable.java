package com.pridatra.tankwar.screengame;

import android.view.View;

import com.pridatra.tankwar.R;

/**
 * One countdown step; the flag chooses between the first-start overlay and the between-levels
 * panel.
 */
class CountdownTickRunnable implements Runnable {
    final CountdownTask contdown;

    CountdownTickRunnable(CountdownTask task, boolean flag) {
        super();
        contdown = task;
        showing = flag;
    }

    private final boolean showing;

    @Override
    public void run() {
        if (showing) {
            contdown.activity.resultLayout.setVisibility(View.GONE);
            // The post-decrement shows the current count and then lowers it, so the number shown
            // runs one ahead of the stored value.
            contdown.activity.waitingText.setText((new StringBuilder(String.valueOf(contdown.activity.getString(R.string.ready)))).append(" ").append(contdown.activity.tankCount--).toString());
        } else {
            contdown.activity.waitingText.setVisibility(View.GONE);
            contdown.activity.levelTitleText.setText("Step - " + contdown.activity.step + " / " + "Level - " + contdown.activity.gameView.levelIndex);
            contdown.activity.restTimerText.setVisibility(View.VISIBLE);
            contdown.activity.restTimerText.setText((new StringBuilder(String.valueOf(contdown.activity.getString(R.string.ready)))).append(" ").append(contdown.activity.tankCount--).toString());
        }
        // The level loads only after the displayed count reaches 0, that is once the stored value
        // has dropped to -1; for example 3, 2, 1, 0 are shown on four ticks before loading.
        if (contdown.activity.tankCount == -1) {
            contdown.activity.waitingText.setVisibility(View.GONE);
            contdown.activity.resultLayout.setVisibility(View.GONE);
            contdown.activity.waitingText.invalidate();
            contdown.activity.gameView.loadLevel(contdown.activity.statusListener, showing);
            contdown.activity.refreshInventory();
            // Cancelling the timer stops further ticks; without it the count would keep dropping
            // below -1 and the load would never repeat.
            contdown.activity.roundTimer.cancel();
        }
    }
}

/*
 * Timer task for the activity countdown; each firing hands a CountdownTickRunnable to
 * runOnUiThread, so the text changes run on the UI thread rather than the timer's thread.
 */
package com.pridatra.tankwar.screengame;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final GameActivity activity;

    private final boolean newGame;

    CountdownTask(GameActivity gameactivity, boolean newGame) {
        super();
        activity = gameactivity;
        this.newGame = newGame;
    }

    @Override
    public void run() {
        // A new runnable is built per tick; the newGame flag passes through unchanged.
        activity.runOnUiThread(new CountdownTickRunnable(this, newGame));
    }
}

/*
 * Activity-side win handler: it shows the activity's result layout, then calls showWin to fill it
 * in.
 */
package com.pridatra.tankwar.screengame;

import android.view.View;

class ShowHudRunnable implements Runnable {
    final GameActivity activity;

    ShowHudRunnable(GameActivity gameactivity) {
        super();
        activity = gameactivity;
    }

    @Override
    public void run() {
        activity.resultLayout.setVisibility(View.VISIBLE);
        activity.showWin();
    }
}

/*
 * Activity-side loss handler: it shows the activity's result layout, then calls showFail to fill
 * it in.
 */
package com.pridatra.tankwar.screengame;

import android.view.View;

class ShowHudAltRunnable implements Runnable {
    final GameActivity activity;

    ShowHudAltRunnable(GameActivity gameactivity) {
        super();
        activity = gameactivity;
    }

    @Override
    public void run() {
        activity.resultLayout.setVisibility(View.VISIBLE);
        activity.showFail();
    }
}

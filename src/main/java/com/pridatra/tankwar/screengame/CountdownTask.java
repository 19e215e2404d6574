package com.pridatra.tankwar.screengame;

import java.util.TimerTask;

/**
 * Timer tick that hands each countdown step to the UI thread, because the timer thread must not
 * touch views.
 */
class CountdownTask extends TimerTask {
    final GameActivity activity;

    private final boolean showing;

    CountdownTask(GameActivity gameactivity, boolean flag) {
        super();
        activity = gameactivity;
        showing = flag;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new CountdownTickRunnable(this, showing));
    }
}

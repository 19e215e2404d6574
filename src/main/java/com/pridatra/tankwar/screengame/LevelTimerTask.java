/*
 * Timer task for the rest countdown; each tick hands the work to the UI thread, since it runs on
 * the Timer's thread.
 */
package com.pridatra.tankwar.screengame;

import java.util.TimerTask;

class LevelTimerTask extends TimerTask {

    final GameActivity activity;

    LevelTimerTask(GameActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        activity.runOnUiThread(new CountdownUpdater(this));
    }

}

package com.pridatra.tankwar.screengame;

import java.util.TimerTask;

/**
 * Timer task that forwards each tick to the UI handler, because views must be changed on the UI
 * thread.
 */
class StartCountdownTask extends TimerTask {
    final GameFragment fragment;

    private final boolean showing;

    StartCountdownTask(GameFragment gamefragment, boolean flag) {
        super();
        fragment = gamefragment;
        showing = flag;
    }

    @Override
    public void run() {
        fragment.uiHandler.post(new CountdownTick(this, showing));
    }
}

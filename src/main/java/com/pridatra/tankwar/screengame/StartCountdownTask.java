/*
 * Fired every second by startCountdown's timer; each run posts one countdown tick to the
 * fragment's uiHandler, carrying the newGame flag.
 */
package com.pridatra.tankwar.screengame;

import java.util.TimerTask;

class StartCountdownTask extends TimerTask {
    final GameFragment fragment;

    private final boolean newGame;

    StartCountdownTask(GameFragment gamefragment, boolean newGame) {
        super();
        fragment = gamefragment;
        this.newGame = newGame;
    }

    @Override
    public void run() {
        fragment.uiHandler.post(new CountdownTick(this, newGame));
    }
}

/*
 * UI-thread runnable that adds the game view's offsets to the given point and takes an explosion
 * view from the pool at that position.
 */
package com.pridatra.tankwar.screengame;

import com.pridatra.tankwar.view.ExplosionView;

class PositionUpdater implements Runnable {
    private final int posX;
    private final int posY;
    final GameActivity activity;

    PositionUpdater(GameActivity activity, int x, int y) {
        this.activity = activity;
        this.posX = x;
        this.posY = y;
    }

    public void run() {
        ExplosionView.obtain(posX + activity.gameView.offsetX, posY
                + activity.gameView.offsetY);
    }
}

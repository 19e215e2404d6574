/*
 * Posted by GameFragment.showExplosion; on the UI thread it takes a pooled explosion and shifts
 * the map coordinates by the game view's offsets into layout coordinates.
 */
package com.pridatra.tankwar.screengame;

class MoveBitmapRunnable implements Runnable {
    final GameFragment fragment;

    MoveBitmapRunnable(GameFragment gamefragment, int i, int j) {
        super();
        fragment = gamefragment;
        x = i;
        y = j;
    }

    private final int x;
    private final int y;

    @Override
    public void run() {
        com.pridatra.tankwar.view.ExplosionView.obtain(x + fragment.gameView.offsetX, y + fragment.gameView.offsetY);
    }
}

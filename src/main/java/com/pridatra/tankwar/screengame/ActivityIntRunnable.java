/*
 * Posted to the UI thread to forward the stored slot value to GameActivity.updateTankCount, which
 * decides what the slot number means.
 */
package com.pridatra.tankwar.screengame;

class ActivityIntRunnable implements Runnable {
    final GameActivity activity;

    private final int slot;

    ActivityIntRunnable(GameActivity gameactivity, int slot) {
        super();
        activity = gameactivity;
        this.slot = slot;
    }

    @Override
    public void run() {
        activity.updateTankCount(slot);
    }
}

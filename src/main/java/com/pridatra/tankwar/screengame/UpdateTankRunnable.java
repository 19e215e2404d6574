/*
 * Posted by onTankCountChanged; on the UI thread it refreshes the count row for one tank type
 * through GameFragment's package-level bridge.
 */
package com.pridatra.tankwar.screengame;

class UpdateTankRunnable implements Runnable {
    final GameFragment fragment;

    UpdateTankRunnable(GameFragment gamefragment, int tankIndex) {
        super();
        fragment = gamefragment;
        this.tankIndex = tankIndex;
    }

    private final int tankIndex;

    @Override
    public void run() {
        GameFragment.callUpdateTankView(fragment, tankIndex);
    }
}

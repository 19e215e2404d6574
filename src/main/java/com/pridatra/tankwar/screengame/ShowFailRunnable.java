/*
 * On the UI thread after a loss, it shows the result overlay and then fills it with the fail text.
 */
package com.pridatra.tankwar.screengame;

import android.view.View;

class ShowFailRunnable implements Runnable {
    final GameFragment fragment;

    ShowFailRunnable(GameFragment gamefragment) {
        super();
        fragment = gamefragment;
    }

    @Override
    public void run() {
        fragment.gameResultLayout.setVisibility(View.VISIBLE);
        fragment.showFailResult();
    }
}

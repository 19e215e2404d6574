/*
 * On the UI thread after a win, it shows the result overlay, adds a fresh offers view to the info
 * panel, then writes the level result and starts the rest countdown.
 */
package com.pridatra.tankwar.screengame;

import android.view.View;

import com.pridatra.tankwar.ads.AdManager;

class ShowWinRunnable implements Runnable {
    final GameFragment fragment;

    ShowWinRunnable(GameFragment gamefragment) {
        super();
        fragment = gamefragment;
    }

    @Override
    public void run() {
        fragment.gameResultLayout.setVisibility(View.VISIBLE);
        // The view added here is the one removeOffersView later takes out.
        fragment.offersView = AdManager.createOffersView(fragment.activity);
        fragment.gameInfoLayout.addView(fragment.offersView);
        fragment.showLevelResult();
    }
}

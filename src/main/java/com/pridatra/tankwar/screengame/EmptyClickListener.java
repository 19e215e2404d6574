/*
 * No-op click handler that GameActivity attaches to the waiting text, so that view takes clicks
 * while doing nothing.
 */
package com.pridatra.tankwar.screengame;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final GameActivity activity;

    EmptyClickListener(GameActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Consumes the click without any action
    }
}

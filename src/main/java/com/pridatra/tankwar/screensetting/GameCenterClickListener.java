/*
 * Passes a click on the fragment's game center area to the fragment's listener by calling
 * onLeaderboardsRequested.
 */
package com.pridatra.tankwar.screensetting;

import android.view.View;

class GameCenterClickListener implements View.OnClickListener
{
    final SettingFragment fragment;
    
    GameCenterClickListener(final SettingFragment _fragment) {
        fragment = _fragment;
    }
    
    @Override
    public void onClick(final View v) {
        fragment.getListener().onLeaderboardsRequested();
    }
}

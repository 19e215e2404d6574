package com.pridatra.tankwar.screensetting;

import android.view.View;

import com.pridatra.tankwar.MenuListener;

/**
 * Opens leaderboards through the fragment's listener.
 */
class GameCenterClickListener implements View.OnClickListener
{
    final SettingFragment fragment;
    
    GameCenterClickListener(final SettingFragment _fragment) {
        fragment = _fragment;
    }
    
    @Override
    public void onClick(final View v) {
        // A fragment restored by the system was not handed its listener: it is the host.
        if (fragment.listener == null)
            fragment.listener = (MenuListener) fragment.getActivity();
        fragment.listener.onLeaderboardsRequested();
    }
}

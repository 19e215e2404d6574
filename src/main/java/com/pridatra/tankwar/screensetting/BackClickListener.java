/*
 * Handles the settings fragment's back button by running the fragment's level-change check and
 * then popping the host activity's fragment back stack.
 */
package com.pridatra.tankwar.screensetting;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final SettingFragment fragment;
    
    BackClickListener(final SettingFragment _fragment) {
        fragment = _fragment;
    }
    
    @Override
    public void onClick(final View v) {
        this.fragment.checkLevelChanged();
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}

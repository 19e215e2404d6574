package com.pridatra.tankwar.screensetting;

import android.view.View;

/**
 * Back button of SettingActivity: applies any level change, then leaves with the back slide.
 */
class ActivityBackClickListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    ActivityBackClickListener(final SettingActivity _activity) {
        activity = _activity;
    }
    
    @Override
    public void onClick(final View v) {
        // The level change is applied while the activity is still open, before it finishes.
        activity.checkLevelChanged();
        activity.finish();
        // Set right after finish so the back slide replaces the default exit animation.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}

/*
 * Does the same level cycling as the fragment version, but for SettingActivity's list. It advances
 * the level, wraps to 0 after the last name, saves it, relabels the button and logs an event.
 */
package com.pridatra.tankwar.screensetting;

import android.view.View;
import android.widget.Button;

import com.pridatra.tankwar.analytics.Analytics;

class LevelClickListener implements View.OnClickListener
{
    final SettingListAdapter adapter;
    
    LevelClickListener(final SettingListAdapter _adapter) {
        adapter = _adapter;
    }
    
    @Override
    public void onClick(final View v) {
        int level = SettingManager.getInstance().getLevel();
        ++level;
        if(level >= SettingManager.levelNames.length) {
            level = 0;
        }
        
        // setLevel also recomputes the enemy limit and rate and saves the index.
        SettingManager.getInstance().setLevel(level);
        ((Button) v).setText(SettingManager.levelNames[level]);
        Analytics.logEvent("ACTION_CLICK_LEVEL");
    }
}

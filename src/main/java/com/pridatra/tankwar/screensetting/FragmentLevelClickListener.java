/*
 * Moves the difficulty level one step on each click, stores it through SettingManager, shows the
 * new level name on the clicked button and logs an analytics event.
 */
package com.pridatra.tankwar.screensetting;

import android.view.View;
import android.widget.Button;

import com.pridatra.tankwar.analytics.Analytics;

class FragmentLevelClickListener implements View.OnClickListener
{
    final FragmentSettingAdapter adapter;
    
    FragmentLevelClickListener(final FragmentSettingAdapter _adapter) {
        adapter = _adapter;
    }
    
    @Override
    public void onClick(final View v) {
        int level = SettingManager.getInstance().getLevel();
        ++level;
        // Wraps past the last name so that levelNames[level] stays in range; with five names,
        // level 4 becomes 5 and then 0.
        if(level >= SettingManager.levelNames.length) {
            level = 0;
        }
        
        SettingManager.getInstance().setLevel(level);
        ((Button) v).setText(SettingManager.levelNames[level]);
        Analytics.logEvent("ACTION_CLICK_LEVEL");
    }
}

/*
 * Shows the settings list as a full activity with three rows: level, voice and ads. It takes a
 * snapshot of the level on creation and keeps that snapshot across recreation through the saved
 * state bundle. When the user leaves, it compares the snapshot with the current level, so
 * LevelManager reloads its state only if the difficulty actually changed.
 */
package com.pridatra.tankwar.screensetting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.analytics.Analytics;
import com.pridatra.tankwar.ui.BaseActivity;
import com.pridatra.tankwar.screenlevel.LevelManager;
import com.pridatra.tankwar.util.DeviceUtil;

public class SettingActivity extends BaseActivity
{
    /**
     * Runs parallel to markResIds, so row i uses labels[i] and markResIds[i]. labels.length is the
     * adapter's row count, so both arrays must keep the same length.
     */
    public static final String[] labels = new String[] {
        DeviceUtil.getStringSafe(R.string.setting_hard),
        DeviceUtil.getStringSafe(R.string.setting_voice),
        DeviceUtil.getStringSafe(R.string.setting_no_ads),
    };
    public static final int[] markResIds = new int[] {
        R.drawable.mark_b,
        R.drawable.mark_r,
        R.drawable.mark_y,
    };
    private int savedLevel;
    
    
    public SettingActivity() {
        super();
    }
    
    /**
     * Compares against the snapshot taken in onCreate and never updates savedLevel, so every call
     * measures change against that snapshot.
     */
    final void checkLevelChanged() {
        if(savedLevel != SettingManager.getInstance().getLevel()) {
            LevelManager.getInstance().reloadState();
            Analytics.logEvent("ACTION_CHANGE_LEVEL");
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        checkLevelChanged();
        
        // Sets the slide animation for the exit that super.onBackPressed started.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings);
        
        // A restored bundle keeps the original level, so a change made before a rotation is still
        // detected.
        if(savedInstanceState != null) {
            savedLevel = savedInstanceState.getInt("KEY_BACKUP_LEVEL");
        }
        else {
            savedLevel = SettingManager.getInstance().getLevel();
        }
        
        final Button backBtn = (Button) this.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new ActivityBackClickListener(this));
        
        final ListView list = (ListView) this.findViewById(R.id.setting_list);
        list.setAdapter(new SettingListAdapter(this));
        
        Analytics.logEvent("VIEW_SETTING");
    }
    
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putInt("KEY_BACKUP_LEVEL", this.savedLevel);
        super.onSaveInstanceState(outState);
    }
}

/*
 * Fragment version of the settings screen. It has five rows (level, voice, data-saving notice,
 * recommended games and help), plus a game center area and an ad view. onCreateView stores the
 * host activity and takes a snapshot of the current level, or restores it from the saved bundle.
 * It then wires the back button, the list adapter and the game center click. When the back button
 * is pressed or the fragment stops, checkLevelChanged compares the snapshot with SettingManager
 * and reloads LevelManager state only if the level differs.
 */
package com.pridatra.tankwar.screensetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.ads.AdManager;
import com.pridatra.tankwar.analytics.Analytics;
import com.pridatra.tankwar.ui.BaseFragment;
import com.pridatra.tankwar.screenlevel.LevelManager;
import com.pridatra.tankwar.util.DeviceUtil;

public class SettingFragment extends BaseFragment
{
    /**
     * Runs parallel to markResIds and is indexed by row position. FragmentSettingAdapter uses
     * labels.length as its row count, so both arrays need five entries in matching order.
     */
    public static final String[] labels = new String[] {
        DeviceUtil.getStringSafe(R.string.setting_hard),
        DeviceUtil.getStringSafe(R.string.setting_voice),
        DeviceUtil.getStringSafe(R.string.setting_no_ads),
        DeviceUtil.getStringSafe(R.string.setting_recommend),
        DeviceUtil.getStringSafe(R.string.help),
    };
    public static final int[] markResIds = new int[] {
        R.drawable.mark_b,
        R.drawable.mark_r,
        R.drawable.mark_y,
        R.drawable.mark_y,
        R.drawable.help,
    };
    private int savedLevel;
    /**
     * Set in onCreateView and read by FragmentSettingAdapter to inflate rows.
     */
    Activity activity;
    
    
    public SettingFragment() {
        super();
    }
    
    final void checkLevelChanged() {
        if(savedLevel != SettingManager.getInstance().getLevel()) {
            LevelManager.getInstance().reloadState();
            Analytics.logEvent("ACTION_CHANGE_LEVEL");
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                  final Bundle savedInstanceState) {
        this.activity = getActivity();
        
        this.rootView = inflater.inflate(R.layout.settings, container, false);
        // Restoring the snapshot keeps a level change made before recreation detectable.
        if (savedInstanceState != null) {
            savedLevel = savedInstanceState.getInt("KEY_BACKUP_LEVEL");
        }
        else {
            savedLevel = SettingManager.getInstance().getLevel();
        }

        final Button backBtn = (Button) this.findView(R.id.back_btn);
        backBtn.setOnClickListener(new BackClickListener(this));

        final ListView list = (ListView) this.findView(R.id.setting_list);
        list.setAdapter(new FragmentSettingAdapter(this));

        Analytics.logEvent("VIEW_SETTING");
        
        // game center
        final View gcLayout = this.findView(R.id.game_center);
        gcLayout.setOnClickListener(new GameCenterClickListener(this));
        
        // ads
        final LinearLayout adsLayout = (LinearLayout) this.findView(R.id.ads_layout);
        final View adView = AdManager.createAdView(getActivity());
        adsLayout.addView(adView);
        return this.rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also runs after a back-button press, and compares against the same snapshot each time.
        checkLevelChanged();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putInt("KEY_BACKUP_LEVEL", this.savedLevel);
        super.onSaveInstanceState(outState);
    }
}

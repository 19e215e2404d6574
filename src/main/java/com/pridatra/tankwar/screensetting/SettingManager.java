/*
 * Holds the difficulty level and the voice setting in a single process-wide instance. Both are
 * loaded from PreferenceStore when the class is first used, and each is saved on every change. The
 * level also selects enemyLimit and enemyRate, which applyLevelParams recomputes at load time and
 * on each setLevel. The level and voice values also serve as indexes into levelNames and
 * voiceNames.
 */
package com.pridatra.tankwar.screensetting;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.storage.PreferenceStore;
import com.pridatra.tankwar.util.DeviceUtil;

public class SettingManager
{
    public static final String[] levelNames = new String[] {
        DeviceUtil.getStringSafe(R.string.level_easy),
        DeviceUtil.getStringSafe(R.string.level_normal),
        DeviceUtil.getStringSafe(R.string.level_hard),
        DeviceUtil.getStringSafe(R.string.level_very_hard),
        DeviceUtil.getStringSafe(R.string.level_crazy),
    };
    public static final String[] voiceNames = new String[] {
        DeviceUtil.getStringSafe(R.string.voice_silence),
        DeviceUtil.getStringSafe(R.string.voice_low),
        DeviceUtil.getStringSafe(R.string.voice_normal),
    };
    /**
     * Created eagerly in the static initializer after levelNames and voiceNames, so the
     * constructor's preference reads happen on first access to the class.
     */
    private static SettingManager instance = new SettingManager();
    /**
     * Used when no level is stored. The constructor then applies the normal parameters, 24 enemies
     * at rate 4, which replace the initial enemyLimit and enemyRate.
     */
    private int level = 1;
    private int voice = 0; // default no voice
    private int enemyLimit = 20;
    private int enemyRate = 4;
    
    
    private SettingManager() {
        final Object settingObj = PreferenceStore.getInstance().get("DB_HARD_SETTING_KEY");
        if(settingObj != null) {
            level = (Integer) settingObj;
        }
        final Object voiceObj = PreferenceStore.getInstance().get("DB_VOICE_SETTING_KEY");
        if(voiceObj != null) {
            voice = (Integer) voiceObj;
        }
        
        applyLevelParams();
    }
    
    public static SettingManager getInstance() {
        return instance;
    }
    
    private void applyLevelParams() {
        switch(level) {
        case 0: // easy
            enemyLimit = 20;
            enemyRate = 2;
            break;
        case 1: // normal
            enemyLimit = 24;
            enemyRate = 4;
            break;
        case 2: // hard
            enemyLimit = 28;
            enemyRate = 6;
            break;
        case 3: // very hard
            enemyLimit = 32;
            enemyRate = 8;
            break;
        case 4: // crazy
            enemyLimit = 36;
            enemyRate = 10;
            break;
        // Any index outside 0 to 4, such as a stored 7, falls back to limit 20 and rate 4, while
        // the index itself is kept.
        default:
            enemyLimit = 20;
            enemyRate = 4;
        }
    }
    
    public void setLevel(final int _level) {
        this.level = _level;
        applyLevelParams();
        PreferenceStore.getInstance().put("DB_HARD_SETTING_KEY", Integer.valueOf(this.level));
    }
    
    public int getLevel() {
        return level;
    }
    
    public void setVoice(final int _voice) {
        this.voice = _voice;
        PreferenceStore.getInstance().put("DB_VOICE_SETTING_KEY", Integer.valueOf(this.voice));
    }
    
    public int getEnemyLimit() {
        return enemyLimit;
    }
    
    public int getEnemyRate() {
        return enemyRate;
    }
    
    public int getVoice() {
        return voice;
    }
}

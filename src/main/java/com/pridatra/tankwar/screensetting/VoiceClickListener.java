/*
 * Advances the voice setting for SettingActivity's list on each click, wrapping from the last
 * voice name back to 0. It then saves the value and relabels the clicked button.
 */
package com.pridatra.tankwar.screensetting;

import android.view.View;
import android.widget.Button;

class VoiceClickListener implements View.OnClickListener
{
    final SettingListAdapter adapter;
    
    VoiceClickListener(final SettingListAdapter _adapter) {
        adapter = _adapter;
    }
    
    @Override
    public void onClick(final View v) {
        int voice = SettingManager.getInstance().getVoice();
        ++voice;
        if(voice >= SettingManager.voiceNames.length) {
            voice = 0;
        }
        
        SettingManager.getInstance().setVoice(voice);
        ((Button) v).setText(SettingManager.voiceNames[voice]);
    }
}

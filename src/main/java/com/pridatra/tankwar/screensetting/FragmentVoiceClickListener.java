/*
 * Moves the voice setting to the next value on each click, saves it through SettingManager and
 * shows the new name on the clicked button.
 */
package com.pridatra.tankwar.screensetting;

import android.view.View;
import android.widget.Button;

class FragmentVoiceClickListener implements View.OnClickListener
{
    final FragmentSettingAdapter adapter;
    
    FragmentVoiceClickListener(final FragmentSettingAdapter _adapter) {
        adapter = _adapter;
    }
    
    @Override
    public void onClick(final View v) {
        int voice = SettingManager.getInstance().getVoice();
        ++voice;
        // With three voice names, voice 2 becomes 3 and wraps to 0.
        if(voice >= SettingManager.voiceNames.length) {
            voice = 0;
        }
        
        SettingManager.getInstance().setVoice(voice);
        ((Button) v).setText(SettingManager.voiceNames[voice]);
    }
}

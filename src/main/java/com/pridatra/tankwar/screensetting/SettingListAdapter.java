/*
 * Builds the rows of SettingActivity's list, one for each entry in SettingActivity.labels. Each
 * row has a label, an icon from markResIds at the same position and a value button. The level and
 * voice rows show the current SettingManager value and cycle it on click. The third row only shows
 * the ads_forbit text and has no click listener.
 */
package com.pridatra.tankwar.screensetting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.view.TextViewEx;

class SettingListAdapter extends BaseAdapter
{
    final SettingActivity activity;
    
    
    SettingListAdapter(final SettingActivity _activity) {
        super();
        activity = _activity;
    }
    
    @Override
    public int getCount() {
        return SettingActivity.labels.length;
    }
    @Override
    public Object getItem(final int position) {
        return null;
    }
    @Override
    public long getItemId(final int position) {
        return 0;
    }
    
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Inflates a new row on each call and never reuses convertView.
        final View v = View.inflate(activity, R.layout.setting_item, null);
        
        final TextViewEx title = (TextViewEx) v.findViewById(R.id.setting_title);
        title.setText(SettingActivity.labels[position]);
        final ImageView mark = (ImageView) v.findViewById(R.id.setting_mark);
        mark.setImageResource(SettingActivity.markResIds[position]);
        
        final Button value = (Button) v.findViewById(R.id.setting_value);
        if(position == 0) {
            final int level = SettingManager.getInstance().getLevel();
            // The stored index picks the button text, so it must lie within levelNames; level 2
            // shows levelNames[2].
            value.setText(SettingManager.levelNames[level]);
            value.setOnClickListener(new LevelClickListener(this));
        }
        else if(position == 1) {
            final int voice = SettingManager.getInstance().getVoice();
            value.setText(SettingManager.voiceNames[voice]);
            value.setOnClickListener(new VoiceClickListener(this));
        }
        else if(position == 2) {
            value.setText(activity.getString(R.string.ads_forbit));
        }
        
        return v;
    }
}

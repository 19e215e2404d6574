/*
 * Builds the five rows of the settings fragment's list, one for each entry in
 * SettingFragment.labels. Each row shows a label and an icon taken from the parallel labels and
 * markResIds arrays, plus a button whose text and click listener depend on the row position. The
 * level and voice rows read their current values from SettingManager. The other rows show a toast,
 * open recommended games or open help.
 */
package com.pridatra.tankwar.screensetting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.view.TextViewEx;

class FragmentSettingAdapter extends BaseAdapter
{
    final SettingFragment fragment;
    
    
    FragmentSettingAdapter(final SettingFragment _fragment) {
        super();
        fragment = _fragment;
    }
    
    @Override
    public int getCount() {
        return SettingFragment.labels.length;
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
        // Inflates a new row on every call and never reuses convertView. It inflates with the
        // activity that the fragment stores in onCreateView, so the adapter must only be used
        // after that method has run.
        final View v = View.inflate(fragment.activity, R.layout.setting_item, null);
        
        final TextViewEx title = (TextViewEx) v.findViewById(R.id.setting_title);
        title.setText(SettingFragment.labels[position]);
        final ImageView mark = (ImageView) v.findViewById(R.id.setting_mark);
        mark.setImageResource(SettingFragment.markResIds[position]);
        
        final Button value = (Button) v.findViewById(R.id.setting_value);
        // Position 0 is the level row and position 1 is the voice row. The stored index picks the
        // button text, so level 1 shows levelNames[1].
        if(position == 0) {
            final int level = SettingManager.getInstance().getLevel();
            value.setText(SettingManager.levelNames[level]);
            value.setOnClickListener(new FragmentLevelClickListener(this));
        }
        else if(position == 1) {
            final int voice = SettingManager.getInstance().getVoice();
            value.setText(SettingManager.voiceNames[voice]);
            value.setOnClickListener(new FragmentVoiceClickListener(this));
        }
        else if(position == 2) {
            value.setText(SettingFragment.labels[2]);
            value.setOnClickListener(new SaveGprsClickListener(this));
        }
        else if(position == 3) {
            value.setText(R.string.games);
            value.setOnClickListener(new RecommendClickListener(this));
        }
        else if(position == 4) {
            value.setText(SettingFragment.labels[4]);
            value.setOnClickListener(new HelpClickListener(this));
        }
        
        return v;
    }
}

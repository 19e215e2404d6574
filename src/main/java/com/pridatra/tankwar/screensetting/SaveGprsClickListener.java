/*
 * Shows a long toast with the save_gprs string when the row's button is clicked, using the
 * settings fragment's host activity as the context.
 */
package com.pridatra.tankwar.screensetting;

import android.view.View;
import android.widget.Toast;

import com.pridatra.tankwar.R;

class SaveGprsClickListener implements View.OnClickListener
{
    final FragmentSettingAdapter adapter;
    
    SaveGprsClickListener(final FragmentSettingAdapter _adapter) {
        adapter = _adapter;
    }
    
    @Override
    public void onClick(final View v) {
        Toast.makeText(adapter.fragment.getActivity(), 
                         adapter.fragment.getString(R.string.save_gprs),
                         Toast.LENGTH_LONG)
                .show();
    }
}

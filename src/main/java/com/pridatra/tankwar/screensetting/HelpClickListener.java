/*
 * Opens help from the settings list by creating a HelpFragment, giving it the host activity as its
 * listener and switching to it under a tag.
 */
package com.pridatra.tankwar.screensetting;

import android.view.View;

import com.pridatra.tankwar.HelpFragment;
import com.pridatra.tankwar.MenuListener;

class HelpClickListener implements View.OnClickListener
{
    final FragmentSettingAdapter adapter;
    
    HelpClickListener(final FragmentSettingAdapter _adapter) {
        adapter = _adapter;
    }
    
    @Override
    public void onClick(final View v) {
        // The cast requires the fragment's host activity to implement MenuListener; otherwise it
        // throws ClassCastException.
        final MenuListener menu = (MenuListener) adapter.fragment.getActivity();
        final HelpFragment fragment = new HelpFragment();
        fragment.setListener(menu);
        menu.switchFragment(fragment, "FRAGMENT_TAG_HELP");
    }
}

/*
 * Shows recommended games through AdManager when the recommend row's button is clicked, passing
 * the settings fragment's host activity.
 */
package com.pridatra.tankwar.screensetting;

import android.view.View;

import com.pridatra.tankwar.ads.AdManager;

class RecommendClickListener implements View.OnClickListener
{
    final FragmentSettingAdapter adapter;
    
    RecommendClickListener(final FragmentSettingAdapter _adapter) {
        adapter = _adapter;
    }
    
    @Override
    public void onClick(final View v) {
        // Needs the fragment attached so getActivity() returns its host.
        AdManager.showRecommendedGames(adapter.fragment.getActivity());
    }
}

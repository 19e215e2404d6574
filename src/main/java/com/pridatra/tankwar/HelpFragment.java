package com.pridatra.tankwar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pridatra.tankwar.ads.AdManager;
import com.pridatra.tankwar.ui.BaseFragment;

/**
 * The help screen, with a back button and a banner ad at the bottom.
 */
public class HelpFragment extends BaseFragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // setup the root view of the layout.
    int id = R.layout.help;
    // The view is inflated without attaching it. The container attaches the returned view.
    rootView = inflater.inflate(id, container, false);

    // Setup click listeners
    ((Button) findView(R.id.back_btn)).setOnClickListener(new HelpBackListener(this));

    // Add a banner to the bottom of the screen.
    View adView = AdManager.createBannerView(getActivity());
    ((LinearLayout) findView(R.id.ads_layout)).addView(adView);

    return rootView;
  }

}

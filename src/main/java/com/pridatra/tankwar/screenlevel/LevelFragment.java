package com.pridatra.tankwar.screenlevel;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.ui.BaseFragment;

/**
 * The level select screen: pages of steps, one swipe apart.
 */
public class LevelFragment extends BaseFragment {
	/**
	 * Kept so that refreshLevels can reach the pager's adapter.
	 */
	LevelPagerAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.level, container, false);
		// The pages are fragments nested in this one, so they use the child fragment manager.
		adapter = new LevelPagerAdapter(getChildFragmentManager());
		((ViewPager) findView(R.id.pager)).setAdapter(adapter);
		return rootView;
	}
	
	/**
	 * Builds the page shown again, so it shows the records made since.
	 */
	public void refreshLevels() {
		adapter.notifyDataSetChanged();
	}
}

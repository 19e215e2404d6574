package com.pridatra.tankwar.screenlevel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

public class LevelPagerAdapter extends FragmentPagerAdapter {
	final private String tabTitles[] = new String[] {
			"PHASE1 - PHASE9",
			"PHASE10 - PHASE18",
			"PHASE19 - PHASE27",
			"PHASE28 - PHASE36",
			"PHASE37 - PHASE45"
	};
    private Fragment fragments[];
	
    /**
     * Creates all five page fragments up front; the adapter hands out the same instances every
     * time.
     */
    public LevelPagerAdapter(android.support.v4.app.FragmentManager fm) {
    	super(fm);
    	
		fragments = new Fragment[tabTitles.length];
		
		// One page fragment per title, told its page index
    	for (int i = 0; i < tabTitles.length; i++) {
			fragments[i] = new LevelPageFragment();
			
    		Bundle b = new Bundle();
    		b.putInt("PAGE_INDEX", i);
    		fragments[i].setArguments(b);
       }
    }
	
	// Item position: always "none", so pages are recreated on refresh
	@Override
    public int getItemPosition(Object object) {
       return -2;
    }
	
	// Fragment shown at the given position
	@Override
	public Fragment getItem(int position) {
		Log.v("TitleAdapter - getItem=", String.valueOf(position));

		// position must be 0..4; anything else throws.
		return fragments[position];
	}
	
	// Number of pages
	@Override
	public int getCount() {
		return fragments.length;
	}
	
	// Page title
	@Override
	public CharSequence getPageTitle(int position) {
		// Generate title based on item position
		Log.v("TitleAdapter - getPageTitle=", tabTitles[position]);

		return tabTitles[position];
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}

/*
 * Caches the title, value and mark views of one inflated score_item row, so getView skips repeated
 * findViewById calls.
 */
package com.pridatra.tankwar.screenscore;

import android.widget.ImageView;

import com.pridatra.tankwar.view.TextViewEx;

class FragmentScoreViewHolder {
	 TextViewEx title;
	 TextViewEx value;
	 ImageView mark;
	 
	final FragmentScoreAdapter adapter;
	
	FragmentScoreViewHolder(FragmentScoreAdapter adapter) {
		this.adapter = adapter;
	}
}

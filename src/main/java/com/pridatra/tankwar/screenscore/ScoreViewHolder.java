package com.pridatra.tankwar.screenscore;

import android.widget.ImageView;

import com.pridatra.tankwar.view.TextViewEx;

/**
 * Cached child views of one score row, stored in the row's tag.
 */
class ScoreViewHolder {
	 TextViewEx title;
	 TextViewEx value;
	 ImageView mark;
	 
	final ScoreAdapter adapter;
	
	ScoreViewHolder(ScoreAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Feeds the fragment's scores vector into a ListView, one score_item row per entry, and reuses row
 * views through a FragmentScoreViewHolder stored as the view tag. Header rows and score rows
 * differ only in their texts; the mark value alone picks the background and whether the mark image
 * shows.
 */
package com.pridatra.tankwar.screenscore;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.view.TextViewEx;

class FragmentScoreAdapter extends BaseAdapter {
	final ScoreFragment fragment;
	
	FragmentScoreAdapter(ScoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.scores.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Rows are read straight from fragment.scores, so no item or id is exposed.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FragmentScoreViewHolder holder = null;
		
		if (convertView == null) {
			// host is the activity captured in the fragment's onCreate.
			convertView = View.inflate(fragment.host, R.layout.score_item, null);
			holder = new FragmentScoreViewHolder(this);
			holder.title = (TextViewEx)convertView.findViewById(R.id.score_title);
			holder.value = (TextViewEx)convertView.findViewById(R.id.score_value);
			holder.mark = (ImageView)convertView.findViewById(R.id.score_mark);
			
			convertView.setTag(holder);
		}
		else
			holder = (FragmentScoreViewHolder)convertView.getTag();
		
		FragmentScoreEntry se = (FragmentScoreEntry)fragment.scores.get(position);
		
		holder.title.setText(se.title + " ");
		holder.value.setText(se.detail + " ");
		// Every branch sets both the background and the mark visibility, because a reused view
		// keeps whatever the previous row set: mark 1 (three stars) gives green with the mark
		// shown, 0 gives transparent without it, and any other value gives green without it.
		if (se.mark == 1) {
			convertView.setBackgroundColor(fragment.getResources().getColor(R.color.green_224405));
			holder.mark.setVisibility(View.VISIBLE);
		} else if (se.mark == 0) {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.mark.setVisibility(View.INVISIBLE);
		} else {
			convertView.setBackgroundColor(fragment.getResources().getColor(R.color.green_224405));
			holder.mark.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
}
